package com.lantania.bdt;

/**
 * Holds only static int fields and has a private constructor, so it is never instantiated and
 * serves purely as a table of named numbers. Every value in the class is distinct, and code
 * elsewhere compares against these exact numbers. Changing one value points every user of that
 * name at a different entry, and giving two fields the same value makes them indistinguishable.
 */
public final class R$id {

    /**
     * This field and the other fields declared without an initializer are blank finals. The static
     * block below assigns each of them exactly once. Because they are not compile-time constants,
     * other classes read them from this class at run time rather than copying the number in. They
     * also cannot appear as switch case labels or annotation values, which the initialized fields
     * further down can.
     */
    public static final int btnQuickIns;

    /**
     * This field and btn_send below hold different numbers (2131296593 and 2131296638), so the two
     * spellings are not interchangeable.
     */
    public static final int btnSend;

    public static final int btn_send;

    public static final int customManagerPage;

    public static final int customManagerTab;

    public static final int edtSearchInput;

    public static final int imgIcon;

    public static final int ivClear;

    public static final int ivInsCom;

    public static final int ivSearch;

    public static final int rvQuickIns;

    public static final int title_layout;

    public static final int tvBirth;

    public static final int tvCom;

    public static final int tvComDesc;

    public static final int tvHolidayDate;

    public static final int tvHolidayName;

    /**
     * This field and tv_name are separate entries (2131298713 and 2131298926), so swapping one for
     * the other selects a different item.
     */
    public static final int tvName;

    public static final int tvSearchCancel;

    /**
     * From here to the end of the declarations, each field is exactly one above the field before
     * it. The run goes from 2131298886 up to yuanbao_layout at 2131299292, which is 407 fields in
     * 406 steps. The only gaps in the declared initializers are view_noNetwork and
     * view_refresh_center, which the static block fills in. These fields are compile-time
     * constants, so javac copies the literal number into every class that reads them. A changed
     * value here only reaches those classes once they are recompiled.
     */
    public static final int tv_insured_name = 2131298886;

    public static final int tv_insured_number = 2131298887;

    public static final int tv_insured_sex = 2131298888;

    public static final int tv_insured_title_name = 2131298889;

    public static final int tv_insured_zhengjianhaoma = 2131298890;

    public static final int tv_insured_zhengjianleixing = 2131298891;

    public static final int tv_invite_friends = 2131298892;

    public static final int tv_is_certification = 2131298893;

    public static final int tv_is_realname = 2131298894;

    public static final int tv_jingbanren_invite_code = 2131298895;

    public static final int tv_jingbanren_name = 2131298896;

    public static final int tv_jingbanren_number = 2131298897;

    public static final int tv_job_caption = 2131298898;

    public static final int tv_job_code = 2131298899;

    public static final int tv_like_list = 2131298900;

    public static final int tv_listview_empty = 2131298901;

    public static final int tv_loading = 2131298902;

    public static final int tv_login = 2131298903;

    public static final int tv_main_name = 2131298904;

    public static final int tv_main_name1 = 2131298905;

    public static final int tv_main_pay_time = 2131298906;

    public static final int tv_main_pay_time1 = 2131298907;

    public static final int tv_main_pay_type = 2131298908;

    public static final int tv_main_pay_type1 = 2131298909;

    public static final int tv_main_prod_cale_remium = 2131298910;

    public static final int tv_main_prod_cale_remium1 = 2131298911;

    public static final int tv_max_fee = 2131298912;

    public static final int tv_message = 2131298913;

    public static final int tv_mic_volume = 2131298914;

    public static final int tv_mobile = 2131298915;

    public static final int tv_money = 2131298916;

    public static final int tv_money_branch = 2131298917;

    public static final int tv_more_plan = 2131298918;

    public static final int tv_more_plan_lay = 2131298919;

    public static final int tv_motion = 2131298920;

    public static final int tv_msg = 2131298921;

    public static final int tv_msg_category = 2131298922;

    public static final int tv_msg_category_desc = 2131298923;

    public static final int tv_msg_time = 2131298924;

    public static final int tv_music = 2131298925;

    /**
     * This value is not the same as tvName above. See that field before relying on either.
     */
    public static final int tv_name = 2131298926;

