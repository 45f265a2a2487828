package com.ixvatia.qmct.data

/** One tab of the main page, from the server's nav list: the page's route and its title. */
data class NavTabEntity(
    val path: String,
    val title: String?,
    val icon: String? = null,
    val icon_selected: String? = null,
    val is_default: Int = 0
)
