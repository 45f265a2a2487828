package com.zm.datareport

object SplashToAdEvent {
    /**
     * Same value splashToAdEvent passes as en.
     */
    const val EN = "ls"
    const val SUBEN_S = "s"//展示
    const val SUBEN_M = "m" //聚幕点击
    const val SUBEN_MA = "ma" //聚幕按钮点击
    const val SUBEN_SF = "sf" //点击跳过正常跳过
    const val SUBEN_SAF = "saf" //点击跳过自动跳过
}
