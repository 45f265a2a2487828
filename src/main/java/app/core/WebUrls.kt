package app.core

/**
 * H5 页面地址
 */
object WebUrls {
    // H5 根地址
    private const val H5_BASE_URL = "https://web.service.example"
    // H5 日常任务
    private const val TASK_URL = "$H5_BASE_URL/task"
    // H5 反思
    private const val REFLECT_URL = "$H5_BASE_URL/reflect?goindex=true"
    // H5 今日步数
    private const val STEPCOUNT_URL = "$H5_BASE_URL/stepcount"
    // H5 测评指数
    private const val USER_BMI_URL = "$H5_BASE_URL/userbmi?goindex=true"
    /**
     * The "goindex=true" query is already in these URLs, so extra parameters must be added with
     * "&", not "?".
     */
    private const val EXTRACT_URL = "$H5_BASE_URL/extract?goindex=true"
    // H5 常见问题
    private const val FREQUENTLY_URL = "$H5_BASE_URL/frequently?goindex=true"
    // H5 在线反馈
    private const val ONLINE_FEEDBACK_URL = "$H5_BASE_URL/online_feedback?goindex=true"
    // H5 抽奖
    private const val LOTTERY_URL = "$H5_BASE_URL/lottery?goindex=true"

    // H5 vip页面
    private const val VIP_URL = "$H5_BASE_URL/vip"

    // 后台接口地址
    private const val API_BASE_URL = "https://main.service.example"

    // 用户协议.
    private const val USER_AGREEMENT_URL = "$API_BASE_URL/user.html"

    // 隐私政策.
    private const val SECRET_URL = "$API_BASE_URL/secret.html"

    /**
     * VIP_URL and TASK_URL have no query string, unlike most pages here.
     */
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

    /**
     * Pages built from this root must start their path with "/".
     */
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
