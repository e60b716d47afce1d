package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for SpinKitView of Android-SpinKit (com.github.ybq), which Maven Central does not serve. The search
 * module's layouts only place it and its code only shows or hides it, so here it is a plain indeterminate
 * spinner (the real view is a ProgressBar too).
 */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, reads no SpinKit style or colour.
        setIndeterminate(true);
    }
}
