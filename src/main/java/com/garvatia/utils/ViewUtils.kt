/*
 * Helpers for click-feedback animations, colours, dp-to-pixel conversion, text sizing by length
 * and margin-only layout params. Each function acts only on what it is given. The animators start
 * at once and are not returned to the caller.
 */
package com.garvatia.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Vibrates like a key press even when haptics are turned off globally, then shakes the view
 * sideways. With repeatCount 2 and REVERSE, the 500 ms run plays three times, about 1.5 s in all.
 * Any exception is swallowed.
 */
fun animateViewClick(view: View) {
    try {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        val animatorShake = ObjectAnimator.ofFloat(view, "translationX", 5f, 00f)
        animatorShake.duration = 500
        animatorShake.interpolator = BounceInterpolator()
        animatorShake.repeatCount = 2
        animatorShake.repeatMode = ObjectAnimator.REVERSE
        animatorShake.start()
    } catch (ex:Exception) {

    }
}

/**
 * Pulses the view between its current scale and 1.2x every 300 ms, and never stops on its own
 * because repeatCount is INFINITE.
 */
fun animateViewClick2(view: View) {
   val animatorScaleIn =  ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat("scaleX", 1.2f),
        PropertyValuesHolder.ofFloat("scaleY", 1.2f));
    animatorScaleIn.duration = 300
    animatorScaleIn.repeatCount = ObjectAnimator.INFINITE;
    animatorScaleIn.repeatMode = ObjectAnimator.REVERSE;
    animatorScaleIn.interpolator = FastOutSlowInInterpolator();
    animatorScaleIn.start()
}
fun View.changeBgColor(color:Int,context: Context) {
   this.setBackgroundColor(ContextCompat.getColor(context,color))
}


/**
 * Multiplies by the screen density and truncates the result. For example, 16 at density 2.625
 * gives 42, and at 1.5 gives 24.
 */
fun Int.getDensityPixel(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    return (this * scale).toInt()
}

/**
 * The first matching branch wins. Lengths 0–4 give 20; 5–13 give 18 (13 hits this branch first);
 * 14–20 give 16; 24 and above give 14; and 21–23 fall through to 17.
 */
fun getFontSize(textString: String): Float {
    val length = textString.length
    return when {
        length < 5 -> 20f
        length in 5..13 -> 18f
        length in 13..20 ->  16f
        length > 23 ->  14f
        else ->  17f
    }
}
/**
 * Returns wrap-content params whose only other setting is the given margins in pixels;
 * getParamsLin does the same for LinearLayout.
 */
fun getParams(left: Int, top: Int, right: Int, bottom: Int): RelativeLayout.LayoutParams {
    val params = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    return params
}
fun getParamsLin(left: Int, top: Int, right: Int, bottom: Int): LinearLayout.LayoutParams {
    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    return params
}
