package com.zm.libjpush;

public final class R {

    public static final class attr {
        public static final int banner_aspectRatio = 2130968666;
        public static final int banner_contentBottomMargin = 2130968667;
        public static final int banner_indicatorGravity = 2130968668;
        public static final int banner_isNeedShowIndicatorOnOnlyOnePage = 2130968669;
        public static final int banner_isNumberIndicator = 2130968670;
        public static final int banner_numberIndicatorBackground = 2130968671;
        public static final int banner_numberIndicatorTextColor = 2130968672;
        public static final int banner_numberIndicatorTextSize = 2130968673;
        public static final int banner_pageChangeDuration = 2130968674;
        public static final int banner_placeholderDrawable = 2130968675;
        public static final int banner_pointAutoPlayAble = 2130968676;
        public static final int banner_pointAutoPlayInterval = 2130968677;
        public static final int banner_pointContainerBackground = 2130968678;
        public static final int banner_pointContainerLeftRightPadding = 2130968679;
        public static final int banner_pointDrawable = 2130968680;
        public static final int banner_pointLeftRightMargin = 2130968681;
        public static final int banner_pointTopBottomMargin = 2130968682;
        public static final int banner_tipTextColor = 2130968683;
        public static final int banner_tipTextSize = 2130968684;
        public static final int banner_transitionEffect = 2130968685;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int bga_banner_point_disabled = 2131230941;
        public static final int bga_banner_point_enabled = 2131230942;
        public static final int bga_banner_selector_point_hollow = 2131230943;
        public static final int bga_banner_selector_point_solid = 2131230944;
        public static final int jpush_ic_action_cancle = 2131231195;
        public static final int jpush_ic_action_close = 2131231196;
        public static final int jpush_ic_action_close2 = 2131231197;
        public static final int jpush_ic_richpush_actionbar_back = 2131231198;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231199;
        public static final int jpush_richpush_btn_selector = 2131231200;
        public static final int jpush_richpush_progressbar = 2131231201;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accordion = 2131296327;
        public static final int actionbarLayoutId = 2131296351;
        public static final int alpha = 2131296413;
        public static final int banner_body = 2131296446;
        public static final int banner_content_root = 2131296447;
        public static final int banner_image = 2131296448;
        public static final int banner_image_only = 2131296449;
        public static final int banner_indicatorId = 2131296450;
        public static final int banner_root = 2131296451;
        public static final int banner_text_container = 2131296452;
        public static final int banner_title = 2131296453;
        public static final int cube = 2131296604;
        public static final int defaultEffect = 2131296616;
        public static final int depth = 2131296621;
        public static final int fade = 2131296666;
        public static final int flip = 2131296692;
        public static final int fullWebView = 2131296703;
        public static final int imgRichpushBtnBack = 2131296746;
        public static final int imgView = 2131296747;
        public static final int layout_version_2 = 2131297362;
        public static final int popLayoutId = 2131297540;
        public static final int pushPrograssBar = 2131297552;
        public static final int push_notification_banner_icon = 2131297553;
        public static final int push_notification_banner_img = 2131297554;
        public static final int push_notification_banner_layout = 2131297555;
        public static final int push_notification_big_icon = 2131297556;
        public static final int push_notification_content = 2131297557;
        public static final int push_notification_content_one_line = 2131297558;
        public static final int push_notification_date = 2131297559;
        public static final int push_notification_dot = 2131297560;
        public static final int push_notification_fb_content = 2131297561;
        public static final int push_notification_fb_content_no_like1 = 2131297562;
        public static final int push_notification_fb_content_no_like2 = 2131297563;
        public static final int push_notification_fb_content_no_like3 = 2131297564;
        public static final int push_notification_fb_content_no_like4 = 2131297565;
        public static final int push_notification_for_bottom_margin = 2131297566;
        public static final int push_notification_header_expand = 2131297567;
        public static final int push_notification_header_neg_fb = 2131297568;
        public static final int push_notification_layout_lefttop = 2131297569;
        public static final int push_notification_layout_time = 2131297570;
        public static final int push_notification_main_layout = 2131297571;
        public static final int push_notification_null = 2131297572;
        public static final int push_notification_small_icon = 2131297573;
        public static final int push_notification_style_1 = 2131297574;
        public static final int push_notification_style_1_banner_icon = 2131297575;
        public static final int push_notification_style_1_big_icon = 2131297576;
        public static final int push_notification_style_1_content = 2131297577;
        public static final int push_notification_style_1_date = 2131297578;
        public static final int push_notification_style_1_main_layout = 2131297579;
        public static final int push_notification_style_1_title = 2131297580;
        public static final int push_notification_style_default = 2131297581;
        public static final int push_notification_sub_title = 2131297582;
        public static final int push_notification_title = 2131297583;
        public static final int push_root_view = 2131297584;
        public static final int rlRichpushTitleBar = 2131297609;
        public static final int rotate = 2131297616;
        public static final int stack = 2131297758;
        public static final int tvRichpushTitle = 2131297922;
        public static final int v = 2131298046;
        public static final int v21 = 2131298047;
        public static final int wvPopwin = 2131298105;
        public static final int zoom = 2131298111;
        public static final int zoomCenter = 2131298112;
        public static final int zoomFade = 2131298113;
        public static final int zoomStack = 2131298114;

