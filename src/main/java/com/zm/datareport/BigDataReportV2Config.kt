/*
 * Initializes the reporting SDK with a fixed non-debug config and the caller's product id. It also
 * passes an adapter whose launch-state and uid getters ask the caller's lambdas again on every
 * request.
 */
package com.zm.datareport

import android.app.Application
import com.android.sdk.report.BaseReportConfig
import com.android.sdk.report.BaseReportSDK
import com.zm.common.util.Logger as BigDataReportV2Log
import com.android.sdk.report.MustConfigImpl

object BigDataReportV2Config {
    fun init(
        context: Application,
        appid: String,
        launchStateCallback: () -> String,
        uidCallback: () -> String
    ) {
        BigDataReportV2Log.d("初始化 新数据上报")
        BaseReportSDK.init(context, BaseReportConfig().apply {
            this.isDebug = false
            this.host = "https://new-appreport.example"
            this.sign = "YOUR_SIGN_SECRET"//client项目的秘钥
            this.appId = appid//apk产品id
            this.projectId = "YOUR_PROJECT_ID"//b项目id
        }, object : MustConfigImpl {
            override fun getLaunchState(): String {
                // Each call runs the lambda twice, once for the log line and once for the return
                // value. If the lambda's result changes between calls, the logged value can differ
                // from the returned one.
                BigDataReportV2Log.d("getLaunchState=${launchStateCallback.invoke()}")
                return launchStateCallback.invoke()
            }

            override fun getUid(): String {
                BigDataReportV2Log.d("getUid=${uidCallback.invoke()}")
                return uidCallback.invoke()
            }
        })
    }
}
