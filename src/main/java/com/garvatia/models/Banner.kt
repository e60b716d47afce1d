package com.garvatia.models

/** A slot of the banner strip: a drawable ([imageId] 99 marks a hidden slot) and its heading. */
data class Banner(var imageId: Int, var title: String)