    public static final int tv_name1 = 2131298927;

    public static final int tv_new_pwd = 2131298928;

    public static final int tv_no_data = 2131298929;

    public static final int tv_no_net_work = 2131298930;

    public static final int tv_num = 2131298931;

    public static final int tv_number = 2131298932;

    public static final int tv_order_baddress = 2131298933;

    public static final int tv_order_bbirthday = 2131298934;

    public static final int tv_order_bcardNumber = 2131298935;

    public static final int tv_order_bcardType = 2131298936;

    public static final int tv_order_beginTime = 2131298937;

    public static final int tv_order_bemail = 2131298938;

    public static final int tv_order_beneficiary = 2131298939;

    public static final int tv_order_beneficiary_name = 2131298940;

    public static final int tv_order_benefit_cardNumber = 2131298941;

    public static final int tv_order_bname = 2131298942;

    public static final int tv_order_bphone = 2131298943;

    public static final int tv_order_brelationship = 2131298944;

    public static final int tv_order_bsex = 2131298945;

    public static final int tv_order_cancel = 2131298946;

    public static final int tv_order_certificate_type = 2131298947;

    public static final int tv_order_delete = 2131298948;

    public static final int tv_order_endTime = 2131298949;

    public static final int tv_order_id = 2131298950;

    public static final int tv_order_money = 2131298951;

    public static final int tv_order_moneyTitle = 2131298952;

    public static final int tv_order_not_me = 2131298953;

    public static final int tv_order_order = 2131298954;

    public static final int tv_order_orderNo = 2131298955;

    public static final int tv_order_pay = 2131298956;

    public static final int tv_order_pay_lay = 2131298957;

    public static final int tv_order_percent = 2131298958;

    public static final int tv_order_premium = 2131298959;

    public static final int tv_order_productName = 2131298960;

    public static final int tv_order_protectTime = 2131298961;

    public static final int tv_order_relationship = 2131298962;

    public static final int tv_order_responsible = 2131298963;

    public static final int tv_order_state = 2131298964;

    public static final int tv_order_taddress = 2131298965;

    public static final int tv_order_tbirthday = 2131298966;

    public static final int tv_order_tcardNumber = 2131298967;

    public static final int tv_order_tcardType = 2131298968;

    public static final int tv_order_temail = 2131298969;

    public static final int tv_order_time = 2131298970;

    public static final int tv_order_title = 2131298971;

    public static final int tv_order_tname = 2131298972;

    public static final int tv_order_tphone = 2131298973;

    public static final int tv_order_tsex = 2131298974;

    public static final int tv_order_userName = 2131298975;

    public static final int tv_out_date = 2131298976;

    public static final int tv_out_person = 2131298977;

    public static final int tv_paster = 2131298978;

    public static final int tv_pay_account_name = 2131298979;

    public static final int tv_pay_bank_number = 2131298980;

    public static final int tv_pay_kaihuhang = 2131298981;

    public static final int tv_pay_style = 2131298982;

    public static final int tv_phone = 2131298983;

    public static final int tv_photo = 2131298984;

    public static final int tv_picture = 2131298985;

    public static final int tv_picture_img = 2131298986;

    public static final int tv_plan_cancel = 2131298987;

    public static final int tv_plan_customer = 2131298988;

    public static final int tv_plan_delete = 2131298989;

    public static final int tv_plan_delete_yes = 2131298990;

    public static final int tv_plan_describe = 2131298991;

    public static final int tv_plan_info = 2131298992;

    public static final int tv_plan_money = 2131298993;

    public static final int tv_plan_name = 2131298994;

    public static final int tv_plan_search = 2131298995;

    public static final int tv_plan_title = 2131298996;

    public static final int tv_policy_chengbaoshijian = 2131298997;

    public static final int tv_policy_company = 2131298998;

    public static final int tv_policy_danhao = 2131298999;

    public static final int tv_policy_jiesuanzhuangtai = 2131299000;

    public static final int tv_policy_jujueyuanyin = 2131299001;

    public static final int tv_policy_number = 2131299002;

    public static final int tv_policy_qijian = 2131299003;

    public static final int tv_policy_shengxiaoshijian = 2131299004;

