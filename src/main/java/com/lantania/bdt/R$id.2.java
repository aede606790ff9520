package com.lantania.bdt;

// Generated resource-identifier class holding view identifier constants.
public final class R$id {
  /**
   * Each value packs three fields as 0xPPTTEEEE: a package byte, a type byte, then a 16-bit entry
   * index. For get_cash_btn, 0x7f090375 splits into package 0x7f, type 0x09 and entry 0x0375,
   * which is 885. Every value with an initializer here shares the 0x7f09 upper half, so only the
   * low 16 bits tell them apart.
   */
  public static final int get_cash_btn = 0x7f090375;

  /**
   * These are compile-time constants, so Java copies the literal value into every class that reads
   * them, including switch case labels. Changing a value here has no effect on callers that are
   * already compiled until they are rebuilt as well.
   */
  public static final int ghost_view = 0x7f090376;

  /**
   * Entry indexes go up by exactly one per name, in the same order as the names: ghost_view is
   * 0x0376 and this one is 0x0377. Inserting a name moves every later value up by one, so callers
   * must be rebuilt together with this class.
   */
  public static final int glide_custom_view_target_tag = 0x7f090377;

  public static final int go_makeorder = 0x7f090378;

  public static final int gold_tv = 0x7f090379;

  /**
   * This is an identifier that happens to be spelled like a visibility keyword. It is not
   * View.GONE, whose value is 8, and it must not be passed where a visibility flag is expected.
   */
  public static final int gone = 0x7f09037a;

  public static final int grid_recycler = 0x7f09037b;

  public static final int gridview_layout = 0x7f09037c;

  public static final int group_divider = 0x7f09037d;

  public static final int groups = 0x7f09037e;

  public static final int handle_view = 0x7f09037f;

  public static final int have_btn = 0x7f090380;

  public static final int have_read = 0x7f090381;

  public static final int hb = 0x7f090382;

  public static final int head_arrowImageView = 0x7f090383;

  public static final int head_contentLayout = 0x7f090384;

  public static final int head_lastUpdatedTextView = 0x7f090385;

  public static final int head_progressBar = 0x7f090386;

  public static final int head_tipsTextView = 0x7f090387;

  public static final int header_home = 0x7f090388;

  public static final int header_layout = 0x7f090389;

  public static final int header_view = 0x7f09038a;

  public static final int heal_layout = 0x7f09038b;

  public static final int health_btn = 0x7f09038c;

  public static final int heart_iv = 0x7f09038d;

  public static final int heart_tv = 0x7f09038e;

  public static final int height_edt = 0x7f09038f;

  public static final int height_layout = 0x7f090390;

  public static final int hms_message_text = 0x7f090391;

  public static final int hms_progress_bar = 0x7f090392;

  public static final int hms_progress_text = 0x7f090393;

  public static final int holder_info_container = 0x7f090394;

  public static final int home = 0x7f090395;

  /**
   * Names are ordered by character code, not alphabetically ignoring case or punctuation. homeAsUp
   * follows home because a shorter prefix sorts first, and it comes before home_ad_banner because
   * 'A' (0x41) is lower than '_' (0x5F).
   */
  public static final int homeAsUp = 0x7f090396;

  public static final int home_ad_banner = 0x7f090397;

  public static final int home_noticeView = 0x7f090398;

  public static final int home_tv = 0x7f090399;

  public static final int honor_iv = 0x7f09039a;

  public static final int honor_layout = 0x7f09039b;

  public static final int honor_redpoint_iv = 0x7f09039c;

  /**
   * This is only an identifier, like gone, invisible and italic. Its value has no orientation
   * meaning and should not be compared with orientation constants.
   */
  public static final int horizontal = 0x7f09039d;

  public static final int host_name = 0x7f09039e;

  public static final int hot_iv = 0x7f09039f;

  public static final int hot_line = 0x7f0903a0;

  public static final int hot_line_layout = 0x7f0903a1;

  public static final int hotline = 0x7f0903a2;

