package com.university.library.step;

public final class R {
    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int back_button = 2131296331;

        public static final int btnRun = 2131296367;

        public static final int cm_pass_time = 2131296393;

        public static final int custom_toolbar = 2131296412;

        public static final int fl_count_timer = 2131296443;

        public static final int iv_avatar = 2131296478;

        public static final int iv_big_arrows = 2131296479;

        public static final int iv_run_lock = 2131296480;

        public static final int iv_run_pause = 2131296481;

        public static final int iv_run_setting = 2131296482;

        public static final int iv_run_start = 2131296483;

        public static final int iv_run_stop = 2131296484;

        public static final int iv_run_unlock = 2131296485;

        public static final int iv_school = 2131296486;

        public static final int iv_small_arrows = 2131296487;

        public static final int iv_step = 2131296488;

        public static final int iv_student_gender = 2131296489;

        public static final int linear_big_container = 2131296506;

        public static final int linear_lock_view = 2131296507;

        public static final int linear_small_container = 2131296508;

        public static final int linear_unlock_view = 2131296509;

        public static final int ll_date = 2131296521;

        public static final int ll_pause_stop_view = 2131296522;

        public static final int ll_rank = 2131296523;

        public static final int ll_rank_top_1 = 2131296524;

        public static final int ll_rank_top_2 = 2131296525;

        public static final int ll_rank_top_3 = 2131296526;

        public static final int ll_sport_distance = 2131296527;

        public static final int ll_sport_duration = 2131296528;

        public static final int ll_sport_rate = 2131296529;

        public static final int ll_sport_speed = 2131296530;

        public static final int ll_top_info = 2131296531;

        public static final int ll_weak = 2131296532;

        public static final int mButtonFinish = 2131296540;

        public static final int mContainerView = 2131296542;

        public static final int mImageAvatar = 2131296547;

        public static final int mImageView = 2131296549;

        public static final int mRecyclerView = 2131296555;

        public static final int mRootView = 2131296557;

        public static final int mRunCardView = 2131296558;

        public static final int mStepRunCardView = 2131296559;

        public static final int mStudentInfoView = 2131296560;

        public static final int mTextClassName = 2131296562;

        public static final int mTextDate = 2131296564;

        public static final int mTextName = 2131296570;

        public static final int mTextRanking = 2131296571;

        public static final int mTextTodayDuration = 2131296581;

        public static final int mTextTotalDistance = 2131296582;

        public static final int mTextTotalDuration = 2131296583;

        public static final int mTextWeekDuration = 2131296587;

        public static final int mTextureMapView = 2131296588;

        public static final int mapView = 2131296597;

        public static final int rl_student_info = 2131296672;

        public static final int step_bottom_navigation = 2131296719;

        public static final int step_fragment_container = 2131296720;

        public static final int step_menu_data = 2131296721;

        public static final int step_menu_home = 2131296722;

        public static final int step_menu_run = 2131296723;

        public static final int toolbar_title = 2131296760;

        public static final int tvDistance = 2131296771;

        public static final int tvDistanceUnit = 2131296772;

        public static final int tv_carl = 2131296784;

        public static final int tv_carl_2 = 2131296785;

        public static final int tv_date = 2131296787;

        public static final int tv_distanc = 2131296788;

        public static final int tv_distance = 2131296789;

        public static final int tv_distance_2 = 2131296790;

        public static final int tv_distance_unit = 2131296791;

        public static final int tv_duration = 2131296792;

        public static final int tv_duration_unit = 2131296793;

        public static final int tv_end = 2131296794;

        public static final int tv_label_run = 2131296796;

        public static final int tv_label_today_distance = 2131296797;

        public static final int tv_label_today_duration = 2131296798;

        public static final int tv_label_week_distance = 2131296799;

        public static final int tv_number_anim = 2131296800;

        public static final int tv_rate = 2131296802;

        public static final int tv_speed = 2131296803;

        public static final int tv_sport_cadence = 2131296804;

        public static final int tv_sport_distance = 2131296805;

        public static final int tv_sport_duration = 2131296806;

        public static final int tv_sport_speed = 2131296807;

        public static final int tv_start = 2131296808;

        public static final int tv_student_class = 2131296809;

        public static final int tv_student_name = 2131296810;

        public static final int tv_student_number = 2131296811;

        public static final int tv_time = 2131296812;

        public static final int tv_title = 2131296813;

        public static final int tv_today_distance = 2131296814;

