package com.jama.carouselview;

import android.view.View;

/** Stand-in (see {@link CarouselView}): binds the page view at a position. */
public interface CarouselViewListener {
    void onBindView(View view, int position);
}
