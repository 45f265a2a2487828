package com.cybeto.opengl.camera.util

/** Order of an album query by date; [type] is the SQL keyword. */
enum class SortType(val type: String) {
    /**
     * The names equal their keywords, so name and type give the same text.
     */
    ASC("ASC"),
    DESC("DESC")
}