    public static final int tv_policy_shenhe = 2131299005;

    public static final int tv_policy_status = 2131299006;

    public static final int tv_policy_yushoushijian = 2131299007;

    public static final int tv_policy_zongbaofei = 2131299008;

    public static final int tv_poster_product_fee = 2131299009;

    public static final int tv_poster_product_name = 2131299010;

    public static final int tv_poster_product_tgf = 2131299011;

    public static final int tv_pre_policy_number = 2131299012;

    public static final int tv_pre_policy_number1 = 2131299013;

    public static final int tv_product_introduction = 2131299014;

    public static final int tv_product_name = 2131299015;

    public static final int tv_progress = 2131299016;

    public static final int tv_queren_pwd = 2131299017;

    public static final int tv_rank = 2131299018;

    public static final int tv_ranking = 2131299019;

    public static final int tv_ranking_list = 2131299020;

    public static final int tv_record = 2131299021;

    public static final int tv_record_img = 2131299022;

    public static final int tv_remium = 2131299023;

    public static final int tv_remium1 = 2131299024;

    public static final int tv_renewal_name = 2131299025;

    public static final int tv_renewal_num = 2131299026;

    public static final int tv_renewal_reminding_num = 2131299027;

    public static final int tv_resend = 2131299028;

    public static final int tv_returnManagement_beibao = 2131299029;

    public static final int tv_returnManagement_date = 2131299030;

    public static final int tv_returnManagement_money = 2131299031;

    public static final int tv_returnManagement_name = 2131299032;

    public static final int tv_returnManagement_orderFree = 2131299033;

    public static final int tv_returnManagement_orderId = 2131299034;

    public static final int tv_returnManagement_return = 2131299035;

    public static final int tv_returnManagement_toubao = 2131299036;

    public static final int tv_sail_account = 2131299037;

    public static final int tv_sale_name = 2131299038;

    public static final int tv_save = 2131299039;

    public static final int tv_save_image = 2131299040;

    public static final int tv_save_share = 2131299041;

    public static final int tv_search_callPhone = 2131299042;

    public static final int tv_search_headerItem = 2131299043;

    public static final int tv_search_lipeiName = 2131299044;

    public static final int tv_search_record = 2131299045;

    public static final int tv_send_msg_to_public_number = 2131299046;

    public static final int tv_sex = 2131299047;

    public static final int tv_sex_cancel = 2131299048;

    public static final int tv_sex_man = 2131299049;

    public static final int tv_sex_secret = 2131299050;

    public static final int tv_sex_woman = 2131299051;

    public static final int tv_share_friend = 2131299052;

    public static final int tv_share_weixin = 2131299053;

    public static final int tv_slogan = 2131299054;

    public static final int tv_sound_effect = 2131299055;

    public static final int tv_speed = 2131299056;

    public static final int tv_spread = 2131299057;

    public static final int tv_subtitle = 2131299058;

    public static final int tv_team_account = 2131299059;

    public static final int tv_team_name = 2131299060;

    public static final int tv_technical_support = 2131299061;

    public static final int tv_tel = 2131299062;

    public static final int tv_time = 2131299063;

    public static final int tv_time_branch = 2131299064;

    public static final int tv_title = 2131299065;

    public static final int tv_title_left = 2131299066;

    public static final int tv_title_right = 2131299067;

    public static final int tv_total = 2131299068;

    public static final int tv_total_income = 2131299069;

    public static final int tv_total_value = 2131299070;

    public static final int tv_touch = 2131299071;

    public static final int tv_triple_chorus = 2131299072;

    public static final int tv_triple_img = 2131299073;

    public static final int tv_ui_nickname = 2131299074;

    public static final int tv_ui_user_id = 2131299075;

    public static final int tv_unavailable_income = 2131299076;

    public static final int tv_upload = 2131299077;

    public static final int tv_upload_progress = 2131299078;

    public static final int tv_upload_speed = 2131299079;

    public static final int tv_upload_success = 2131299080;

    public static final int tv_upload_tips = 2131299081;

    public static final int tv_uploading = 2131299082;

    public static final int tv_welcome_commit = 2131299083;

    public static final int tv_wrong_tips = 2131299084;