        private id() {
        }
    }

    public static final class layout {
        public static final int bga_banner_item_image = 2131492912;
        public static final int jpush_inapp_banner = 2131493020;
        public static final int jpush_popwin_layout = 2131493021;
        public static final int jpush_webview_layout = 2131493022;
        public static final int push_notification = 2131493248;
        public static final int push_notification_large = 2131493249;
        public static final int push_notification_middle = 2131493250;

        private layout() {
        }
    }

    public static final class string {
        public static final int jg_channel_name_p_default = 2131820728;
        public static final int jg_channel_name_p_high = 2131820729;
        public static final int jg_channel_name_p_low = 2131820730;
        public static final int jg_channel_name_p_min = 2131820731;

        private string() {
        }
    }

    public static final class style {
        public static final int JPushTheme = 2131886341;
        public static final int MyDialogStyle = 2131886356;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BGABanner_android_scaleType = 0;
        public static final int BGABanner_banner_aspectRatio = 1;
        public static final int BGABanner_banner_contentBottomMargin = 2;
        public static final int BGABanner_banner_indicatorGravity = 3;
        public static final int BGABanner_banner_isNeedShowIndicatorOnOnlyOnePage = 4;
        public static final int BGABanner_banner_isNumberIndicator = 5;
        public static final int BGABanner_banner_numberIndicatorBackground = 6;
        public static final int BGABanner_banner_numberIndicatorTextColor = 7;
        public static final int BGABanner_banner_numberIndicatorTextSize = 8;
        public static final int BGABanner_banner_pageChangeDuration = 9;
        public static final int BGABanner_banner_placeholderDrawable = 10;
        public static final int BGABanner_banner_pointAutoPlayAble = 11;
        public static final int BGABanner_banner_pointAutoPlayInterval = 12;
        public static final int BGABanner_banner_pointContainerBackground = 13;
        public static final int BGABanner_banner_pointContainerLeftRightPadding = 14;
        public static final int BGABanner_banner_pointDrawable = 15;
        public static final int BGABanner_banner_pointLeftRightMargin = 16;
        public static final int BGABanner_banner_pointTopBottomMargin = 17;
        public static final int BGABanner_banner_tipTextColor = 18;
        public static final int BGABanner_banner_tipTextSize = 19;
        public static final int BGABanner_banner_transitionEffect = 20;
        public static final int[] BGABanner = {16843037, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685};

        private styleable() {
        }
    }

    private R() {
    }
}