  public static final int hour = 0x7f0903a3;

  public static final int hours = 0x7f0903a4;

  public static final int house_info_container = 0x7f0903a5;

  public static final int house_info_layout = 0x7f0903a6;

  public static final int house_location_layout = 0x7f0903a7;

  public static final int house_location_tv = 0x7f0903a8;

  public static final int house_postal_edt = 0x7f0903a9;

  public static final int house_postal_layout = 0x7f0903aa;

  public static final int house_postalcode_layout = 0x7f0903ab;

  public static final int house_relation_layout = 0x7f0903ac;

  public static final int house_relation_tv = 0x7f0903ad;

  public static final int house_situation_edt = 0x7f0903ae;

  public static final int house_situation_layout = 0x7f0903af;

  public static final int house_structure_layout = 0x7f0903b0;

  public static final int house_structure_tv = 0x7f0903b1;

  public static final int house_title_layout = 0x7f0903b2;

  public static final int house_type_layout = 0x7f0903b3;

  public static final int house_type_tv = 0x7f0903b4;

  /**
   * Because the top byte is 0x7f, the sign bit is clear, so every value here is a positive int,
   * never 0 and never -1, which is View.NO_ID. A field that holds 0 or -1 to mean "no id" can
   * therefore never match any of these.
   */
  public static final int hrhb_card_iv_QR_code = 0x7f0903b5;

  public static final int hrhb_card_iv_QR_code_set = 0x7f0903b6;

  public static final int hrhb_card_iv_head_portrait = 0x7f0903b7;

  public static final int hrhb_card_iv_message = 0x7f0903b8;

  public static final int hrhb_card_iv_phone = 0x7f0903b9;

  public static final int hrhb_card_tv_brand = 0x7f0903ba;

  public static final int hrhb_card_tv_forward = 0x7f0903bb;

  public static final int hrhb_card_tv_name = 0x7f0903bc;

  public static final int hrhb_card_tv_sign = 0x7f0903bd;

  public static final int hrhb_certification_bottom = 0x7f0903be;

  public static final int hrhb_certification_et_name = 0x7f0903bf;

  public static final int hrhb_certification_et_num = 0x7f0903c0;

  public static final int hrhb_certification_tv_real_name = 0x7f0903c1;

  public static final int hrhb_claims_recycler = 0x7f0903c2;

  public static final int hrhb_fankui_tv_num_total = 0x7f0903c3;

  public static final int hrhb_feedback_et_content = 0x7f0903c4;

  public static final int hrhb_feedback_et_tel = 0x7f0903c5;

  public static final int hrhb_feedback_tv_commit = 0x7f0903c6;

  public static final int hrhb_feedback_tv_num_input = 0x7f0903c7;

  public static final int hrhb_help_web = 0x7f0903c8;

  public static final int hrhb_lipei_iv_logo = 0x7f0903c9;

  public static final int hrhb_lipei_tv_name = 0x7f0903ca;

  public static final int hrhb_lipei_tv_phone = 0x7f0903cb;

  public static final int hrhb_set_QR_code_iv_head_portraits = 0x7f0903cc;

  public static final int hrhb_set_QR_code_tv_album = 0x7f0903cd;

  public static final int hrhb_set_new_tel_et_num = 0x7f0903ce;

  public static final int hrhb_set_new_tel_et_tel = 0x7f0903cf;

  public static final int hrhb_set_new_tel_tv_num = 0x7f0903d0;

  public static final int hrhb_set_new_tel_tv_wancheng = 0x7f0903d1;

  public static final int hrhb_set_old_tel_et_num = 0x7f0903d2;

  public static final int hrhb_set_old_tel_et_tel = 0x7f0903d3;

  public static final int hrhb_set_old_tel_tv_next = 0x7f0903d4;

  public static final int hrhb_set_old_tel_tv_num = 0x7f0903d5;

  public static final int hrhb_set_signature_et_sign = 0x7f0903d6;