    public static final int tv_year = 2131299085;

    public static final int tv_yuan = 2131299086;

    public static final int tv_yuan1 = 2131299087;

    public static final int tv_zhengce = 2131299088;

    public static final int two = 2131299089;

    public static final int two_head = 2131299090;

    public static final int two_line = 2131299091;

    public static final int two_name = 2131299092;

    public static final int two_policy = 2131299093;

    public static final int two_policy_value = 2131299094;

    public static final int two_team_name = 2131299095;

    public static final int two_total = 2131299096;

    public static final int tx_music_name = 2131299097;

    public static final int tx_video_review_status = 2131299098;

    public static final int txt_cancel = 2131299099;

    public static final int txt_title = 2131299100;

    public static final int type_tv = 2131299101;

    public static final int ugckit_mixrecord_playerviews = 2131299102;

    public static final int under_line_view = 2131299103;

    public static final int underline_customer_manage_layout = 2131299104;

    public static final int underline_order_count_tv = 2131299105;

    public static final int uniform = 2131299106;

    public static final int unlabeled = 2131299107;

    public static final int unregiste_tv = 2131299108;

    public static final int up = 2131299109;

    public static final int update_desc_tv = 2131299110;

    public static final int update_layout = 2131299111;

    public static final int update_progress_bar = 2131299112;

    public static final int upload_detail = 2131299113;

    public static final int upload_file_tv = 2131299114;

    public static final int upload_tv = 2131299115;

    public static final int upload_video_layout = 2131299116;

    public static final int useLogo = 2131299117;

    public static final int user_iv = 2131299118;

    public static final int user_name_tv = 2131299119;

    public static final int user_phone = 2131299120;

    public static final int user_role_name_tv = 2131299121;

    public static final int usericon_iv = 2131299122;

    public static final int userinfo_layout = 2131299123;

    public static final int username = 2131299124;

    public static final int v21 = 2131299125;

    public static final int v_cardType = 2131299126;

    public static final int v_divider = 2131299127;

    public static final int v_home_footer = 2131299128;

    public static final int v_home_honour = 2131299129;

    public static final int v_home_hotTitle = 2131299130;

    public static final int v_home_plan_item = 2131299131;

    public static final int v_hot_product = 2131299132;

    public static final int v_item_plan = 2131299133;

    public static final int v_jujue_line = 2131299134;

    public static final int v_line = 2131299135;

    public static final int v_order = 2131299136;

    public static final int v_order_deleteGroup = 2131299137;

    public static final int v_order_empty = 2131299138;

    public static final int v_order_loading = 2131299139;

    public static final int v_plan_cover = 2131299140;

    public static final int v_plan_deleteGroup = 2131299141;

    public static final int v_plan_group = 2131299142;

    public static final int v_red_group = 2131299143;

    public static final int v_search_content = 2131299144;

    public static final int v_search_noData = 2131299145;

    public static final int v_search_offset = 2131299146;

    public static final int v_search_titleView = 2131299147;

    public static final int v_title = 2131299148;

    public static final int v_user = 2131299149;

    public static final int v_vertical_line = 2131299150;

    public static final int validate_edt = 2131299151;

    public static final int value_tv = 2131299152;

    public static final int verification_code = 2131299153;

    public static final int version_layout = 2131299154;

    public static final int version_textview = 2131299155;

    public static final int vertical = 2131299156;

    public static final int vertical_divider = 2131299157;

    public static final int vertical_view_pager = 2131299158;

    public static final int video_album_layout = 2131299159;

    public static final int video_bottom_layout = 2131299160;

    public static final int video_choose_layout = 2131299161;

    public static final int video_chorus = 2131299162;

    public static final int video_cut_layout = 2131299163;

    public static final int video_cutter_layout = 2131299164;

    public static final int video_desc_tv = 2131299165;

    public static final int video_edit = 2131299166;

    public static final int video_edit_layout = 2131299167;

    public static final int video_edit_view = 2131299168;

    public static final int video_effect_layout = 2131299169;

    public static final int video_footer = 2131299170;

    public static final int video_header = 2131299171;

    public static final int video_iv = 2131299172;

    public static final int video_line = 2131299173;

