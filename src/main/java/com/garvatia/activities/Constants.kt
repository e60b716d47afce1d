package com.garvatia.activities

class Constants {

    /**
     * Compile-time string constants, read as Constants.NAME without creating an instance.
     */
    companion object {
        const val PACKAGE_COOKBOOK_RECIPES = "com.garrivia.cookbook"
        const val PACKAGE_SALAD_RECIPES = "com.garrivia.salads"
    }
}