  public static final int hrhb_set_signature_tv_num_input = 0x7f0903d7;

  public static final int hrhb_set_signature_tv_num_total = 0x7f0903d8;

  public static final int hrhb_setpwd_et_newpwd = 0x7f0903d9;

  public static final int hrhb_setpwd_et_oldpwd = 0x7f0903da;

  public static final int hrhb_setpwd_et_queren_newpwd = 0x7f0903db;

  public static final int hrhb_setting_ll_about_us = 0x7f0903dc;

  public static final int hrhb_setting_ll_contact_us = 0x7f0903dd;

  public static final int hrhb_setting_ll_feedback = 0x7f0903de;

  public static final int hrhb_setting_ll_huancun = 0x7f0903df;

  public static final int hrhb_setting_ll_permission = 0x7f0903e0;

  public static final int hrhb_setting_ll_tuiguang = 0x7f0903e1;

  public static final int hrhb_setting_ll_tuiguang_line = 0x7f0903e2;

  public static final int hrhb_setting_ll_update = 0x7f0903e3;

  public static final int hrhb_setting_ll_welcomeCode = 0x7f0903e4;

  public static final int hrhb_setting_ll_welcomeCode_line = 0x7f0903e5;

  public static final int hrhb_setting_tv_about_us = 0x7f0903e6;

  public static final int hrhb_setting_tv_contact_us = 0x7f0903e7;

  public static final int hrhb_setting_tv_exit = 0x7f0903e8;

  public static final int hrhb_setting_tv_feedback = 0x7f0903e9;

  public static final int hrhb_setting_tv_huancun = 0x7f0903ea;

  public static final int hrhb_setting_tv_tuiguang = 0x7f0903eb;

  public static final int hrhb_setting_tv_update = 0x7f0903ec;

  public static final int huifang_iv = 0x7f0903ed;

  public static final int huizhi_layout = 0x7f0903ee;

  public static final int huizhi_num = 0x7f0903ef;

  public static final int ic_cover = 0x7f0903f0;

  public static final int icon = 0x7f0903f1;

  public static final int icon_group = 0x7f0903f2;

  public static final int icon_iv = 0x7f0903f3;

  public static final int icon_layout = 0x7f0903f4;

  public static final int id_back_iv = 0x7f0903f5;

  public static final int id_bottomview = 0x7f0903f6;

  public static final int id_front_iv = 0x7f0903f7;

  public static final int id_indicatorview = 0x7f0903f8;

  public static final int id_topview = 0x7f0903f9;

  public static final int idcard_edt = 0x7f0903fa;

  public static final int idcard_tv = 0x7f0903fb;

  public static final int idno_layout = 0x7f0903fc;

  public static final int ifRoom = 0x7f0903fd;

  public static final int iknow_tv = 0x7f0903fe;

  public static final int image = 0x7f0903ff;

  public static final int imageView = 0x7f090400;

  public static final int image_snapshot_view = 0x7f090401;

  public static final int image_view_crop = 0x7f090402;

  public static final int image_view_logo = 0x7f090403;

  public static final int imgBtn_back = 0x7f090404;

  public static final int imgBtn_follow_shot = 0x7f090405;

  public static final int imgIcon;

  public static final int imgRichpushBtnBack = 0x7f090407;

  public static final int imgView = 0x7f090408;

  public static final int img_activity_center = 0x7f090409;

  public static final int img_ad_image = 0x7f09040a;

  public static final int img_arrow = 0x7f09040b;

  public static final int img_ban = 0x7f09040c;

  public static final int img_bottom_arrow = 0x7f09040d;

  public static final int img_brand_icon = 0x7f09040e;

  public static final int img_company = 0x7f09040f;

  public static final int img_company_search_icon = 0x7f090410;

  public static final int img_customer_message = 0x7f090411;

  public static final int img_customer_phone = 0x7f090412;

  public static final int img_delete_icon = 0x7f090413;

  public static final int img_detailItem_check = 0x7f090414;

