/*
 * Wraps the reporting SDK's event calls in one method per screen or feature, each fixing the event
 * code and taking a sub-code plus optional parameters. Most of them go through the public
 * report(), which logs and forwards to onEvent. The one-event, daily-alive and splash methods call
 * other SDK entry points directly.
 */
package com.zm.datareport

import com.android.sdk.report.BaseReportSDK
import com.zm.common.util.Logger as BigDataReportV2Log

object BigDataReportV2Help {

    /**
     * 单积分事件上报接口，常用匹配关键字 ONE_EVENT
     */
    fun reportOneEvent(en: String, subEn: String, vararg params: String) {
        // The vararg is turned into a list, and unlike the other paths nothing is logged here.
        BaseReportSDK.onOneEvent(en, subEn, params.toList())
    }

    /**
     * 一个键值对存在的事件上报接口，常用匹配关键字 ALIVE_EVENT
     */
    fun reportDayAlive(subEn: String, params: List<String>) {
        BigDataReportV2Log.d("en=on,subEn=${subEn},params=$params")
        // The en=on in the log is only text: the SDK call receives just the sub-code and params.
        BaseReportSDK.onBhOneEvent(subEn, params)
    }

    /**
     * 活动事件上报接口
     */
    fun reportKingEvent(sub_en: String, p1: String) {
        report("yk", sub_en, p1)
    }
    /**
     * 首页金品上报接口
     */
    fun reportJingPin(sub_en: String) {
        report("pk", sub_en)
    }

    /**
     * 听书播放页
     */
    fun reportListenerEvent(sub_en: String, vararg params: String) {
        // params.toList() selects the list overload of report, so any number of values is sent,
        // not just two.
        report("pl_p", sub_en, params.toList())
    }

    /**
     * 专区上报接口
     */
    fun reportAlbumDetailPage(sub_en: String, p1: String? = null, p2: String? = null) {
        report("zy_p", sub_en, p1, p2)
    }

    fun reportRankEvent(sub_en: String) {
        report("rk_p", sub_en)
    }

    /**
     * 福利基站上报接口
     */
    fun reportBigDataTag(sub_en: String, p1: String? = null, p2: String? = null) {
        report("bq", sub_en, p1, p2)
    }

    /**
     * 会员
     */
    fun reportInfoCollectEvent(sub_en: String, p1: String? = null, p2: String? = null) {
        report("q_p", sub_en, p1, p2)
    }

    /**
     * 首页 领现金 按钮
     */
    fun reportFloatRedPackage(sub_en: String) {
        report("fd", sub_en)
    }

    /**
     * 挣钱页面
     */
    fun reportMakeMoney(sub_en: String) {
        report("zz_p", sub_en)
    }

    /**
     * 谁想听页面
     */
    fun reportLlPage(sub_en: String) {
        report("ll_p", sub_en)
    }
    /**
     * 听书界面
     */
    fun reportMusicPage(sub_en: String) {
        report("hd", sub_en)
    }
    fun reportDdPage(sub_en: String) {
        report("dd_p", sub_en)
    }

    /**
     * 我的页面
     */
    fun reportMinePage(sub_en: String, vararg params: String) {
        report("wd_p", sub_en, params.toList())
    }

    /**
     * 新人设置弹窗
     */
    fun reportNewComerEvent(sub_en: String, p1: String, p2: String? = null) {
        report("nr", sub_en, p1, p2)
    }

    /**
     * 开屏广告事件上报
     */
    fun splashToAdEvent(sub_en: String, p1: String? = null, p2: String? = null) {
        // Both slots are sent as given, nulls included; for example, splashToAdEvent(SUBEN_S)
        // sends listOf(null, null).
        BaseReportSDK.onOneEventWithUdiNoNull("ls", sub_en, listOf(p1, p2))
    }

    /**
     * 书库
     */
    fun reportStackRoomEvent(sub_en: String, vararg params: String) {
        report("bk_p", sub_en, params.toList())
    }

    /**
     * Always builds a two-element list, so reportJingPin("x") sends [null, null] to onEvent rather
     * than an empty list.
     */
    private fun report(en: String, subEn: String, p1: String? = null, p2: String? = null) {
        report(en, subEn, listOf(p1, p2))
    }

    /**
     * Public, so callers can report any event code without a dedicated wrapper; null entries in
     * params pass through unchanged.
     */
    fun report(en: String, subEn: String, params: List<String?>) {
        BigDataReportV2Log.d("en=$en,subEn=${subEn},params=$params")
        BaseReportSDK.onEvent(en, subEn, params)
    }
}
