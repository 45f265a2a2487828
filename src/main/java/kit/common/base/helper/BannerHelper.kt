package kit.common.base.helper

import cn.bingoogolapple.bgabanner.BGABanner

/** The app's banner settings: auto play every 4 s, pages change over [pageChangeDuration] ms. */
object BannerHelper {
    fun setup(banner: BGABanner, pageChangeDuration: Int) {
        banner.setAutoPlayInterval(4000)
        // The argument is scaled by 100: passing 8 makes a page change take 800 ms.
        banner.setPageChangeDuration(pageChangeDuration * 100)
    }
}
