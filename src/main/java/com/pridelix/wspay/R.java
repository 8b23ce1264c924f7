package com.pridelix.wspay;

public final class R {
    public static final class anim {
        public static final int children_lock_input_item_in_down = 2131034112;
        public static final int children_lock_input_item_in_up = 2131034113;
        public static final int children_lock_input_item_out_down = 2131034114;
        public static final int children_lock_input_item_out_up = 2131034115;
    }

    public static final class color {
        public static final int account_edit_hint = 2131099684;
        public static final int account_edit_tip = 2131099685;
        public static final int bg_icon = 2131099679;
        public static final int bg_popwin_in = 2131099677;
        public static final int bg_popwin_out = 2131099676;
        public static final int black = 2131099656;
        public static final int black_light = 2131099658;
        public static final int black_tran = 2131099657;
        public static final int blue = 2131099653;
        public static final int blue_light = 2131099654;
        public static final int colorAccent = 2131099650;
        public static final int colorPrimary = 2131099648;
        public static final int colorPrimaryDark = 2131099649;
        public static final int common_text_color = 2131099669;
        public static final int gray = 2131099667;
        public static final int pay_txt_amount = 2131099682;
        public static final int pay_txt_dialog_btn = 2131099681;
        public static final int pay_txt_dialog_title = 2131099680;
        public static final int pay_txt_price = 2131099683;
        public static final int stroke_blue_line = 2131099678;
        public static final int tab_item_focused = 2131099686;
        public static final int tab_normal = 2131099665;
        public static final int tab_pressed = 2131099666;
        public static final int text_color_highlight = 2131099660;
        public static final int text_color_inverse = 2131099664;
        public static final int text_color_link = 2131099661;
        public static final int text_color_primary = 2131099662;
        public static final int text_color_secondary = 2131099663;
        public static final int text_color_shadow = 2131099659;
        public static final int text_color_white_80 = 2131099670;
        public static final int text_white_blue_selector = 2131099691;
        public static final int titletext_sel_color = 2131099672;
        public static final int titletext_sub_focus_color = 2131099674;
        public static final int titletext_sub_sel_color = 2131099675;
        public static final int titletext_sub_unsel_color = 2131099673;
        public static final int titletext_unsel_color = 2131099671;
        public static final int transparent = 2131099651;
        public static final int transparent_50 = 2131099652;
        public static final int white = 2131099655;
        public static final int white_50 = 2131099668;
    }

    public static final class dimen {
        public static final int comm_text_size_big = 2131165193;
        public static final int comm_text_size_large = 2131165192;
        public static final int comm_text_size_little = 2131165196;
        public static final int comm_text_size_middle = 2131165195;
        public static final int comm_text_size_mini = 2131165197;
        public static final int comm_text_size_small = 2131165194;
        public static final int dip_size_110dp = 2131165190;
        public static final int dip_size_13dp = 2131165184;
        public static final int dip_size_15dp = 2131165185;
        public static final int dip_size_16dp = 2131165186;
        public static final int dip_size_20dp = 2131165187;
        public static final int dip_size_26dp = 2131165188;
        public static final int dip_size_31dp = 2131165189;
        public static final int dip_size_500dp = 2131165191;
        public static final int error_margintop_distance = 2131165204;
        public static final int text_size_big = 2131165199;
        public static final int text_size_large = 2131165198;
        public static final int text_size_little = 2131165202;
        public static final int text_size_middle = 2131165201;
        public static final int text_size_mini = 2131165203;
        public static final int text_size_small = 2131165200;
    }