    public static final int video_pager = 2131299174;

    public static final int video_play_layout = 2131299175;

    public static final int video_progress_view = 2131299176;

    public static final int video_publish_layout = 2131299177;

    public static final int video_record_layout = 2131299178;

    public static final int video_view = 2131299179;

    public static final int view_bottom = 2131299180;

    public static final int view_cancel = 2131299181;

    public static final int view_divider = 2131299182;

    public static final int view_noData = 2131299183;

    /**
     * This field has no initializer here. The static block assigns it 2131299184, which fills the
     * slot between view_noData (2131299183) and view_no_data (2131299185). Moving or deleting that
     * assignment breaks the one-step run and leaves a blank final unassigned, which the compiler
     * rejects.
     */
    public static final int view_noNetwork;

    /**
     * This differs from view_noData and view_noNetwork only in spelling, and each of the three
     * holds its own number.
     */
    public static final int view_no_data = 2131299185;

    public static final int view_no_msg_data = 2131299186;

    public static final int view_no_record = 2131299187;

    public static final int view_offset_helper = 2131299188;

    public static final int view_overlay = 2131299189;

    public static final int view_pager = 2131299190;

    public static final int view_poster = 2131299191;

    public static final int view_record_click_shot = 2131299192;

    public static final int view_record_click_shot_bkg = 2131299193;

    public static final int view_record_touch_shot = 2131299194;

    public static final int view_record_touch_shot_bkg = 2131299195;

    public static final int view_refresh = 2131299196;

    /**
     * This field is assigned 2131299197 in the static block, between view_refresh (2131299196) and
     * view_search_hot_product (2131299198). It behaves like the other blank finals: callers read
     * it at run time, and it is not usable where a constant expression is required.
     */
    public static final int view_refresh_center;

    public static final int view_search_hot_product = 2131299198;

    public static final int view_take_photo = 2131299199;

    public static final int view_take_photo_bkg = 2131299200;

    public static final int vip_layout = 2131299201;

    public static final int vip_progress_tv = 2131299202;

    public static final int vip_tv = 2131299203;

    public static final int visible = 2131299204;

    public static final int visit_customer_layout = 2131299205;

    public static final int visit_details_name = 2131299206;

    public static final int visit_details_plan = 2131299207;

    public static final int visit_details_plan_line = 2131299208;

    public static final int visit_details_plan_title = 2131299209;

    public static final int visit_details_start_time = 2131299210;

    public static final int visit_details_stop_time = 2131299211;

    public static final int visit_details_summary = 2131299212;

    public static final int visit_details_time = 2131299213;

    public static final int visit_plan_list_list = 2131299214;

    public static final int visit_record_insure = 2131299215;

    public static final int visit_record_list = 2131299216;

    public static final int visit_record_list_null = 2131299217;

    public static final int visit_record_reset = 2131299218;

    public static final int visit_record_start_time = 2131299219;

    public static final int visit_record_stop_time = 2131299220;

    public static final int visit_record_user = 2131299221;

    public static final int visit_summary_content = 2131299222;

    public static final int visit_summary_num_input = 2131299223;

    public static final int visit_summary_num_total = 2131299224;

    public static final int visit_summary_ok = 2131299225;

    public static final int vp_calendar = 2131299226;

    public static final int vp_certification = 2131299227;

    public static final int vp_customer_detail = 2131299228;

    public static final int vp_customer_info = 2131299229;

    public static final int vp_order = 2131299230;

    public static final int vp_policy_management = 2131299231;

    public static final int vp_poster = 2131299232;

    public static final int vp_poster_product = 2131299233;

    public static final int vp_renewal_reminding = 2131299234;

    public static final int vp_week = 2131299235;

    public static final int waiting_layout = 2131299236;

    public static final int warning_tv = 2131299237;

    public static final int web_btn = 2131299238;

    public static final int web_layout = 2131299239;

    public static final int web_view = 2131299240;

    public static final int week_day_tv = 2131299241;

    public static final int week_tv = 2131299242;

    public static final int weight_edt = 2131299243;

    public static final int weight_layout = 2131299244;

    public static final int weixin_frend_layout = 2131299245;

    public static final int weixin_layout = 2131299246;

