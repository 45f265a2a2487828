package com.zm.module.walk.data

/** Coins received: how many, of which kind, and the ad time that earned them. */
data class AddCoin(val coin: Int, val coinType: Int, val nativeDuration: Int)
