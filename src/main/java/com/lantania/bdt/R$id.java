package com.lantania.bdt;

// Static int id constants for view resources in the com.lantania.bdt package.
public final class R$id {
  /**
   * Each value follows the Android resource id layout 0xPPTTEEEE. The top byte is the package, the
   * next byte is the resource type, and the low 16 bits are the entry index. Every id here shares
   * the prefix 0x7f09, so only the entry part differs. For example, bxb_dialog_message has entry
   * 0x01b0, which is 432, and calendarView has 0x01b3, which is 435.
   */
  public static final int bxb_dialog_message=0x7f0901b0;
  /**
   * With a top byte of 0x7f, every id stays below 0x80000000, so each one is a positive Java int.
   * Code that treats a negative or zero int as "no id" never collides with a value in this table.
   */
  public static final int bxb_dialog_title=0x7f0901b1;
  public static final int calculating_layout=0x7f0901b2;
  public static final int calendarView=0x7f0901b3;
  public static final int calendar_item=0x7f0901b4;
  public static final int calendar_lunar=0x7f0901b5;
  public static final int calendar_mark=0x7f0901b6;
  /**
   * Entries are numbered one apart in ASCII order of their names. That is why calendarView
   * (0x7f0901b3) comes before calendar_item (0x7f0901b4): 'V' (0x56) sorts below '_' (0x5f). If a
   * new name sorts into this range and the numbering stays dense, every later value moves up by
   * one. These ints should therefore not be saved, sent or compared across builds; read them
   * through the field names each time.
   */
  public static final int calendar_solar=0x7f0901b7;
  public static final int calendar_timeItem=0x7f0901b8;
  public static final int calendar_timeItemBg=0x7f0901b9;
  /**
   * All of these are compile-time constants, so javac copies the literal value into every class
   * that reads them. A changed value only reaches a caller once that caller is recompiled against
   * this file. Because they are constant expressions, they can also be used as case labels in a
   * switch statement.
   */
  public static final int call_content=0x7f0901ba;
  public static final int call_img=0x7f0901bb;
  public static final int call_layout=0x7f0901bc;
  public static final int call_name=0x7f0901bd;
  public static final int callback_manage_layout=0x7f0901be;
  public static final int camera_content=0x7f0901bf;
  public static final int camera_img=0x7f0901c0;
  public static final int camera_layout=0x7f0901c1;
  public static final int camera_name=0x7f0901c2;
  public static final int cancel_action=0x7f0901c3;
  public static final int cancel_bg=0x7f0901c4;
  public static final int cancel_btn=0x7f0901c5;
  public static final int cancel_imageview=0x7f0901c6;
  public static final int cancel_layout=0x7f0901c7;
  public static final int cancel_search=0x7f0901c8;
  public static final int cancel_tv=0x7f0901c9;
  public static final int card_listview=0x7f0901ca;
  public static final int card_name_tv=0x7f0901cb;
  public static final int card_no_edt=0x7f0901cc;
  public static final int card_pager=0x7f0901cd;
  public static final int card_tab=0x7f0901ce;
  public static final int case_layout=0x7f0901cf;
  public static final int cat1_layout=0x7f0901d0;
  public static final int cat2_layout=0x7f0901d1;
  public static final int cat3_layout=0x7f0901d2;
  public static final int cat4_layout=0x7f0901d3;
  public static final int cat_condition_rec=0x7f0901d4;
  public static final int catalog=0x7f0901d5;
  public static final int category_tab=0x7f0901d6;
  public static final int cb_item_tag=0x7f0901d7;
  /**
   * Names like center, center_horizontal and center_vertical are plain view ids in this table.
   * Their values come from the same ordering as the other entries and have nothing in common with
   * the numeric gravity flags of the same names.
   */
  public static final int center=0x7f0901d8;
  public static final int center_horizontal=0x7f0901d9;
  public static final int center_vertical=0x7f0901da;
  public static final int chains=0x7f0901db;
  public static final int change_bankcard=0x7f0901dc;
  public static final int change_bankcard_back=0x7f0901dd;
  public static final int change_bankcard_code=0x7f0901de;
  public static final int change_bankcard_lay=0x7f0901df;
  public static final int change_bankcard_ok=0x7f0901e0;
  public static final int change_bankcard_phone=0x7f0901e1;
  public static final int change_bankcard_send=0x7f0901e2;
  public static final int change_pay_pass_code=0x7f0901e3;
  public static final int change_pay_pass_new=0x7f0901e4;
  public static final int change_pay_pass_new_two=0x7f0901e5;
  public static final int change_pay_pass_ok=0x7f0901e6;
  public static final int change_pay_pass_phone=0x7f0901e7;
  public static final int change_pay_pass_send=0x7f0901e8;
  public static final int channel_check_iv=0x7f0901e9;
  public static final int channel_desc_tv=0x7f0901ea;
  public static final int channel_iv=0x7f0901eb;
  public static final int channel_layout=0x7f0901ec;
  public static final int channel_name_tv=0x7f0901ed;
  public static final int chat_root=0x7f0901ee;
  public static final int check_box=0x7f0901ef;
  public static final int check_item_container=0x7f0901f0;
  public static final int check_iv=0x7f0901f1;
  public static final int check_layout=0x7f0901f2;
  public static final int checkbox=0x7f0901f3;
  public static final int child_checked_iv=0x7f0901f4;
  public static final int child_recycler=0x7f0901f5;
  public static final int child_tab=0x7f0901f6;
  public static final int choose_customer_iv=0x7f0901f7;
  public static final int choose_list_layout=0x7f0901f8;
  public static final int choose_photo_tv=0x7f0901f9;
  public static final int choose_pick_layout=0x7f0901fa;
  public static final int choose_search=0x7f0901fb;
  public static final int choose_tv=0x7f0901fc;
  public static final int chose_progress_bar=0x7f0901fd;
  public static final int chose_rl_empty=0x7f0901fe;
  public static final int chose_rl_loading_music=0x7f0901ff;
  public static final int chose_rv_music=0x7f090200;
  public static final int chronometer=0x7f090201;
  public static final int clear_condition_tv=0x7f090202;
  public static final int clear_tv=0x7f090203;
  public static final int click_layout=0x7f090204;
  public static final int click_layout_line=0x7f090205;
  public static final int clip_group=0x7f090206;
  public static final int clip_horizontal=0x7f090207;
  public static final int clip_image=0x7f090208;
  public static final int clip_vertical=0x7f090209;
  public static final int close_btn=0x7f09020a;
  public static final int close_iv=0x7f09020b;
  public static final int close_job_iv=0x7f09020c;
  public static final int close_update_iv=0x7f09020d;
  public static final int code_bottom_line=0x7f09020e;
  public static final int code_edt=0x7f09020f;
  public static final int code_input=0x7f090210;
  public static final int code_input_edit=0x7f090211;
  public static final int code_input_get=0x7f090212;
  public static final int code_input_lay=0x7f090213;
  public static final int code_input_progress=0x7f090214;
  public static final int code_iv=0x7f090215;
  public static final int code_label=0x7f090216;
  public static final int code_layout=0x7f090217;
  public static final int code_login_layout=0x7f090218;
  public static final int coin_iv=0x7f090219;
  public static final int coin_tv=0x7f09021a;
  public static final int collapseActionView=0x7f09021b;
  public static final int collect_iv=0x7f09021c;
  public static final int comment_body=0x7f09021d;
  public static final int comment_edt=0x7f09021e;
  public static final int comment_iv=0x7f09021f;
  public static final int comment_layer=0x7f090220;
  public static final int comment_layout=0x7f090221;
  public static final int comment_listview=0x7f090222;
  public static final int comment_num_tv=0x7f090223;
  public static final int comment_tv=0x7f090224;
  public static final int comment_view=0x7f090225;
  public static final int comment_webview=0x7f090226;
  public static final int common=0x7f090227;
  public static final int commonly_input_clear=0x7f090228;
  public static final int commonly_input_edit=0x7f090229;
  public static final int commonly_input_lay=0x7f09022a;
  public static final int commonly_input_progress=0x7f09022b;
  public static final int comname_tv=0x7f09022c;
  public static final int company_condition_grid=0x7f09022d;
  public static final int company_condition_iv=0x7f09022e;
  public static final int company_condition_lay=0x7f09022f;
  public static final int company_condition_tv=0x7f090230;
  public static final int company_layout=0x7f090231;
  public static final int company_name_tv=0x7f090232;
  public static final int company_tv=0x7f090233;
  public static final int condition_grid=0x7f090234;
  public static final int condition_layout=0x7f090235;
  public static final int condition_name=0x7f090236;
  public static final int conditions_layer=0x7f090237;
  public static final int conditions_layout=0x7f090238;
  public static final int conditions_set=0x7f090239;
  public static final int conditions_time_all=0x7f09023a;
  public static final int conditions_time_custom=0x7f09023b;
  public static final int conditions_time_custom_layout=0x7f09023c;
  public static final int conditions_time_custom_start=0x7f09023d;
  public static final int conditions_time_custom_start_line=0x7f09023e;
  public static final int conditions_time_custom_stop=0x7f09023f;
  public static final int conditions_time_custom_stop_line=0x7f090240;
  public static final int conditions_time_layout=0x7f090241;
  public static final int conditon_lay=0x7f090242;
  public static final int confirm_btn=0x7f090243;
  public static final int confirm_et_content=0x7f090244;
  public static final int confirm_pass_input=0x7f090245;
  public static final int confirm_tv_cancel=0x7f090246;
  public static final int confirm_tv_done=0x7f090247;
  public static final int confirm_tv_title=0x7f090248;
  public static final int contact_content=0x7f090249;
  public static final int contact_empty=0x7f09024a;
  public static final int contact_img=0x7f09024b;
  public static final int contact_layout=0x7f09024c;
  public static final int contact_name=0x7f09024d;
  public static final int contact_us_call=0x7f09024e;
  public static final int contact_us_call_lay=0x7f09024f;
  public static final int contact_us_email=0x7f090250;
  public static final int contact_us_email_lay=0x7f090251;
  public static final int contact_us_qq=0x7f090252;
  public static final int contact_us_qq_lay=0x7f090253;
  public static final int contact_us_wechat=0x7f090254;
  public static final int contact_us_wechat_lay=0x7f090255;
  /**
   * Generic names such as container, content and content_layout map to one id each for the whole
   * package. Every layout that declares a view with this name gets the same value. findViewById
   * only tells those views apart by which view tree it is called on, so the nearest enclosing view
   * must be used when several such layouts are on screen at once.
   */
  public static final int container=0x7f090256;
  public static final int container_et=0x7f090257;
  public static final int content=0x7f090258;
  public static final int contentPanel=0x7f090259;
  public static final int content_container=0x7f09025a;
  public static final int content_edittext=0x7f09025b;
  public static final int content_frame=0x7f09025c;
  public static final int content_layout=0x7f09025d;
  public static final int content_linear=0x7f09025e;
  public static final int content_scroll=0x7f09025f;
  public static final int content_textview=0x7f090260;
  public static final int content_tv=0x7f090261;
  public static final int coordinator=0x7f090262;
  public static final int corporation_layout=0x7f090263;
  public static final int countdown_timer_view=0x7f090264;
  public static final int country_layout=0x7f090265;
  public static final int country_lvcountry=0x7f090266;
  public static final int country_tv=0x7f090267;
  public static final int country_tv_tou=0x7f090268;
  public static final int coupon_layout=0x7f090269;
  public static final int courseware_line=0x7f09026a;
  public static final int cover=0x7f09026b;
  public static final int create_order_tv=0x7f09026c;
  public static final int create_time=0x7f09026d;
  public static final int credit_cvn2_layout=0x7f09026e;
  public static final int credit_validate_layout=0x7f09026f;
  public static final int crop_view=0x7f090270;
  public static final int cs_iv=0x7f090271;
  public static final int ct_tv=0x7f090272;
  public static final int cus_manage=0x7f090273;
  public static final int cus_notice_layout=0x7f090274;
  public static final int cus_protocol_layout=0x7f090275;
  public static final int cus_protocol_tv=0x7f090276;
  public static final int cus_report_tv=0x7f090277;
  public static final int cus_title=0x7f090278;
  public static final int cus_visit=0x7f090279;
  public static final int custom=0x7f09027a;
  public static final int customManagerPage;
  public static final int customManagerTab;
  public static final int customPanel=0x7f09027d;
  public static final int custom_content=0x7f09027e;
  public static final int customer_btn=0x7f09027f;
  public static final int customer_detail_tab=0x7f090280;
  public static final int customer_keyboard=0x7f090281;
  public static final int customer_manage_layout=0x7f090282;
  public static final int customer_name_edt=0x7f090283;
  public static final int customer_service_iv=0x7f090284;
  public static final int customer_tv=0x7f090285;
  public static final int customer_visit_add=0x7f090286;
  public static final int customer_visit_bottom=0x7f090287;
  public static final int customer_visit_list=0x7f090288;
  public static final int customer_visit_list_num=0x7f090289;
  public static final int customer_visit_null=0x7f09028a;
  public static final int customer_visit_plan_list=0x7f09028b;
  public static final int customer_visit_temporary=0x7f09028c;
  public static final int customer_visit_visit_list=0x7f09028d;
  public static final int cv_assets=0x7f09028e;
  public static final int cv_assets_details=0x7f09028f;
  public static final int cvv2_edt=0x7f090290;
  public static final int damage_table_layout=0x7f090291;
  public static final int data_lv=0x7f090292;
  public static final int date_layout=0x7f090293;
  public static final int date_selelct_layout=0x7f090294;
  public static final int date_selelct_layout_start=0x7f090295;
  public static final int date_selelct_layout_stop=0x7f090296;
  public static final int date_tv=0x7f090297;
  public static final int day=0x7f090298;
  public static final int dayly_tools_layout=0x7f090299;
  public static final int decor_content_parent=0x7f09029a;
  public static final int default_activity_button=0x7f09029b;
  public static final int default_divider=0x7f09029c;
  public static final int default_layout=0x7f09029d;
  public static final int default_tv=0x7f09029e;
  public static final int define_divider=0x7f09029f;
  public static final int define_layout=0x7f0902a0;
  public static final int define_tv=0x7f0902a1;
  public static final int del_extra_iv=0x7f0902a2;
  public static final int del_layout=0x7f0902a3;
  public static final int desc_edt=0x7f0902a4;
  public static final int desc_layout=0x7f0902a5;
  public static final int desc_tv=0x7f0902a6;
  public static final int design_bottom_sheet=0x7f0902a7;
  public static final int design_menu_item_action_area=0x7f0902a8;
  public static final int design_menu_item_action_area_stub=0x7f0902a9;
  public static final int design_menu_item_text=0x7f0902aa;
  public static final int design_navigation_view=0x7f0902ab;
  public static final int detail_btn=0x7f0902ac;
  public static final int detail_des_tv=0x7f0902ad;
  public static final int detail_intro_dividline=0x7f0902ae;
  public static final int detail_iv=0x7f0902af;
  public static final int detail_layout=0x7f0902b0;
  public static final int detail_relative=0x7f0902b1;
  public static final int detail_scrollview=0x7f0902b2;
  public static final int detail_tv=0x7f0902b3;
  public static final int dialog=0x7f0902b4;
  public static final int dialog_br_change_iv=0x7f0902b5;
  public static final int dialog_br_change_tv=0x7f0902b6;
  public static final int dialog_br_close=0x7f0902b7;
  public static final int dialog_br_image=0x7f0902b8;
  public static final int dialog_br_name=0x7f0902b9;
  public static final int dialog_br_one=0x7f0902ba;
  public static final int dialog_br_person=0x7f0902bb;
  public static final int dialog_br_phone=0x7f0902bc;
  public static final int dialog_br_two=0x7f0902bd;
  public static final int dialog_br_wechat=0x7f0902be;
  public static final int dialog_button=0x7f0902bf;
  public static final int dialog_cancel_or_go_dialog_cancel=0x7f0902c0;
  public static final int dialog_cancel_or_go_dialog_go=0x7f0902c1;
  public static final int dialog_cancel_or_go_dialog_iv=0x7f0902c2;
  public static final int dialog_cancel_or_go_dialog_line=0x7f0902c3;
  public static final int dialog_cancel_or_go_dialog_tv=0x7f0902c4;
  public static final int dialog_common_body=0x7f0902c5;
  public static final int dialog_common_title=0x7f0902c6;
  public static final int dialog_select_job_result=0x7f0902c7;
  public static final int dialog_select_job_result_back=0x7f0902c8;
  public static final int dialog_select_job_result_search=0x7f0902c9;
  public static final int dialog_select_job_search=0x7f0902ca;
  public static final int dialog_select_job_search_back=0x7f0902cb;
  public static final int dialog_select_job_search_search=0x7f0902cc;
  public static final int dialog_sign_address=0x7f0902cd;
  public static final int dialog_sign_address_lay=0x7f0902ce;
  public static final int dialog_sign_address_refresh=0x7f0902cf;
  public static final int dialog_sign_mapview=0x7f0902d0;
  public static final int dialog_sign_zoom_in=0x7f0902d1;
  public static final int dialog_sign_zoom_out=0x7f0902d2;
  public static final int dimensions=0x7f0902d3;
  public static final int direct=0x7f0902d4;
  public static final int disableHome=0x7f0902d5;
  public static final int dismiss=0x7f0902d6;
  /**
   * divider, divider_line and divider_view are separate entries with consecutive values. A view
   * found under one of these names will not be returned when searching for another, even if the
   * views look alike.
   */
  public static final int divider=0x7f0902d7;
  public static final int divider_line=0x7f0902d8;
  public static final int divider_view=0x7f0902d9;
  public static final int download_btn=0x7f0902da;
  public static final int download_info_progress=0x7f0902db;
  public static final int download_layout=0x7f0902dc;
  public static final int download_progress=0x7f0902dd;
  public static final int download_title=0x7f0902de;
  public static final int drawer_layout=0x7f0902df;
  public static final int drawer_view=0x7f0902e0;
  public static final int duty_container=0x7f0902e1;
  public static final int edit_birthday=0x7f0902e2;
  public static final int edit_query=0x7f0902e3;
  public static final int edit_team_information_head=0x7f0902e4;
  public static final int edit_team_information_name=0x7f0902e5;
  public static final int edit_team_information_slogan=0x7f0902e6;
  public static final int edit_team_information_time=0x7f0902e7;
  public static final int edit_video_layout=0x7f0902e8;
  public static final int edtSearchInput;
  public static final int edt_annual_rate=0x7f0902ea;
  public static final int edt_annual_rate_count=0x7f0902eb;
  public static final int edt_applicant_id=0x7f0902ec;
  public static final int edt_applicant_name=0x7f0902ed;
  public static final int edt_code_id_check=0x7f0902ee;
  public static final int edt_deposit_years=0x7f0902ef;
  public static final int edt_final_value=0x7f0902f0;
  public static final int edt_layout=0x7f0902f1;
  public static final int edt_mobile_id_check=0x7f0902f2;
  public static final int edt_name=0x7f0902f3;
  public static final int edt_order_number=0x7f0902f4;
  public static final int edt_phone=0x7f0902f5;
  public static final int edt_principal=0x7f0902f6;
  public static final int effenddate_layout=0x7f0902f7;
  public static final int effenddate_tv=0x7f0902f8;
  public static final int element_container=0x7f0902f9;
  public static final int element_divider=0x7f0902fa;
  public static final int element_label_tv=0x7f0902fb;
  public static final int element_name_tv=0x7f0902fc;
  public static final int element_rel=0x7f0902fd;
  public static final int email_edt=0x7f0902fe;
  public static final int email_input=0x7f0902ff;
  public static final int email_layout=0x7f090300;
  public static final int empty_view=0x7f090301;
  public static final int enable_service_text=0x7f090302;
  public static final int end=0x7f090303;
  public static final int end_date_tv=0x7f090304;
  public static final int end_layout=0x7f090305;
  public static final int end_padder=0x7f090306;
  public static final int end_record_layout=0x7f090307;
  public static final int end_time_tv=0x7f090308;
  public static final int enterAlways=0x7f090309;
  public static final int enterAlwaysCollapsed=0x7f09030a;
  public static final int estimate_tv=0x7f09030b;
  /**
   * The one-letter-ish name et sits between estimate_tv and et_certificate_number purely because
   * of its spelling. Its position carries no link to the et_customer_* entries that follow it.
   */
  public static final int et=0x7f09030c;
  public static final int et_certificate_number=0x7f09030d;
  public static final int et_customer_address=0x7f09030e;
  public static final int et_customer_cardNumber=0x7f09030f;
  public static final int et_customer_cardType=0x7f090310;
  public static final int et_customer_city=0x7f090311;
  public static final int et_customer_eml=0x7f090312;
  public static final int et_customer_name=0x7f090313;
  public static final int et_customer_occupation=0x7f090314;
  public static final int et_customer_occupation_type=0x7f090315;
  public static final int et_customer_phone=0x7f090316;
  public static final int et_customer_qq=0x7f090317;
  public static final int et_customer_sex=0x7f090318;
  public static final int et_customer_weixin=0x7f090319;
  public static final int et_password=0x7f09031a;
  public static final int et_password_verify=0x7f09031b;
  public static final int et_plan_search=0x7f09031c;
  public static final int et_real_id=0x7f09031d;
  public static final int et_real_name=0x7f09031e;
  public static final int et_register=0x7f09031f;
  public static final int et_search=0x7f090320;
  public static final int et_search_dialog=0x7f090321;
  public static final int et_search_input=0x7f090322;
  public static final int et_vercode=0x7f090323;
  public static final int et_welcome_code=0x7f090324;
  public static final int evaluation_report_item_delete=0x7f090325;
  public static final int evaluation_report_item_detial=0x7f090326;
  public static final int evaluation_report_item_detial_tv=0x7f090327;
  public static final int evaluation_report_item_name=0x7f090328;
  public static final int evaluation_report_item_swipe=0x7f090329;
  public static final int evaluation_report_item_time=0x7f09032a;
  public static final int evaluation_report_layout=0x7f09032b;
  public static final int every_layout=0x7f09032c;
  public static final int every_tv=0x7f09032d;
  public static final int ex_list=0x7f09032e;
  public static final int exception_tv=0x7f09032f;
  public static final int exitUntilCollapsed=0x7f090330;
  public static final int expand=0x7f090331;
  public static final int expand_activities_button=0x7f090332;
  public static final int expand_arrow_iv=0x7f090333;
  public static final int expand_btn=0x7f090334;
  public static final int expand_container=0x7f090335;
  public static final int expand_divdider=0x7f090336;
  public static final int expand_iv=0x7f090337;
  public static final int expand_layout=0x7f090338;
  public static final int expand_tv=0x7f090339;
  public static final int expanded_menu=0x7f09033a;
  public static final int extra_checked_iv=0x7f09033b;
  public static final int extra_container=0x7f09033c;
  public static final int extra_element_container=0x7f09033d;
  public static final int extra_expand_iv=0x7f09033e;
  public static final int extra_ins_container=0x7f09033f;
  public static final int extra_ins_container_close=0x7f090340;
  public static final int extra_ins_container_witch=0x7f090341;
  public static final int extra_ins_index=0x7f090342;
  public static final int extra_item_container=0x7f090343;
  public static final int extra_layout=0x7f090344;
  public static final int extra_name_tv=0x7f090345;
  public static final int family_plan=0x7f090346;
  public static final int family_plan_layout=0x7f090347;
  public static final int fee_switch_iv=0x7f090348;
  public static final int fee_tv=0x7f090349;
  public static final int fee_type_tv=0x7f09034a;
  public static final int female_tv=0x7f09034b;
  public static final int fg_adFragment=0x7f09034c;
  public static final int fill=0x7f09034d;
  public static final int fill_horizontal=0x7f09034e;
  public static final int fill_vertical=0x7f09034f;
  public static final int filled=0x7f090350;
  public static final int fillin_bank_id=0x7f090351;
  public static final int fillin_bank_phone=0x7f090352;
  public static final int fillin_idno=0x7f090353;
  public static final int fillin_name=0x7f090354;
  public static final int filter_bootom=0x7f090355;
  public static final int filter_close_iv=0x7f090356;
  public static final int filter_edit=0x7f090357;
  public static final int filter_image=0x7f090358;
  public static final int filter_image_tint=0x7f090359;
  public static final int filter_title=0x7f09035a;
  public static final int filter_tv_name=0x7f09035b;
  public static final int find_pwd=0x7f09035c;
  public static final int fixed=0x7f09035d;
  public static final int fl_ad_banner=0x7f09035e;
  public static final int fl_company_location=0x7f09035f;
  public static final int flowlayout=0x7f090360;
  public static final int flowlayout_hot=0x7f090361;
  public static final int forever=0x7f090362;
  public static final int forget_password_tv=0x7f090363;
  public static final int frContent=0x7f090364;
  public static final int fr_content=0x7f090365;
  public static final int fragment_choice_bank_list=0x7f090366;
  public static final int fragment_container=0x7f090367;
  public static final int fragment_layout=0x7f090368;
  public static final int fragment_pager=0x7f090369;
  public static final int frameContent=0x7f09036a;
  public static final int frgment_container=0x7f09036b;
  public static final int frmQueue=0x7f09036c;
  public static final int front_layout=0x7f09036d;
  public static final int fuli_calculator_layout=0x7f09036e;
  public static final int fullWebView=0x7f09036f;
  public static final int fullscreen=0x7f090370;
  public static final int functions_1=0x7f090371;
  public static final int functions_2=0x7f090372;
  public static final int fyc_amount_tv=0x7f090373;
  /**
   * This is the highest entry shown. Its low 16 bits, 0x0374, equal 884, well inside the 16-bit
   * entry range that the 0xPPTTEEEE layout allows for a single type.
   */
  public static final int fyc_label_tv=0x7f090374;
}