  public static final int img_detail_call = 0x7f090415;

  public static final int img_detail_callPhone = 0x7f090416;

  public static final int img_detail_message = 0x7f090417;

  public static final int img_help_indicator = 0x7f090418;

  public static final int img_home_icon = 0x7f090419;

  public static final int img_hot_icon = 0x7f09041a;

  public static final int img_icon = 0x7f09041b;

  public static final int img_insurance = 0x7f09041c;

  public static final int img_layout = 0x7f09041d;

  public static final int img_plan_icon = 0x7f09041e;

  public static final int img_red_bg = 0x7f09041f;

  public static final int img_red_close = 0x7f090420;

  public static final int img_search_icon = 0x7f090421;

  public static final int img_setting_switch = 0x7f090422;

  public static final int import_iv = 0x7f090423;

  public static final int income_fragment = 0x7f090424;

  public static final int income_source_layout = 0x7f090425;

  public static final int income_source_tv = 0x7f090426;

  public static final int income_source_tv_tou = 0x7f090427;

  public static final int index_tv = 0x7f090428;

  public static final int indicator_layout = 0x7f090429;

  public static final int info = 0x7f09042a;

  public static final int info_area = 0x7f09042b;

  public static final int info_layout = 0x7f09042c;

  public static final int info_show_layout = 0x7f09042d;

  public static final int ins_age_tv = 0x7f09042e;

  public static final int ins_amount_tv = 0x7f09042f;

  public static final int ins_catagory_tv = 0x7f090430;

  public static final int ins_container = 0x7f090431;

  public static final int ins_desc2_tv = 0x7f090432;

  public static final int ins_desc_tv = 0x7f090433;

  public static final int ins_description_tv = 0x7f090434;

  public static final int ins_fee_edt = 0x7f090435;

  public static final int ins_fee_layout = 0x7f090436;

  public static final int ins_fee_tv = 0x7f090437;

  public static final int ins_iv = 0x7f090438;

  public static final int ins_name_tv = 0x7f090439;

  public static final int ins_people_container = 0x7f09043a;

  public static final int ins_people_tv = 0x7f09043b;

  public static final int ins_period_label = 0x7f09043c;

  public static final int ins_period_tv = 0x7f09043d;

  public static final int ins_peroid_tv = 0x7f09043e;

  public static final int ins_range_tv = 0x7f09043f;

  public static final int ins_tag1_tv = 0x7f090440;

  public static final int ins_tag2_tv = 0x7f090441;

  public static final int ins_title_tv = 0x7f090442;

  public static final int insperson_card_edt = 0x7f090443;

  public static final int insurance_colorBg = 0x7f090444;

  public static final int insurance_condition_grid = 0x7f090445;

  public static final int insurance_conditon_iv = 0x7f090446;

  public static final int insurance_conditon_lay = 0x7f090447;

  public static final int insurance_conditon_tv = 0x7f090448;

  public static final int insurance_count = 0x7f090449;

  public static final int insurance_detail = 0x7f09044a;

  public static final int insurance_fee_tv = 0x7f09044b;

  public static final int insurance_group = 0x7f09044c;

  public static final int insurance_icon_iv = 0x7f09044d;

  public static final int insurance_linear = 0x7f09044e;

  public static final int insurance_money = 0x7f09044f;

  public static final int insurance_name_tv = 0x7f090450;

  public static final int insurance_region_grid = 0x7f090451;

  public static final int insurance_region_iv = 0x7f090452;

  public static final int insurance_region_lay = 0x7f090453;

  public static final int insurance_region_tv = 0x7f090454;

  public static final int insures_container = 0x7f090455;

  /**
   * This is an identifier value, not View.INVISIBLE, whose value is 4. The same rule applies as
   * for gone.
   */
  public static final int invisible = 0x7f090456;

  public static final int islongeff_layout = 0x7f090457;

  public static final int islongeff_switch = 0x7f090458;

  public static final int islongeff_value = 0x7f090459;

