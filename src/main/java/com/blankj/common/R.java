package com.blankj.common;

public final class R {
    private R(){}

    public static final class anim {
        private anim(){}

        public static final int slide_in_left = 0x7f01001d;

        public static final int slide_in_right = 0x7f01001e;

        public static final int slide_out_left = 0x7f01001f;

        public static final int slide_out_right = 0x7f010020;

    }


    public static final class array {
        private array(){}

        public static final int rainbow = 0x7f030000;

    }


    public static final class color {
        private color(){}

        public static final int aqua = 0x7f06001d;
        public static final int aquaDark = 0x7f06001e;

        public static final int bittersweet = 0x7f060023;
        public static final int bittersweetDark = 0x7f060024;

        public static final int blueJeans = 0x7f060027;
        public static final int blueJeansDark = 0x7f060028;

        public static final int colorAccent = 0x7f060036;
        public static final int colorAccentHalfTrans = 0x7f060037;
        public static final int colorAccentOrigin = 0x7f060038;
        public static final int colorPrimary = 0x7f060039;
        public static final int colorPrimaryDark = 0x7f06003a;
        public static final int colorPrimaryDarkOrigin = 0x7f06003b;
        public static final int colorPrimaryHalfTrans = 0x7f06003c;
        public static final int colorPrimaryOrigin = 0x7f06003d;

        public static final int darkGray = 0x7f06003e;
        public static final int darkGrayDark = 0x7f06003f;

        public static final int grapefruit = 0x7f060055;
        public static final int grapefruitDark = 0x7f060056;
        public static final int grass = 0x7f060057;
        public static final int grassDark = 0x7f060058;

        public static final int lavander = 0x7f06005e;
        public static final int lavanderDark = 0x7f06005f;
        public static final int lightGray = 0x7f060060;
        public static final int lightGrayDark = 0x7f060061;
        public static final int light_black = 0x7f060062;
        public static final int loveGreen = 0x7f060063;
        public static final int loveGreenDark = 0x7f060064;

        public static final int mediumGray = 0x7f060071;
        public static final int mediumGrayDark = 0x7f060072;
        public static final int mint = 0x7f060073;
        public static final int mintDark = 0x7f060074;

        public static final int pinkRose = 0x7f060091;
        public static final int pinkRoseDark = 0x7f060092;

        public static final int rainbow_blue = 0x7f06009e;
        public static final int rainbow_green = 0x7f06009f;
        public static final int rainbow_purple = 0x7f0600a0;
        public static final int rainbow_red = 0x7f0600a1;
        public static final int rainbow_yellow = 0x7f0600a2;

        public static final int sunflower = 0x7f0600aa;
        public static final int sunflowerDark = 0x7f0600ab;

        public static final int white = 0x7f0600b6;

    }


    public static final class dimen {
        private dimen(){}

        public static final int block_high_height = 0x7f070051;

        public static final int block_low_height = 0x7f070052;

        public static final int block_width = 0x7f070053;

        public static final int font_10 = 0x7f070093;
        public static final int font_11 = 0x7f070094;
        public static final int font_12 = 0x7f070095;
        public static final int font_13 = 0x7f070096;
        public static final int font_14 = 0x7f070097;
        public static final int font_16 = 0x7f070098;
        public static final int font_18 = 0x7f070099;
        public static final int font_20 = 0x7f07009a;
        public static final int font_24 = 0x7f07009b;
        public static final int font_40 = 0x7f07009c;
        public static final int font_9 = 0x7f07009d;

        public static final int offset_64 = 0x7f0700e7;

        public static final int radius_16 = 0x7f0700e8;
        public static final int radius_4 = 0x7f0700e9;
        public static final int radius_8 = 0x7f0700ea;

        public static final int size_1 = 0x7f0700eb;
        public static final int size_10 = 0x7f0700ec;
        public static final int size_12 = 0x7f0700ed;
        public static final int size_15 = 0x7f0700ee;
        public static final int size_160 = 0x7f0700ef;
        public static final int size_2 = 0x7f0700f0;
        public static final int size_20 = 0x7f0700f1;
        public static final int size_30 = 0x7f0700f2;
        public static final int size_4 = 0x7f0700f3;
        public static final int size_40 = 0x7f0700f4;
        public static final int size_5 = 0x7f0700f5;
        public static final int size_50 = 0x7f0700f6;
        public static final int size_6 = 0x7f0700f7;
        public static final int size_60 = 0x7f0700f8;
        public static final int size_80 = 0x7f0700f9;

        public static final int spacing_128 = 0x7f0700fb;
        public static final int spacing_16 = 0x7f0700fc;
        public static final int spacing_24 = 0x7f0700fd;
        public static final int spacing_6 = 0x7f0700fe;
        public static final int spacing_8 = 0x7f0700ff;

    }


    public static final class drawable {
        private drawable(){}

