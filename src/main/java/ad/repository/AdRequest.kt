/*
 * Requests one ad at a single strategy level and waits for it. It first waits for the factory's
 * init deferred, then returns true at once if the pool already holds an ad under this SSP name.
 * Otherwise it creates a view, puts it in the pool and polls every 100 ms. The wait ends with true
 * when the pool holds an ad, and with false when the view reports load status 1 or the SSP's
 * timeout runs out.
 */
package ad.repository

import ad.AdDisplayHelper
import ad.AdView
import ad.AdViewFactory
import ad.BaseAdView
import ad.data.Script
import ad.load.getAdTimeout

import android.os.SystemClock
import android.util.Log

import kotlinx.coroutines.delay

class AdRequest(val script: Script, val sspName: String) {
    suspend fun doRequest(session: String, index: Int): Boolean {
        // Wait until the ad factory has finished initialising
        AdViewFactory.getInitDeferred().await()
        val contentObj = script.contentObj
        if (contentObj == null) return false
        val sid = script.strategy_id
        // The caller's index is 0-based while the logged level is 1-based, so index 0 logs as
        // level 1.
        val tLevel = index + 1
        val ttl = getAdTimeout(sspName)
        val oldAd = AdDisplayHelper.getAd(sspName)
        if (oldAd != null) {
            Log.d("adRequest", "session = $session, level = $tLevel , 已有广告，return")
            return true
        }
        // An empty posid creates no view, so newAd stays null and only a pooled ad or the timeout
        // can end the wait.
        val newAd: AdView? =
            if (contentObj.posid != "") AdViewFactory.createAdView(contentObj, sspName, sid, session, tLevel)
                .also {
                    Log.d("adRequest", " 放入广告池继续加载" + sspName + " 策略ID：" + sid + " " + oldAd + " ，session = $session, level = $tLevel")
                    AdDisplayHelper.putAd(sspName, it)
                } else null
        val startTime = SystemClock.elapsedRealtime()
        // Poll the pool until the ad is there, the request failed or the timeout has passed
        while (SystemClock.elapsedRealtime() - startTime < ttl) {
            Log.d("adRequest", "检测广告状态" + sspName + " 策略ID：" + sid + " ,session = $session, level = $tLevel")
            if (AdDisplayHelper.getAd(sspName) != null) {
                Log.d("adRequest", "广告加载成功" + sspName + " 策略ID：" + sid + " ,session = $session, level = $tLevel" + " return")
                return true
            } else if (newAd is BaseAdView && newAd.getLoadStatus() == 1) {
                // Load status 1 ends this level with false, so the caller can go on to another
                // level instead of waiting out the timeout.
                Log.d("adRequest", "当前层级广告请求失败，进去下一层" + sspName + " 策略ID：" + sid + " ,session = $session, level = $tLevel")
                return false
            }
            // The delay suspends rather than blocks, so polling does not hold the calling thread.
            delay(100)
        }
        return false
    }

}
