package com.zm.base.enums

/** How a loaded page joins a list: replaces it, is appended, or nothing is loading. */
enum class RefreshType { REFRESH, LOADMORE, NONE }
