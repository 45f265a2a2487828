package com.ixvatia.module.mine.model

/** One entry of the mine page's list: its title and the page it opens. */
data class MineListEntity(val title: String, val path: String)