  public static final int italic = 0x7f09045a;

  /**
   * This sorts ahead of item_address_tv because 'B' has a lower code than '_'. Camel-case names
   * therefore come before underscore-separated names that share the same prefix.
   */
  public static final int itemBirthNull = 0x7f09045b;

  public static final int itemFeastNull = 0x7f09045c;

  public static final int item_address_tv = 0x7f09045d;

  public static final int item_click_layout = 0x7f09045e;

  public static final int item_customer_visit_change = 0x7f09045f;

  public static final int item_customer_visit_content = 0x7f090460;

  public static final int item_customer_visit_delete = 0x7f090461;

  public static final int item_customer_visit_edit = 0x7f090462;

  public static final int item_customer_visit_temporary = 0x7f090463;

  public static final int item_customer_visit_time = 0x7f090464;

  public static final int item_customer_visit_title = 0x7f090465;

  public static final int item_day_info_lay = 0x7f090466;

  public static final int item_image = 0x7f090467;

  public static final int item_iv = 0x7f090468;

  public static final int item_layout = 0x7f090469;

  public static final int item_list = 0x7f09046a;

  public static final int item_my_reply_ans_content = 0x7f09046b;

  public static final int item_my_reply_ans_time = 0x7f09046c;

  public static final int item_my_reply_que_content = 0x7f09046d;

  public static final int item_my_reply_que_time = 0x7f09046e;

  public static final int item_policy_management_header = 0x7f09046f;

  public static final int item_policy_management_icon = 0x7f090470;

  public static final int item_policy_management_letter = 0x7f090471;

  public static final int item_policy_management_line = 0x7f090472;

  public static final int item_policy_management_name = 0x7f090473;

  public static final int item_policy_management_open = 0x7f090474;

  public static final int item_policy_management_phone = 0x7f090475;

  public static final int item_policy_management_prdName = 0x7f090476;

  public static final int item_prd_feature_lay = 0x7f090477;

  public static final int item_renewal_reminding_header = 0x7f090478;

  public static final int item_renewal_reminding_icon = 0x7f090479;

  public static final int item_renewal_reminding_letter = 0x7f09047a;

  public static final int item_renewal_reminding_line = 0x7f09047b;

  public static final int item_renewal_reminding_money = 0x7f09047c;

  public static final int item_renewal_reminding_name = 0x7f09047d;

  public static final int item_renewal_reminding_open = 0x7f09047e;

  public static final int item_renewal_reminding_phone = 0x7f09047f;

  public static final int item_renewal_reminding_pro_name = 0x7f090480;

  public static final int item_renewal_reminding_time = 0x7f090481;

  public static final int item_swipe_view = 0x7f090482;

  public static final int item_time_iv = 0x7f090483;

  public static final int item_time_tv = 0x7f090484;

  public static final int item_touch_helper_previous_elevation = 0x7f090485;

  public static final int item_tv = 0x7f090486;

  public static final int item_visit_record_content_lay = 0x7f090487;

  public static final int item_visit_record_line = 0x7f090488;

  public static final int item_visit_record_name = 0x7f090489;

  public static final int item_visit_record_start = 0x7f09048a;

  public static final int item_visit_record_stop = 0x7f09048b;

  public static final int item_visit_record_title = 0x7f09048c;

  public static final int item_visit_record_title_lay = 0x7f09048d;

  public static final int item_zhenxuan = 0x7f09048e;

  public static final int ivBirthday = 0x7f09048f;

  public static final int ivClear;

  public static final int ivInsCom;

  public static final int ivSearch;

  public static final int iv_about_back = 0x7f090493;

  public static final int iv_add = 0x7f090494;

  public static final int iv_agree = 0x7f090495;

  public static final int iv_album_content_button = 0x7f090496;

  public static final int iv_album_content_image = 0x7f090497;

  public static final int iv_aspect = 0x7f090498;

  public static final int iv_aspect_first = 0x7f090499;

  public static final int iv_aspect_fourth = 0x7f09049a;

