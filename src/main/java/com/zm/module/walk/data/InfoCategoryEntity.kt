package com.zm.module.walk.data

/** An interest category offered at interest collection; [isSelected] is the user's pick. */
data class InfoCategoryEntity(val id: Int, val icon_url: String?, val category_name: String?) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it and a copy starts
     * unselected.
     */
    var isSelected = false
}
