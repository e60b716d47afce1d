package com.garvatia.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.garvatia.R

import y.f_2

@SuppressLint("NewApi")
fun changeBg(view: View, resId: Int, context: Context) {
    view.setBackground(ContextCompat.getDrawable(context, resId))
}
/**
 * Returns false when no running service has the given class name.
 */
fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(AppCompatActivity.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE asks for every running service, so no match is missed because of a list
    // cap; the match is by class name only.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

fun Context.openAsUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
}

fun String.openAsWebsiteUrl(ctx: Context){
    this.also {
        val appUtils = AppUtils(ctx)
        var url = it
        if(it.startsWith("http://") || it.startsWith("https://")){


        }else{
            url = "http://$url"
        }
       // If no activity can handle the view intent, the error is caught and a toast is shown
       // instead of crashing.
       try {
           ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
       }catch (ex:Exception){
           ex.printStackTrace()
           appUtils.showToasty("Url not found")
       }

    }
}


fun ImageView.setLocalDrawable(context: Context, resId: Int) {
    val  drawable = f_2.e(context.resources, resId, null)
    this.setImageDrawable(drawable)
}


fun Context.showAlertPopup(viewRoot: View, subtitle:String, title:String? = "Alert") {
    val inflater=this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    //instantiate custom alertView
    val alertView: View = inflater.inflate(R.layout.alert_popup, null)
    // The popup fills the whole screen; being focusable and outside-touchable, a tap outside or
    // back press dismisses it.
    val popupAlert = PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val tvAlertTItle = alertView.findViewById<TextView>(R.id.tvAlertTItle)
    val alertMessage=alertView.findViewById<TextView>(R.id.tvALertMessage)
    val clickCancel=alertView.findViewById<LinearLayout>(R.id.clickCancel)
     clickCancel.setOnClickListener {
        popupAlert.dismiss()
        // The cast fails when this Context is not an activity; the exception is swallowed so that
        // cancel then only dismisses the popup.
        try {
            (this as AppCompatActivity).finish()
        } catch (e: Exception) {
        }
    }
    tvAlertTItle.text=title
    alertMessage.text=subtitle
    popupAlert.isFocusable = true
    popupAlert.isOutsideTouchable = true
    popupAlert.showAtLocation(viewRoot, Gravity.CENTER, 0, 0)
}
