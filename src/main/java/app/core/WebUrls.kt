/*
 * Builds H5 page and agreement URLs on every read. H5 pages hang off the "qmct.base.url" system
 * property or a default, with trailing slashes trimmed. The agreement and privacy pages hang off
 * the base URL from ApiConstants, so when the property is set, both bases come from the same
 * value. Query suffixes such as "?goindex=true" are fixed for each page.
 */
package app.core

/**
 * H5 页面地址
 */
object WebUrls {
    // H5 根地址
    private val H5_BASE_URL get() = (System.getProperty("qmct.base.url") ?: "https://web.service.example").trimEnd('/')
    // H5 日常任务
    private val TASK_URL get() = "$H5_BASE_URL/task"
    // H5 反思
    private val REFLECT_URL get() = "$H5_BASE_URL/reflect?goindex=true"
    // H5 今日步数
    private val STEPCOUNT_URL get() = "$H5_BASE_URL/stepcount"
    // H5 测评指数
    private val USER_BMI_URL get() = "$H5_BASE_URL/userbmi?goindex=true"
    private val EXTRACT_URL get() = "$H5_BASE_URL/extract?goindex=true"
    // H5 常见问题
    private val FREQUENTLY_URL get() = "$H5_BASE_URL/frequently?goindex=true"
    // H5 在线反馈
    private val ONLINE_FEEDBACK_URL get() = "$H5_BASE_URL/online_feedback?goindex=true"
    // H5 抽奖
    private val LOTTERY_URL get() = "$H5_BASE_URL/lottery?goindex=true"

    // H5 vip页面
    private val VIP_URL get() = "$H5_BASE_URL/vip"

    // 后台接口地址
    private val API_BASE_URL get() = ApiConstants.getBaseUrl().trimEnd('/')

    // 用户协议.
    private val USER_AGREEMENT_URL get() = "$API_BASE_URL/user.html"

    // 隐私政策.
    private val SECRET_URL get() = "$API_BASE_URL/secret.html"

    /**
     * The JVM name is changed because the default getter name getVipUrl would clash with fun
     * getVipUrl() below. The same applies to the other three renamed getters.
     */
    @get:JvmName("vipUrlValue") val vipUrl get() = VIP_URL
    /**
     * Kotlin allows this function beside the vipUrl property because one is called and the other
     * is read; both return VIP_URL.
     */
    fun vipUrl() = VIP_URL
    @get:JvmName("reflectUrlValue") val reflectUrl get() = REFLECT_URL
    @get:JvmName("extractUrlValue") val extractUrl get() = EXTRACT_URL
    @get:JvmName("onlineFeedbackUrlValue") val onlineFeedbackUrl get() = ONLINE_FEEDBACK_URL

    fun getVipUrl(): String {
        return VIP_URL
    }

    fun getSecretUrl(): String {
        return SECRET_URL
    }

    fun getUserAgreementUrl(): String {
        return USER_AGREEMENT_URL
    }

    fun getTaskUrl(): String {
        return TASK_URL
    }

    fun getH5BaseUrl(): String {
        return H5_BASE_URL
    }

    fun getReflectUrl(): String {
        return REFLECT_URL
    }

    fun getStepCountUrl(): String {
        return STEPCOUNT_URL
    }

    fun getUserBmiUrl(): String {
        return USER_BMI_URL
    }
    fun getExtractUrl(): String {
        return EXTRACT_URL
    }
    fun getFrequentlyUrl(): String {
        return FREQUENTLY_URL
    }
    fun getOnlineFeedbackUrl(): String {
        return ONLINE_FEEDBACK_URL
    }
    fun getLotteryUrl(): String {
        return LOTTERY_URL
    }
}