        public static final int common_avatar_round = 0x7f080064;
        public static final int common_back = 0x7f080065;
        public static final int common_bg_header = 0x7f080066;
        public static final int common_button_bg = 0x7f080067;
        public static final int common_button_txt_color = 0x7f080068;
        public static final int common_content_dialog_bg = 0x7f080069;
        public static final int common_content_dialog_btn_bg = 0x7f08006a;
        public static final int common_ic_item_go = 0x7f08006b;
        public static final int common_item_divider = 0x7f08006c;
        public static final int common_loading = 0x7f08006d;
        public static final int common_loading_bg = 0x7f08006e;
        public static final int common_rotate_loading = 0x7f08006f;
        public static final int common_scrollbar_thumb = 0x7f080070;
        public static final int common_seekbar_progress = 0x7f080071;
        public static final int common_seekbar_thumb = 0x7f080072;
        public static final int common_splash = 0x7f080073;
        public static final int common_switch_thumb = 0x7f080074;
        public static final int common_switch_track = 0x7f080075;
        public static final int main_menu_blog = 0x7f0800d5;
        public static final int main_menu_github = 0x7f0800d6;
        public static final int shape_bg_loading = 0x7f0800e8;

    }


    public static final class id {
        private id(){}

        public static final int baseDrawerActionBlog = 0x7f09005d;
        public static final int baseDrawerActionGitHub = 0x7f09005e;

        public static final int baseDrawerContainerView = 0x7f09005f;

        public static final int baseDrawerNavHeaderAvatarIv = 0x7f090060;
        public static final int baseDrawerNavView = 0x7f090061;

        public static final int baseDrawerRootLayout = 0x7f090062;
        public static final int baseTitleAppBarLayout = 0x7f090063;
        public static final int baseTitleRootLayout = 0x7f090064;
        public static final int baseTitleStubNoScroll = 0x7f090065;
        public static final int baseTitleStubScroll = 0x7f090066;
        public static final int baseTitleToolbar = 0x7f090067;
        public static final int cdcBottomNegativeTv = 0x7f090079;
        public static final int cdcBottomPositiveTv = 0x7f09007a;
        public static final int cdcBottomRl = 0x7f09007b;
        public static final int cdcContentRl = 0x7f09007c;

        public static final int cdcContentTv = 0x7f09007d;
        public static final int cdcTitleRl = 0x7f09007e;

        public static final int cdcTitleTv = 0x7f09007f;

        public static final int commonItemContentTv = 0x7f09008b;

        public static final int commonItemGoIv = 0x7f09008c;

        public static final int commonItemIv = 0x7f09008d;

        public static final int commonItemRv = 0x7f09008e;

        public static final int commonItemSb = 0x7f09008f;

        public static final int commonItemSwitch = 0x7f090090;

        public static final int commonItemTitleTv = 0x7f090091;

        public static final int commonTitleContentView = 0x7f090092;

        public static final int commonTitleNsv = 0x7f090093;

        public static final int descTv = 0x7f0900a0;
        public static final int mProgressBar = 0x7f09012a;
        public static final int mTextLoading = 0x7f090137;

        public static final int utilActionLoadingMsgTv = 0x7f090239;

    }


    public static final class layout {
        private layout(){}

        public static final int common_activity_drawer = 0x7f0c0030;

        public static final int common_activity_drawer_nav_header = 0x7f0c0031;

        public static final int common_activity_title = 0x7f0c0032;

        public static final int common_activity_title_stub_no_scroll = 0x7f0c0033;

        public static final int common_activity_title_stub_scroll = 0x7f0c0034;

        public static final int common_dialog_content = 0x7f0c0035;

        public static final int common_dialog_loading = 0x7f0c0036;

        public static final int common_item = 0x7f0c0037;

        public static final int common_item_title_click = 0x7f0c0038;

        public static final int common_item_title_content = 0x7f0c0039;

        public static final int common_item_title_image = 0x7f0c003a;

        public static final int common_item_title_seekbar = 0x7f0c003b;

        public static final int common_item_title_switch = 0x7f0c003c;

        public static final int loading_dialog = 0x7f0c0077;

    }


    public static final class menu {
        private menu(){}

        public static final int common_drawer = 0x7f0d0001;

    }


    public static final class mipmap {
        private mipmap(){}

        public static final int ic_launcher = 0x7f0e0001;

    }


    public static final class raw {
        private raw(){}

        public static final int slient = 0x7f0f0000;

    }


    public static final class string {
        private string(){}

        public static final int author = 0x7f100038;

        public static final int blog = 0x7f10003a;

        public static final int core_util = 0x7f100042;
        public static final int demo_of_android_util_code = 0x7f100043;

        public static final int github = 0x7f10004f;

        public static final int navigation_drawer_close = 0x7f100057;

        public static final int navigation_drawer_open = 0x7f100058;

        public static final int permission_denied_forever_message = 0x7f10005e;

        public static final int permission_rationale_message = 0x7f10005f;

        public static final int sub_util = 0x7f100073;

    }


    public static final class style {
        private style(){}

        public static final int AnimationActivity = 0x7f110008;
        public static final int AppTheme = 0x7f110009;

        public static final int CommonContentDialogStyle = 0x7f1100ca;
        public static final int CommonItemContentStyle = 0x7f1100cb;
        public static final int CommonItemTitleStyle = 0x7f1100cc;
        public static final int CommonLoadingDialogStyle = 0x7f1100cd;
        public static final int CommonScrollStyle = 0x7f1100ce;
        public static final int CommonSeekBarStyle = 0x7f1100cf;
        public static final int CommonSwitchStyle = 0x7f1100d0;
        public static final int CommonTextStyle = 0x7f1100d1;
        public static final int CommonWideBtnStyle = 0x7f1100d2;

        public static final int OnePxActivityStyle = 0x7f1100d6;

    }

}
