package com.zm.datareport

/**
 * Sub events follow the prefix_c for click, _s for show pattern; _p_ marks entering or joining a
 * room.
 */
object BubbleEvent {
    const val Bubble_EN = "qp" //气泡

    const val Bubble_SUBEN_LXC = "lx_c" //楼下直播气泡点击
    const val Bubble_SUBEN_LXS = "lx_s" //楼下直播气泡展示
    const val Bubble_SUBEN_LXPS = "lx_p_s"// 楼下加房

    const val Bubble_SUBEN_RSC = "rs_c"//推荐房间气泡点击
    const val Bubble_SUBEN_RSS = "rs_s"//推荐房间气泡展示
    const val Bubble_SUBEN_RSPC = "rs_p_c"// 推荐房间进房
    const val Bubble_SUBEN_RSPS = "rs_p_s"// 推荐房间加房

    const val Bubble_SUBEN_RXC = "rx_c"//热线气泡点击
    const val Bubble_SUBEN_RXS = "rx_s"//热线气泡展示
    const val Bubble_SUBEN_RXPC = "rx_p_c"// 热线进房
    const val Bubble_SUBEN_RXPS = "rx_p_s"// 热线加房

    const val Bubble_SUBEN_LSC = "ls_c"//推荐直播气泡点击
    const val Bubble_SUBEN_LSS = "ls_s"//推荐直播气泡展示
    const val Bubble_SUBEN_LSPC = "ls_p_c"// 推荐直播气泡进房
    const val Bubble_SUBEN_LSPS = "ls_p_s"// 推荐直播气泡加房

    /**
     * These three share one label but differ by prefix, so the prefix tells which bubble type was
     * shown.
     */
    const val Bubble_SUBEN_LSDS = "ls_d_s"// 楼顶展示
    const val Bubble_SUBEN_RSDS = "rs_d_s"// 楼顶展示
    const val Bubble_SUBEN_RXDS = "rx_d_s"// 楼顶展示
}