    public static final class drawable {
        public static final int account_icon = 2130837504;
        public static final int account_icon_user = 2130837505;
        public static final int background = 2130837508;
        public static final int children_lock_input_item_bg_n = 2130837509;
        public static final int children_lock_input_item_bg_p = 2130837510;
        public static final int children_lock_input_item_bg_selector = 2130837511;
        public static final int children_lock_input_item_down_bg_selector = 2130837512;
        public static final int children_lock_input_item_down_n = 2130837513;
        public static final int children_lock_input_item_down_p = 2130837514;
        public static final int children_lock_input_item_up_bg_selector = 2130837515;
        public static final int children_lock_input_item_up_n = 2130837516;
        public static final int children_lock_input_item_up_p = 2130837517;
        public static final int com_btn_blue_focus_selector = 2130837518;
        public static final int com_edit_focus_selector = 2130837519;
        public static final int com_edit_n = 2130837520;
        public static final int com_edit_p = 2130837521;
        public static final int com_icon_back = 2130837522;
        public static final int com_txt_focus_blue_white_selector = 2130837523;
        public static final int comm_bg_menu_f = 2130837524;
        public static final int comm_bg_menu_p = 2130837525;
        public static final int common_bg_dialog = 2130837526;
        public static final int corner_black60_15 = 2130837527;
        public static final int disconnect = 2130837528;
        public static final int horizontal_line = 2130837529;
        public static final int ic_launcher = 2130837530;
        public static final int icon_pay = 2130837531;
        public static final int pay_action = 2130837532;
        public static final int pay_btn_n = 2130837533;
        public static final int pay_btn_p = 2130837534;
        public static final int pay_create_order_fail = 2130837535;
        public static final int pay_gdinfo_query_null = 2130837536;
        public static final int pay_text_focus_green_black_selector = 2130837537;
        public static final int pay_txt_focus__gray_write_selector = 2130837538;
        public static final int pop_pay_dash = 2130837539;
        public static final int progress_loading = 2130837540;
        public static final int progressbar_loading = 2130837541;
        public static final int rb_text_color = 2130837542;
        public static final int text_white_blue_selector = 2130837543;
        public static final int update_btn_hover = 2130837544;
        public static final int update_btn_normal = 2130837545;
        public static final int update_btn_selector = 2130837546;
    }

    public static final class id {
        public static final int account_tv_agreement = 2131427346;
        public static final int agreement_wv_content = 2131427399;
        public static final int all_linearlayout = 2131427372;
        public static final int all_linearlayout_1 = 2131427374;
        public static final int btn_account_changes = 2131427342;
        public static final int btn_account_login = 2131427332;
        public static final int btn_account_ok = 2131427348;
        public static final int btn_account_seccode = 2131427344;
        public static final int btn_account_timer = 2131427347;
        public static final int btn_children_lock_input = 2131427364;
        public static final int btn_dialog_cancel = 2131427369;
        public static final int btn_dialog_ok = 2131427371;
        public static final int btn_pay_gd_confirm = 2131427386;
        public static final int btn_pop_pay_cancel = 2131427352;
        public static final int category_fragment = 2131427398;
        public static final int cb_account_accept = 2131427345;
        public static final int children_lock_input_1 = 2131427360;
        public static final int children_lock_input_2 = 2131427361;
        public static final int children_lock_input_3 = 2131427362;
        public static final int children_lock_input_4 = 2131427363;
        public static final int content = 2131427401;
        public static final int disconnect = 2131427373;
        public static final int edt_account_id = 2131427329;
        public static final int edt_account_key = 2131427331;
        public static final int fillPageView_pay_mode_apli = 2131427353;
        public static final int horizontal_scroll_view = 2131427400;
        public static final int imageView1 = 2131427337;
        public static final int indicator = 2131427402;
        public static final int iv_children_lock_input_item_down = 2131427405;
        public static final int iv_children_lock_input_item_up = 2131427403;
        public static final int iv_modlue_title = 2131427396;
        public static final int iv_pay_icon = 2131427349;
        public static final int iv_pay_qr = 2131427380;
        public static final int layout_title = 2131427395;
        public static final int linearLayout1 = 2131427367;
        public static final int linear_layout = 2131427394;
        public static final int ll_account_content = 2131427336;
        public static final int ll_children_lock_password_input = 2131427359;
        public static final int ll_dialog_children_lock_root_view = 2131427356;
        public static final int ll_pay_content = 2131427378;
        public static final int ll_pay_gd_content = 2131427384;
        public static final int ly_diaolog_pay_cancel = 2131427368;
        public static final int ly_diaolog_pay_ok = 2131427370;
        public static final int ly_error = 2131427335;
        public static final int ly_mode_error = 2131427408;
        public static final int ly_mode_fill_page = 2131427406;
        public static final int ly_mode_load = 2131427407;
        public static final int ly_pay_qr_content = 2131427379;
        public static final int ly_widget_tab1 = 2131427411;
        public static final int ly_widget_tab2 = 2131427414;
        public static final int ly_widget_tab3 = 2131427417;
        public static final int mode_load = 2131427343;
        public static final int pay_click = 2131427385;
        public static final int pay_fragment_fail = 2131427390;
        public static final int pay_info = 2131427389;
        public static final int pb_pay_pop = 2131427382;
        public static final int progress = 2131427377;
        public static final int relative = 2131427392;
        public static final int retry = 2131427376;
        public static final int retry_btn = 2131427391;
        public static final int tab_view = 2131427354;
        public static final int tabs_content = 2131427393;
        public static final int textView2 = 2131427330;
        public static final int ts_children_lock_input_item = 2131427404;
        public static final int tv_account_login_third = 2131427333;
        public static final int tv_account_nickname = 2131427338;
        public static final int tv_account_phone_hint = 2131427341;
        public static final int tv_account_phone_num = 2131427340;
        public static final int tv_account_submit = 2131427334;
        public static final int tv_account_ws_num = 2131427339;
        public static final int tv_children_lock_input_dialog_bottom_title = 2131427365;
        public static final int tv_children_lock_input_dialog_subtitle = 2131427358;
        public static final int tv_children_lock_input_dialog_title = 2131427357;
        public static final int tv_dialog_title = 2131427366;
        public static final int tv_disconnet = 2131427375;
        public static final int tv_load_info = 2131427409;
        public static final int tv_mode_load_content = 2131427410;
        public static final int tv_module_title = 2131427397;
        public static final int tv_pay_gd_hint = 2131427387;
        public static final int tv_pay_gd_reminder = 2131427388;
        public static final int tv_pop_pay_description = 2131427383;
        public static final int tv_pop_pay_money = 2131427351;
        public static final int tv_pop_pay_name = 2131427350;
        public static final int tv_qr_tips = 2131427381;
        public static final int tv_widget_tab_1 = 2131427412;
        public static final int tv_widget_tab_2 = 2131427415;
        public static final int tv_widget_tab_3 = 2131427418;
        public static final int txt_account_phone = 2131427328;
        public static final int view_pager = 2131427355;
        public static final int view_widget_tab1 = 2131427413;
        public static final int view_widget_tab2 = 2131427416;
        public static final int view_widget_tab3 = 2131427419;
    }

