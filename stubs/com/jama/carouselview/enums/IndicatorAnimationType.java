package com.jama.carouselview.enums;

/** Stand-in (see com.jama.carouselview.CarouselView): how the page dots change; NONE switches them at once. */
public enum IndicatorAnimationType {
    /**
     * Only NONE here; the library's enum lists further animation types.
     */
    NONE
}
