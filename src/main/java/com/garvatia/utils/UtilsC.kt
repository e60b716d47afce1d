/*
 * Small Android helpers for view backgrounds, the soft keyboard, running-service checks, opening
 * URLs and a full-screen alert. Each is a standalone function or extension that takes the Context
 * it needs, and they share no state. openAsWebsiteUrl and showAlertPopup handle their own
 * failures, showing a toast or ignoring the error rather than throwing.
 */
package com.garvatia.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.garvatia.R

import androidx.core.content.res.ResourcesCompat

@SuppressLint("NewApi")
fun View.changeBg(resId: Int, context: Context) {
    setBackground(ContextCompat.getDrawable(context, resId))
}

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a new unattached View stands in, so a null currentFocus does not
    // crash the call.
    imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
}
fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(AppCompatActivity.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE asks for every running service, and a service matches only by its fully
    // qualified class name.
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
       // If no app can handle the URL, the exception is caught and a toast is shown instead.
       try {
           ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
       }catch (ex:Exception){
           ex.printStackTrace()
           appUtils.showToasty("Url not found")
       }

    }
}


fun ImageView.setLocalDrawable(context: Context, resId: Int) {
    val  drawable = ResourcesCompat.getDrawable(context.resources, resId, null)
    this.setImageDrawable(drawable)
}


fun Context.showAlertPopup(viewRoot: View, subtitle:String, title:String? = "Alert") {
    val inflater=this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    //instantiate custom alertView
    val alertView: View = inflater.inflate(R.layout.alert_popup, null)
    // MATCH_PARENT in both dimensions makes the popup cover the whole window.
    val popupAlert = PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val tvAlertTItle = alertView.findViewById<TextView>(R.id.tvAlertTItle)
    val alertMessage=alertView.findViewById<TextView>(R.id.tvALertMessage)
    val clickCancel=alertView.findViewById<LinearLayout>(R.id.clickCancel)
     // Dismisses the popup and, when the context is an AppCompatActivity, also finishes it. With
     // any other context the cast fails and that failure is ignored.
     clickCancel.setOnClickListener {
        popupAlert.dismiss()
        try {
            (this as AppCompatActivity).finish()
        } catch (e: Exception) {
        }
    }
    tvAlertTItle.text=title
    alertMessage.text=subtitle
    // Being focusable lets the popup take key input, so Back dismisses it. Outside touches also
    // dismiss it, and neither of these finishes the activity.
    popupAlert.isFocusable = true
    popupAlert.isOutsideTouchable = true
    popupAlert.showAtLocation(viewRoot, Gravity.CENTER, 0, 0)
}
