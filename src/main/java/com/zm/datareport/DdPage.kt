package com.zm.datareport

/**
 * Codes for reportDdPage, whose hardcoded event code equals DDPAGE_EN.
 */
object DdPage {
    const val DDPAGE_EN = "dd_p" //动态页面埋点
    const val DDPAGE_SUBEN_DDS = "dd_s" //展示
    const val DDPAGE_SUBEN_DDC = "dd_c_" //点击
}
