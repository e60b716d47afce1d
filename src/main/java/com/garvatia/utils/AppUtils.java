/*
 * Holds a Context for showing short and long toasts, and loads images into views with Glide.
 */
package com.garvatia.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/** Small UI helpers of the search module: image loading and toasts. */
public class AppUtils {
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Uses the context passed in, not the stored one, so Glide ties the load to that caller's
     * lifecycle.
     */
    public void showImage(String url, ImageView imageView, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    public void showToasty(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors stay on screen longer (LENGTH_LONG) than the plain toasts.
     */
    public void showErrorToasty(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