  public static final int iv_aspect_mask = 0x7f09049b;

  public static final int iv_aspect_second = 0x7f09049c;

  public static final int iv_aspect_third = 0x7f09049d;

  public static final int iv_beauty = 0x7f09049e;

  public static final int iv_benefit_arrow = 0x7f09049f;

  public static final int iv_benefit_call = 0x7f0904a0;

  public static final int iv_blur_thumbnail = 0x7f0904a1;

  public static final int iv_bubble_del = 0x7f0904a2;

  public static final int iv_close = 0x7f0904a3;

  public static final int iv_close_share = 0x7f0904a4;

  public static final int iv_company_branch = 0x7f0904a5;

  public static final int iv_controller_root = 0x7f0904a6;

  public static final int iv_controller_rotation_left = 0x7f0904a7;

  public static final int iv_controller_rotation_right = 0x7f0904a8;

  public static final int iv_controller_scale_big = 0x7f0904a9;

  public static final int iv_controller_scale_small = 0x7f0904aa;

  public static final int iv_countdown = 0x7f0904ab;

  public static final int iv_customer_sex = 0x7f0904ac;

  /**
   * The trailing underscore makes this a separate name with its own entry, 0x04ad, one above
   * iv_customer_sex at 0x04ac. The two are easy to mix up when typing, but they are distinct
   * identifiers.
   */
  public static final int iv_customer_sex_ = 0x7f0904ad;

  public static final int iv_del = 0x7f0904ae;

  public static final int iv_delete_last_part = 0x7f0904af;

  public static final int iv_delete_record = 0x7f0904b0;

  public static final int iv_delete_search = 0x7f0904b1;

  public static final int iv_end_view = 0x7f0904b2;

  public static final int iv_expend = 0x7f0904b3;

  public static final int iv_gallery_preview_image = 0x7f0904b4;

  public static final int iv_head_cut = 0x7f0904b5;

  public static final int iv_head_title = 0x7f0904b6;

  public static final int iv_home = 0x7f0904b7;

  public static final int iv_home_toggle_tgf = 0x7f0904b8;

  public static final int iv_home_vis = 0x7f0904b9;

  public static final int iv_huizhi = 0x7f0904ba;

  public static final int iv_icon = 0x7f0904bb;

  public static final int iv_insurance_arrow = 0x7f0904bc;

  public static final int iv_insurance_branch = 0x7f0904bd;

  public static final int iv_insure_call = 0x7f0904be;

  public static final int iv_insured_arrow = 0x7f0904bf;

  public static final int iv_insured_call = 0x7f0904c0;

  public static final int iv_jingbanren_call = 0x7f0904c1;

  public static final int iv_layout = 0x7f0904c2;

  public static final int iv_mine = 0x7f0904c3;

  public static final int iv_msg_icon = 0x7f0904c4;

  public static final int iv_msg_red_tip = 0x7f0904c5;

  public static final int iv_music = 0x7f0904c6;

  public static final int iv_music_icon = 0x7f0904c7;

  public static final int iv_music_logo = 0x7f0904c8;

  public static final int iv_music_mask = 0x7f0904c9;

  public static final int iv_new_msg = 0x7f0904ca;

  public static final int iv_new_msg_title = 0x7f0904cb;

  public static final int iv_news = 0x7f0904cc;

  public static final int iv_news_title = 0x7f0904cd;

  public static final int iv_no_data = 0x7f0904ce;

  public static final int iv_paster = 0x7f0904cf;

  public static final int iv_phone = 0x7f0904d0;

  public static final int iv_play = 0x7f0904d1;

  public static final int iv_player_slider = 0x7f0904d2;

  public static final int iv_policy_service = 0x7f0904d3;

  public static final int iv_poster = 0x7f0904d4;

  public static final int iv_privacy = 0x7f0904d5;

  public static final int iv_product = 0x7f0904d6;

  public static final int iv_qr = 0x7f0904d7;

  public static final int iv_record_pause = 0x7f0904d8;