    public static final class integer {
        public static final int children_lock_anim_time = 2131230720;
    }

    public static final class layout {
        public static final int activity_account_login = 2130968576;
        public static final int activity_account_manager = 2130968577;
        public static final int activity_account_submit1 = 2130968578;
        public static final int activity_account_submit2 = 2130968579;
        public static final int activity_pay_mix = 2130968580;
        public static final int dialog_children_lock_input = 2130968581;
        public static final int dialog_pay_cancel = 2130968582;
        public static final int fragment_error = 2130968583;
        public static final int fragment_pay_mode_apli = 2130968584;
        public static final int fragment_pay_mode_guangdian = 2130968585;
        public static final int include_pay_fragment_fail = 2130968586;
        public static final int loading = 2130968587;
        public static final int mode_account_title = 2130968588;
        public static final int pay_gdinfo_query_null = 2130968589;
        public static final int popwindow_account_agreement = 2130968590;
        public static final int slide_tab_layout = 2130968591;
        public static final int slide_tab_radiogroup_item = 2130968592;
        public static final int view_children_lock_input_item = 2130968593;
        public static final int widget_error = 2130968594;
        public static final int widget_fill_page = 2130968595;
        public static final int widget_load = 2130968596;
        public static final int widget_load_full = 2130968597;
        public static final int widget_tab_bar = 2130968598;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int account_accept_protol = 2131296262;
        public static final int account_bind_phone = 2131296269;
        public static final int account_bind_phone_hint = 2131296274;
        public static final int account_code_hint = 2131296268;
        public static final int account_key = 2131296264;
        public static final int account_key_hint = 2131296267;
        public static final int account_key_tips = 2131296265;
        public static final int account_login = 2131296260;
        public static final int account_name = 2131296263;
        public static final int account_name_hint = 2131296266;
        public static final int account_sumit = 2131296261;
        public static final int account_unit_login = 2131296259;
        public static final int app_name = 2131296256;
        public static final int balance_deficiency = 2131296272;
        public static final int connection_fail = 2131296257;
        public static final int deduction_failure = 2131296273;
        public static final int disconnected = 2131296258;
        public static final int guangdian_pay = 2131296270;
        public static final int no_CaCard = 2131296271;
        public static final int pay_hint = 2131296275;
    }

    public static final class style {
        public static final int AccountEdit = 2131361800;
        public static final int AccountTextTip = 2131361799;
        public static final int AppBaseTheme = 2131361801;
        public static final int AppTheme = 2131361792;
        public static final int CommTtitleName = 2131361798;
        public static final int PayBtnEmpty = 2131361793;
        public static final int PayBtnFull = 2131361794;
        public static final int dialog = 2131361797;
        public static final int dialog_all_transparent = 2131361796;
        public static final int dialog_half_transparent = 2131361795;
    }

}
