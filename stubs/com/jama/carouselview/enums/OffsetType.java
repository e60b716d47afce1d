package com.jama.carouselview.enums;

/** Stand-in (see com.jama.carouselview.CarouselView): where pages sit; START lines the first page up with the start edge. */
public enum OffsetType {
    /**
     * Only START here; the library also offers CENTER.
     */
    START
}
