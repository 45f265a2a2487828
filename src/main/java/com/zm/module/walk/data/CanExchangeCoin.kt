package com.zm.module.walk.data

/** Coins the day's steps can still be exchanged for. */
data class CanExchangeCoin(val coin: Int = 0, val step: Long = 0)
