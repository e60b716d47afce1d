package com.garrivia.chickenfree.ModelClasses;

/**
 * A home-page row of category tiles (the "categoryList" entries); it has the members of a
 * BannerList and is kept apart from it by type.
 */
public class CatList extends BannerList {
}