        public static final int tv_today_distance_unit = 2131296815;

        public static final int tv_today_duration = 2131296816;

        public static final int tv_today_duration_unit = 2131296817;

        public static final int tv_week_distance = 2131296818;

        public static final int tv_week_distance_unit = 2131296819;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_step_finish = 2131492904;

        public static final int activity_step_mode = 2131492905;

        public static final int activity_step_new_main = 2131492906;

        public static final int activity_step_record_detail = 2131492907;

        public static final int fragment_step_data = 2131492948;

        public static final int fragment_step_home = 2131492949;

        public static final int fragment_step_mode = 2131492950;

        public static final int fragment_step_run = 2131492951;

        public static final int item_record_data_item = 2131492966;

        public static final int layout_run_card = 2131492981;

        public static final int layout_student_info = 2131492982;

        public static final int step_activity_main = 2131493001;

        public static final int view_record_detail_card = 2131493004;

        public static final int view_step_run_card = 2131493005;
    }

    public static final class menu {

        private menu() {
        }

        public static final int step_bottom_navigation_menu = 2131558402;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int cur_position = 2131230838;

        public static final int ic_back_white = 2131230848;

        public static final int ic_banji = 2131230849;

        public static final int ic_chart = 2131230850;

        public static final int ic_clock = 2131230853;

        public static final int ic_font_duration = 2131230857;

        public static final int ic_font_step = 2131230858;

        public static final int ic_gender_female = 2131230859;

        public static final int ic_gender_male = 2131230860;

        public static final int ic_home_middle_bg = 2131230861;

        public static final int ic_location = 2131230866;

        public static final int ic_look_my_rank = 2131230870;

        public static final int ic_qd = 2131230876;

        public static final int ic_rank = 2131230877;

        public static final int ic_run = 2131230878;

        public static final int ic_top_1_icon = 2131230891;

        public static final int ic_top_1_img = 2131230892;

        public static final int ic_top_2_icon = 2131230893;

        public static final int ic_top_2_img = 2131230894;

        public static final int ic_top_3_icon = 2131230895;

        public static final int ic_top_3_img = 2131230896;

        public static final int ic_user = 2131230897;

        public static final int icon_arrow_down = 2131230898;

        public static final int icon_arrow_up = 2131230899;

        public static final int icon_back = 2131230900;

        public static final int icon_run = 2131230901;

        public static final int icon_run_lock = 2131230902;

        public static final int icon_run_pause = 2131230903;

        public static final int icon_run_people = 2131230904;

        public static final int icon_run_setting = 2131230905;

        public static final int icon_run_start = 2131230906;

        public static final int icon_run_stop = 2131230907;

        public static final int icon_run_unlock = 2131230908;

        public static final int lightning = 2131230932;

        public static final int shape_bg_run_people = 2131230954;

        public static final int shape_button_end = 2131230956;

        public static final int shape_button_green = 2131230957;

        public static final int shape_button_start = 2131230958;

        public static final int shape_button_white_line = 2131230959;

        public static final int shape_button_yellow = 2131230960;

        public static final int shape_page_bg = 2131230961;

        public static final int shape_radius_28 = 2131230963;

        public static final int shape_radius_993e3a43_35dp = 2131230964;

        public static final int shape_radius_card_circle_background = 2131230965;

        public static final int shape_radius_card_circle_run = 2131230966;

        public static final int shape_radius_card_run = 2131230967;

        public static final int shape_radius_home_28 = 2131230968;

        public static final int shape_radius_home_32 = 2131230969;

        public static final int shape_radius_image = 2131230970;

        public static final int shape_radius_top_bar = 2131230971;

        public static final int shape_step_run_distance_circle_bg = 2131230973;

        public static final int shape_student_class = 2131230974;

        public static final int shape_student_gender = 2131230975;

        public static final int shape_student_number = 2131230976;

        public static final int shape_white_bg = 2131230977;

        public static final int shape_white_bg2 = 2131230978;

        public static final int step_ic_tab_data_normal = 2131230979;

        public static final int step_ic_tab_data_selected = 2131230980;

        public static final int step_ic_tab_home_normal = 2131230981;

        public static final int step_ic_tab_home_selected = 2131230982;

        public static final int step_ic_tab_run_normal = 2131230983;

        public static final int step_ic_tab_run_selected = 2131230984;

        public static final int step_tab_data = 2131230985;

        public static final int step_tab_home = 2131230986;

        public static final int step_tab_run = 2131230987;
    }

}
