/*
 * Base class for ad preloads. bindContent stores the AdConfig, reports the apply request, works
 * out the default size from dimen resources and starts a two-second timeout. Subclasses then call
 * onLoadSuccess or onLoadFailed. Success runs onApply, clears isAvailable so the timeout stays
 * silent, and reports the result. Failure reports and then may record a retry. bindContent must
 * run first, because contentObj is lateinit and the other methods read it.
 */
package selviria.ad.preload

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import com.zm.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.res.util.ResUtils
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.repository.AdConfigManager

abstract class AdPreloader {

    companion object {
        val TAG = "adPreload"
    }

    var posId = ""
        private set
    lateinit var contentObj: AdConfig

    var onApply: () -> Unit = {}
        private set

    /**
     * The default handler reports a preload timeout with posId and contentObj's report data, so it
     * assumes bindContent has already run.
     */
    var onTimeout: () -> Unit = {
        AdConfigManager.reportPreTimeOut(posId, contentObj.reportData)
    }
        private set

    /**
     * Stays true until reportApplySuccess sets it to false. The delayed check in bindContent reads
     * it to decide whether a timeout is reported.
     */
    var isAvailable = true

    var showId: Int? = null

    var applyIndex = 0

    var sourceType = -1

    var defaultWidthPx = 0f
        private set

    var defaultHeightPx = 0f
        private set

    var failMessage: String? = ""


    /**
     * Records the id and message, reports the failure, then hands off to retryPreload, which acts
     * only while preapply is positive.
     */
    fun onLoadFailed(sId: Int?, msg: String?) {
        showId = sId
        failMessage = msg
        Log.d(TAG, "加载失败 showId：${contentObj.posid} $failMessage")
        AdConfigManager.reportPreFail(showId, failMessage, contentObj.posid, contentObj.adtype, contentObj.reportData)
        retryPreload()
    }

    fun onLoadSuccess(result: Any) {
        reportApplySuccess()
        reportPreloadResult(result)
    }

    /**
     * Returns (width, height) from the dp_300 and dp_260 dimens passed through pxToDp. bindContent
     * uses this pair when the configured size is absent, non-positive or the preset value.
     */
    open fun getDefaultSize(dm: Resources): Pair<Float, Float> {
        return ScreenUtils.pxToDp(dm.getDimension(ResUtils.getDimenId(AdViewFactory.app, "dp_300"))) to ScreenUtils.pxToDp(
            dm.getDimension(ResUtils.getDimenId(AdViewFactory.app, "dp_260"))
        )
    }

    fun onEvent(adType: Int) {}

    open fun bindContent(content: AdConfig) {
        this.contentObj = content
        posId = content.posid
        content.preload?.toInt()
        AdConfigManager.reportPreApply(posId, content.adtype, content.reportData)

        val width = content.width ?: 0
        val height = content.height ?: 0
        val resources = AdViewFactory.app.resources
        defaultWidthPx = getDefaultSize(resources).first
        defaultHeightPx = getDefaultSize(resources).second
        // Use the dimen matching the configured size, falling back to a preset by leading digit
        defaultWidthPx = when {
            // A width of 400, or one that is zero or missing, keeps the default. getIdentifier
            // returns 0 when no dp_<width> dimen exists. In that case the first digit picks a
            // preset, for example 480 maps to dp_468 and 1000 maps to dp_720.
            width > 0 && width != 400 -> {
                var id = resources.getIdentifier(
                    "dp_$width", "dimen", AdViewFactory.app.packageName
                )
                if (id <= 0) {
                    id = when {
                        width.toString().startsWith("4") -> ResUtils.getDimenId(AdViewFactory.app, "dp_468")
                        width.toString().startsWith("5") -> ResUtils.getDimenId(AdViewFactory.app, "dp_500")
                        width.toString().startsWith("6") -> ResUtils.getDimenId(AdViewFactory.app, "dp_640")
                        else -> ResUtils.getDimenId(AdViewFactory.app, "dp_720")
                    }
                }
                ScreenUtils.pxToDp(resources.getDimension(id))
            }
            else -> defaultWidthPx
        }

        defaultHeightPx = when {
            // Same rule as the width, except that 300 is the height that keeps the default.
            height > 0 && height != 300 -> {
                var id = resources.getIdentifier(
                    "dp_$height", "dimen", AdViewFactory.app.packageName
                )
                if (id <= 0) {
                    id = when {
                        height.toString().startsWith("4") -> ResUtils.getDimenId(AdViewFactory.app, "dp_468")
                        height.toString().startsWith("5") -> ResUtils.getDimenId(AdViewFactory.app, "dp_500")
                        height.toString().startsWith("6") -> ResUtils.getDimenId(AdViewFactory.app, "dp_640")
                        else -> ResUtils.getDimenId(AdViewFactory.app, "dp_720")
                    }
                }
                ScreenUtils.pxToDp(resources.getDimension(id))
            }
            else -> defaultHeightPx
        }
        // Report a timeout if nothing was applied within two seconds
        GlobalScope.launch {
            // The coroutine runs in GlobalScope, so it is not tied to any screen lifecycle. After
            // 2000 ms it reports only if no success has arrived.
            delay(2000)
            if (isAvailable) {
                onTimeout()
            }
        }
    }

    fun retryPreload() {
        // Acts only when preapply is non-null and positive, and each call lowers it by one. For
        // example, a preapply of 2 allows two retry reports. sourceType is stored under yz_ly, and
        // a new map is created when reportData is null or empty.
        contentObj.preapply?.let {
            if (it > 0) {
                contentObj.preapply = it - 1
                val dataMap = mutableMapOf<String, Any>().apply {
                    put("yz_ly", sourceType)
                }
                if (contentObj.reportData.isNullOrEmpty()) {
                    contentObj.reportData = dataMap
                } else {
                    contentObj.reportData!!["yz_ly"] = sourceType
                }
                AdReporter.reportPreloadRetry(contentObj)
                Log.w(TAG, "执行重试 剩余preapply：${contentObj.preapply}次")
            }
        }
    }

    fun reportPreloadResult(result: Any) {
        AdReporter.reportPreloadResult(contentObj, result)
    }

    fun getActivity(): Activity? {
        return BaseActivity.context
    }

    fun getHostActivity(): Activity {
        return AdViewFactory.activity
    }

    fun reportApplySuccess() {
        // onApply runs before isAvailable is cleared and before the success report is sent.
        onApply()
        this.isAvailable = false
        AdConfigManager.reportPreApplySuccess(applyIndex, contentObj.posid, contentObj.adtype, contentObj.reportData)
    }
}
