package com.zm.module.walk.data

/** A random coin bubble of the step page. */
data class RandomCoin(val id: Int = 0, val coin: Int = 0)
