package app.core

object ApiConstants {
    // 服务器地址
   private val BASE_URL get() = System.getProperty("qmct.base.url") ?: "https://main.service.example/"

    //api
    private const val API = "api"
    private val API_URL get() = BASE_URL + API
    /**
     * A getter-backed alias that returns the same value as API_URL on each read.
     */
    private val DEFAULT_API_URL: String get() = API_URL

    //回传服务base
    private const val BACKHAUL_URL = "https://report.service.example"

    // 登陆
    const val LOGIN_PHONE = "/login/phone"
    const val LOGIN_TEMP = "/login/temp"

    const val LOGIN_WX = "/login/wx"

    // 注销
    const val USER_DELETE = "/user/delete"

    // 绑定账号
    const val BIND_PHONE = "/bind/phone"
    const val BIND_WX = "/bind/wx"

    // 上传资源文件
    const val UPLOAD = "/upload"

    // 支付
    const val USER_PAY = "/user/pay"
    // 意见反馈
    const val FEEDBACK_ADD = "/user/feedback/add"
    const val FEEDBACK_LIST = "/user/feedback/list"


    const val USER: String = "/user"

    // 推送
    const val PUSH_CID_UPLOAD = "/push/cid_upload"

    // QQ客服
    const val CONTACT_QQ = "/getContactQQ"

    // 飞机大战.
    const val PLANE_WIN = "/plane/win"

    // 飞机大战. adView
    const val PLANE_AD_VIEW = "/plane/ad_view"
    /**
     * The same win and ad_view pair as the PLANE entries, under the jump prefix.
     */
    const val JUMP_WIN = "/jump/win"
    const val JUMP_AD_VIEW = "/jump/ad_view"

    // 分享二维码数据
    const val SHARE_QRCODE_DATA = "/shareQrcode/getData"

    // 策略弹框
    const val STRATEGY_DIALOG_LIST: String = "/strategy_dialog/get_list"
    const val STRATEGY_DIALOG_SEND_COIN: String = "/strategy_dialog/send_coin"

    // 首页皮肤列表
    const val HOME_APP_SKIN: String = "/homePage/getAppSkin"

    // 消息
    const val MESSAGE: String = "/message"

    //华为排行
    const val HUAWEI_RANK_LIST: String = "/huawei/rankList"
    //系统消息
    const val SYS_NOTIFY_LIST: String = "/sys_notify/get_list"


    //15天天气
    const val WEATHER_FIFTEEN_DAYS = "/weather/fifteenDays"

    //翻卡片获取金币
    const val FANKUAI_WIN:String = "/fankuai/win"
    //翻卡片获取金币 ad_view
    const val FANKUAI_AD_VIEW:String = "/fankuai/ad_view"

    //系统消息已读
    const val SYS_NOTIFY_READ = "/sys_notify/read_notify"

    //完成bdd任务
    const val BDD_TASK_FINISH = "/bddTask/finishTask"

    const val ASYNC_TIME = "/getAsyncTime"

    const val GET_DELAY = "/get/delay"

    //获取隐私协议配置
    const val APP_PROTOCOL_CONF = "/get_app_protocal_conf"

    //获取开屏悬浮弹窗
    const val SPLASH_DIALOG = "/get_kaiping_dialog"

    // 未上报广告列表
    const val AD_NO_REPORT_LIST: String = "/ad/get_no_report_list"

    //刷新token
    const val REFRESH = "/refresh"

    //获取搜索默认列表
    const val SEARCH_DEFAULT_LIST = "/search/default/list"

    //应用列表
    const val APP_LIST = "/app/list"

    //获取新导航
    const val NAV_NEW  = "/nav/getNewNav"

    //邀请其他用户
    const val INVITATION_OTHER_USER ="/userInvitation/invitationOtherUser"

    //精品入口
    const val JINPIN  = "/jinpin"

    //bdd任务列表
    const val BDD_TASK_LIST  = "/bddTask/getTasks"

    // bdd任务领取金币
    const val BDD_TASK_RECEIVE_COIN: String = "/bddTask/callReceiveCoin"

    //福利活动
    const val WELFARE_ACT= "/get_welfare_act"

    //保存神秘宝盒金币
    const val SECRET_BOX_SAVE_COIN= "/secretBox/saveSecretBoxCoin"

    //获取领取步数金币
    const val STEP_RECEIVED_COIN  = "/step/getReceivedCoin"

    //领取步数金币
    const val STEP_EXCHANGE  = "/step/exchange"

    //请求随机金币列表
    const val RANDOM_COIN_LIST = "/getRandomCoin/getCoinList"

    //领取随机金币
    const val RANDOM_COIN_ADD = "/getRandomCoin/addCoin"

    // 获取金币信息
    const val COIN_INFO: String = "/coin/info"

    //步数存入服务器
    const val USER_STEP_SAVE = "/userStep/saveStep"

    //首页活动列表
    const val HOME_ACTIVITY_LIST = "/homePage/getNewActivityList"

    //跑鞋奖励
    const val RUNNING_SHOES_REWARD = "/runningShoes/getReward"

    //活动气泡
    const val ACTIVITY_BUBBLE = "/activityBubble/getActivityBubble"

    //悬浮红包
    const val FLOAT_RED_PACKAGE = "/floatRedPackage/getUserFloatRedPackage"

    //悬浮红包添加金币
    const val FLOAT_RED_PACKAGE_ADD_COIN = "/floatRedPackage/addCoin"

    //检查验证码
    const val SEND_CODE_CHECK = "/check/send_code_check"

    /**
     * Wraps a URL string and returns it unchanged from getHost().
     */
    class Host(private val url: String) { fun getHost() = url }
    /**
     * Builds a new Host on each read from the current BASE_URL, so it reflects later changes to
     * the system property.
     */
    val apiHost get() = Host(BASE_URL)

    /**
     * Returns the raw base, which includes its trailing slash when the default is in effect;
     * WebUrls trims that slash before it appends page names.
     */
    fun getBaseUrl(): String {
        return BASE_URL
    }

    fun getApiUrl(): String {
        return API_URL
    }

    /**
     * Gives the same result as getApiUrl(), since DEFAULT_API_URL only forwards to API_URL.
     */
    fun getDefaultApiUrl(): String {
        return DEFAULT_API_URL
    }

    /**
     * Returns the constant report address, which neither the system property nor BASE_URL affects.
     */
    fun getBackhaulUrl(): String {
        return BACKHAUL_URL
    }
}