  public static final int iv_renewal_reminding = 0x7f0904d9;

  public static final int iv_rotate = 0x7f0904da;

  public static final int iv_select = 0x7f0904db;

  public static final int iv_select_f = 0x7f0904dc;

  public static final int iv_select_p = 0x7f0904dd;

  public static final int iv_service = 0x7f0904de;

  public static final int iv_service_title = 0x7f0904df;

  public static final int iv_set = 0x7f0904e0;

  public static final int iv_set_title = 0x7f0904e1;

  public static final int iv_slider = 0x7f0904e2;

  public static final int iv_snapshot_photo = 0x7f0904e3;

  public static final int iv_sound_effect = 0x7f0904e4;

  public static final int iv_sound_effect_mask = 0x7f0904e5;

  public static final int iv_start_view = 0x7f0904e6;

  public static final int iv_stay_pay = 0x7f0904e7;

  public static final int iv_stay_visit = 0x7f0904e8;

  public static final int iv_switch_camera = 0x7f0904e9;

  public static final int iv_team_edit = 0x7f0904ea;

  public static final int iv_thumb = 0x7f0904eb;

  public static final int iv_thumbnail = 0x7f0904ec;

  public static final int iv_title_right = 0x7f0904ed;

  public static final int iv_title_right_2 = 0x7f0904ee;

  public static final int iv_torch = 0x7f0904ef;

  public static final int iv_ui_head = 0x7f0904f0;

  public static final int iv_undo = 0x7f0904f1;

  public static final int iv_vercode = 0x7f0904f2;

  public static final int iv_video_progress_thumbnail = 0x7f0904f3;

  public static final int iv_voice_wave = 0x7f0904f4;

  public static final int job_group = 0x7f0904f5;

  public static final int job_layout = 0x7f0904f6;

  public static final int job_listview = 0x7f0904f7;

  public static final int job_search_listview = 0x7f0904f8;

  public static final int job_search_listview_null = 0x7f0904f9;

  public static final int job_table_layout = 0x7f0904fa;

  public static final int job_tv = 0x7f0904fb;

  public static final int job_tv_tou = 0x7f0904fc;

  public static final int join_video_layout = 0x7f0904fd;

  public static final int joiner_iv_stop = 0x7f0904fe;

  public static final int joiner_pb_loading = 0x7f0904ff;

  public static final int joiner_tv_msg = 0x7f090500;

  public static final int keyboard_view = 0x7f090501;

  public static final int know_btn = 0x7f090502;

  public static final int known_btn = 0x7f090503;

  public static final int kq_divider = 0x7f090504;

  public static final int kq_iv = 0x7f090505;

  /**
   * The capital L puts this before label_address, since 'L' (0x4C) is lower than 'a' (0x61).
   */
  public static final int lLayout_content = 0x7f090506;

  public static final int label_address = 0x7f090507;

  public static final int label_address_tb = 0x7f090508;

  public static final int label_babby_height = 0x7f090509;

  public static final int label_babby_weight = 0x7f09050a;

  public static final int label_bank_account_name = 0x7f09050b;

  public static final int label_bank_mobile = 0x7f09050c;

  public static final int label_bank_no = 0x7f09050d;

  public static final int label_bank_tou = 0x7f09050e;

  public static final int label_bankaddress_tb = 0x7f09050f;

  public static final int label_benefit_order = 0x7f090510;

  public static final int label_benefit_share = 0x7f090511;

  public static final int label_birth = 0x7f090512;

  public static final int label_cardno_tb = 0x7f090513;

  public static final int label_country = 0x7f090514;

  public static final int label_country_tou = 0x7f090515;

  public static final int label_height = 0x7f090516;

  public static final int label_house_location = 0x7f090517;

  public static final int label_house_postal = 0x7f090518;

  public static final int label_house_situation = 0x7f090519;

  public static final int label_income_source = 0x7f09051a;

  public static final int label_income_source_tou = 0x7f09051b;
}
