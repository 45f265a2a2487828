package com.zm.datareport

/**
 * Codes for reportFloatRedPackage, whose hardcoded event code matches FloatRedPackage_EN.
 */
object FloatRedPackage {
    const val FloatRedPackage_EN = "fd" //首页红包弹窗
    const val FloatRedPackage_SUBEN_FS = "f_s" //弹窗展示
    const val FloatRedPackage_SUBEN_FC = "f_c" //弹窗点击
}
