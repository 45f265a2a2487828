/*
 * Holds router path strings grouped by module prefix, plus one key that is not a path. Many paths
 * are built with string templates from a prefix constant, so STACKROOM_INDEX resolves to
 * "/module_stackroom/index" and TASK_X5_PAGE to "/module_task/x5page". The first MINE_ entries
 * spell "/module_mine" literally instead of using MINE, so both forms must be kept in step if the
 * prefix changes.
 */
package app.core

object RoutePaths {
    /**
     * Mine.
     */
    const val MINE_SETTING = "/module_mine/setting"
    const val MINE_LOGIN = "/module_mine/login"
    const val MINE_PHONE_LOGIN = "/module_mine/phonelogin"
    const val MINE_FEEDBACK_SEND = "/module_mine/feedback_send"
    const val MINE_SECRETS = "/module_mine/secrets"

    /**
     * Service.
     */
    const val SERVICE_KEY = "service"
    /**
     * AuthTokenInterceptor passes this path to RouteNavigator.getService and casts the result to
     * IMineService to log the user out.
     */
    const val MINE_SERVICE = "/module_mine/service"
    const val TASK_SERVICE = "/task/service"
    const val MAIN_SERVICE = "/main/service"
    const val WALK_SERVICE = "/walk/service"

    // 播放页.
    const val WALK_PLAY = "/module_walk/play"

    const val STACKROOM = "/module_stackroom"

    const val STACKROOM_INDEX = "$STACKROOM/index"

    /**
     * 搜索
     */
    const val STACKROOM_SEARCH = "$STACKROOM/search"

    /**
     * 分类
     */
    const val STACKROOM_CLASSIFY = "$STACKROOM/classify"




    /**
     * App
     */
    const val APP = "/app"
    /**
     * Sits under "/main" rather than the APP prefix that its neighbours use.
     */
    const val MAIN_ACTIVITY = "/main/mainActivity"
    const val APP_INDEX = "$APP/index"
    const val APP_SPLASH = "$APP/splash"
    const val APP_SPLASH_AD = "$APP/splashAd"
    const val APP_INFO_COLLECT = "$APP/infocollect"

    const val WALK = "/module_walk"
    const val WALK_INDEX: String = "$WALK/index"

    //文章详情
    const val WALK_ARTICLE_DETAIL = "$WALK/article_detail_page"

    const val WALK_RECORD = "$WALK/record"
    const val WALK_COLLECT = "$WALK/collect"
    const val WALK_VIP = "$WALK/vip"

    const val NEWS = "/module_news"
    const val NEWS_INDEX: String = "$NEWS/index"

    /**
     * 任务
     */
    const val TASK = "/module_task"
    const val TASK_INDEX: String = "$TASK/index"
    const val TASK_PAGE: String = "$TASK/page"

    const val TASK_X5_PAGE: String = "$TASK/x5page"

    //活动
    const val TASK_ACTIVE: String = "$TASK/active"

    //游戏
    const val TASK_GAME: String = "$TASK/game"

    //h5tab
    const val TASK_H5_TAB: String = "$TASK/h5tab"


    /**
     * 我的
     */
    const val MINE = "/module_mine"
    const val MINE_INDEX: String = "$MINE/index"
    const val MINE_MESSAGE: String = "$MINE/message"
    const val MINE_MYCENTER: String = "$MINE/mycenter"
    const val MINE_ABOUT: String = "$MINE/about"

}
