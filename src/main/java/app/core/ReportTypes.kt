package app.core

/**
 * 上报相关类型
 */
object ReportTypes {
    /**
     * ad_request      ：广告请求上报。
     * ad_report       ：广告上报。
     * dsp_report      ：DSP广告上报。
     * dsp_ad_request  ：DSP广告请求上报。
     * app_report      ：app上报
     */
    const val AD_REQUEST = "ad_request"
    /**
     * Every value is a fixed string. Changing one changes what the receiver sees for that report
     * type.
     */
    const val AD_REPORT = "ad_report"
    const val DSP_REPORT = "dsp_report"
    const val DSP_AD_REQUEST = "dsp_ad_request"
    const val APP_REPORT = "app_report"
    /**
     * BTT and BTT_REPORT are distinct values; don't merge them.
     */
    const val BTT_REPORT = "btt_report"
    const val BTT = "btt"
}