    public static final int welcode_edt = 2131299247;

    public static final int welcode_iv = 2131299248;

    public static final int welcode_layout = 2131299249;

    public static final int welcome_tv = 2131299250;

    public static final int withText = 2131299251;

    public static final int withdrawals_bank_icon = 2131299252;

    public static final int withdrawals_bank_name = 2131299253;

    public static final int withdrawals_bank_no = 2131299254;

    public static final int withdrawals_content = 2131299255;

    public static final int withdrawals_doall = 2131299256;

    public static final int withdrawals_erro = 2131299257;

    public static final int withdrawals_finish_amount = 2131299258;

    public static final int withdrawals_finish_bank = 2131299259;

    public static final int withdrawals_finish_content = 2131299260;

    public static final int withdrawals_finish_cost = 2131299261;

    public static final int withdrawals_finish_img = 2131299262;

    public static final int withdrawals_finish_ok = 2131299263;

    public static final int withdrawals_finish_title = 2131299264;

    public static final int withdrawals_free_times = 2131299265;

    public static final int withdrawals_input = 2131299266;

    public static final int withdrawals_input_delete = 2131299267;

    public static final int withdrawals_min_amount = 2131299268;

    public static final int withdrawals_ok = 2131299269;

    public static final int word_et_content = 2131299270;

    public static final int word_tv_cancel = 2131299271;

    public static final int word_tv_done = 2131299272;

    public static final int work_num = 2131299273;

    public static final int worker_count_label_tv = 2131299274;

    public static final int worker_count_tv = 2131299275;

    public static final int wrap = 2131299276;

    public static final int wrap_content = 2131299277;

    public static final int wvPopwin = 2131299278;

    public static final int wx_edt = 2131299279;

    public static final int wx_layout = 2131299280;

    public static final int wx_login = 2131299281;

    public static final int wxbind_state_tv = 2131299282;

    public static final int xiaobao_layout = 2131299283;

    public static final int xrecyclerview = 2131299284;

    public static final int year = 2131299285;

    public static final int year_income_edt = 2131299286;

    public static final int year_income_layout = 2131299287;

    public static final int year_tv = 2131299288;

    public static final int yes = 2131299289;

    public static final int yesId = 2131299290;

    public static final int yuanbao_iv = 2131299291;

    public static final int yuanbao_layout = 2131299292;

    static {
        // Each blank final declared above must be definitely assigned exactly once in this block.
        // Leaving one out, or assigning one twice, is a compile error. No assignment reads another
        // field, so the order of the lines has no effect on the values.
        ivClear = 2131297424;
        edtSearchInput = 2131297001;
        tvName = 2131298713;
        // ivClear, ivInsCom and ivSearch take three consecutive numbers, 2131297424 to 2131297426,
        // matching the alphabetical order of their names.
        ivSearch = 2131297426;
        // tvBirth through tvName take 2131298708 to 2131298713, and this field takes 2131298715.
        // No field in this class holds 2131298714.
        tvSearchCancel = 2131298715;
        view_noNetwork = 2131299184;
        title_layout = 2131298663;
        // btnQuickIns and btnSend are adjacent (2131296592 and 2131296593). btn_send sits
        // elsewhere at 2131296638.
        btnQuickIns = 2131296592;
        btnSend = 2131296593;
        btn_send = 2131296638;
        // This is the only source of this field's value. It must stay 2131299197 to keep the
        // one-step run of initialized fields unbroken around it.
        view_refresh_center = 2131299197;
        rvQuickIns = 2131298248;
        tvCom = 2131298709;
        tvComDesc = 2131298710;
        tvHolidayName = 2131298712;
        tvHolidayDate = 2131298711;
        tvBirth = 2131298708;
        imgIcon = 2131297286;
        // customManagerPage (2131296891) sorts before customManagerTab (2131296892), so the
        // numbers follow the names even though the assignments appear in the opposite order.
        customManagerTab = 2131296892;
        customManagerPage = 2131296891;
        ivInsCom = 2131297425;
    }

    /**
     * The private constructor stops instances from being created, and the final class stops
     * subclasses. All access goes through the static fields.
     */
    private R$id() {
    }
}
