package com.zm.module.walk.data

/** The floating red packets the user can still open (their coin amounts). */
data class FloatRedPackageList(val list: List<Int> = emptyList())
