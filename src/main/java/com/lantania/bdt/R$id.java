/*
 * Declares int view identifiers as public static final fields of a final class whose only
 * constructor is private, so code reads them by name and never makes an instance. Most fields are
 * compile-time constants given as hex or decimal literals. A few are blank finals that get their
 * values in the static initializer at the end, which makes them run-time values rather than
 * constants copied into callers. Every value here lies between 0x7f090000 and 0x7f09ffff. Within
 * each unbroken run the values rise by exactly one per field in the listed order, and the blank
 * finals either fill slots in those runs or sit outside them.
 */
package com.lantania.bdt;

// Static int id constants for view resources in the com.lantania.bdt package.
public final class R$id {
  /**
   * Worked example for the hex literals: 0x7f0901b0 is 0x7f090000 (2131296256) plus 0x1b0 (432),
   * which gives 2131296688. The decimal fields further down use the same number space, so a hex
   * value and a decimal value can be compared by converting one side this way.
   */
  public static final int bxb_dialog_message=0x7f0901b0;
  /**
   * Each following hex field is one higher than the one before, so this is 0x7f0901b1. The counts
   * hold across the run: 453 fields cover 0x1b0 through 0x374. A field added here with an
   * arbitrary value would break the one-step pattern that the rest of the class keeps.
   */
  public static final int bxb_dialog_title=0x7f0901b1;
  public static final int calculating_layout=0x7f0901b2;
  /**
   * Listed before calendar_item and one below it (0x1b3 against 0x1b4). The order follows
   * character codes, where an upper-case letter such as 'V' comes before '_', so camel-case names
   * sort ahead of their underscore neighbours.
   */
  public static final int calendarView=0x7f0901b3;
  public static final int calendar_item=0x7f0901b4;
  public static final int calendar_lunar=0x7f0901b5;
  public static final int calendar_mark=0x7f0901b6;
  public static final int calendar_solar=0x7f0901b7;
  public static final int calendar_timeItem=0x7f0901b8;
  public static final int calendar_timeItemBg=0x7f0901b9;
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
   * This is a plain view id, 0x7f0901d8 (2131296728), even though the name matches a layout
   * keyword. It cannot stand in for a gravity value, and passing it where one is expected would
   * compile but carry an unrelated number.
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
  /**
   * Separate from checkbox four entries later (0x1ef against 0x1f3). The two names differ only by
   * an underscore, and a lookup with one id will not match a view that was given the other.
   */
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
  /**
   * Here the low bits roll over from 0x1ff to 0x200. The step is still one, since 0x7f0901ff plus
   * one is 0x7f090200 (2131296768).
   */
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
  /**
   * condition_layout is 0x7f090235. The similar conditon_lay further down is 0x7f090242, so the
   * two names hold different ints and must not be swapped.
   */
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
  /**
   * This name sorts after every conditions_* entry because its seventh letter is 'o' where theirs
   * is 'i'. That puts its value, 0x242, thirteen above condition_layout, so similar-looking names
   * can sit well apart in value.
   */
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
   * container (0x256), content (0x258) and content_container (0x25a) are three separate ids. A
   * layout and the code that looks it up must agree on the exact one.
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
  /**
   * Blank final: declared without a value and set once in the static initializer to 2131296891,
   * which is 0x7f09027b. That fills the gap between custom (0x27a) and customPanel (0x27d).
   * Because it is not a constant expression, Java rejects it as a switch case label, and callers
   * read it from this class at run time.
   */
  public static final int customManagerPage;
  /**
   * Also a blank final, set to 2131296892 (0x7f09027c), so Page and Tab take the two slots before
   * customPanel in name order. The static initializer assigns Tab before Page, which does no harm
   * because neither assignment reads the other.
   */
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
  /**
   * Blank final set to 2131297001 in the static initializer. 2131297001 minus 2131296256 is 745,
   * or 0x2e9, the slot between edit_video_layout (0x2e8) and edt_annual_rate (0x2ea). Like
   * customManagerPage, it cannot be a case label and is read at run time.
   */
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
  /**
   * frContent (0x364), fr_content (0x365) and frameContent (0x36a) are three different ids. Code
   * that finds a view must use the same spelling as the layout that tagged it.
   */
  public static final int frContent=0x7f090364;
  public static final int fr_content=0x7f090365;
  public static final int fragment_choice_bank_list=0x7f090366;
  public static final int fragment_container=0x7f090367;
  public static final int fragment_layout=0x7f090368;
  public static final int fragment_pager=0x7f090369;
  public static final int frameContent=0x7f09036a;
  /**
   * Distinct from fragment_container (0x7f090367). This one is 0x7f09036b, and the one-letter
   * difference in the names is enough to give it its own slot.
   */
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
   * Last field before the change in spacing. 0x7f090374 is 2131297140, and the next field,
   * get_cash_btn, continues the run at 0x375.
   */
  public static final int fyc_label_tv=0x7f090374;

  // Generated resource-identifier class holding view identifier constants.
  public static final int get_cash_btn = 0x7f090375;

  /**
   * The run carries on unbroken across the spacing change: get_cash_btn is 0x375 and this field is
   * 0x376.
   */
  public static final int ghost_view = 0x7f090376;

  public static final int glide_custom_view_target_tag = 0x7f090377;

  public static final int go_makeorder = 0x7f090378;

  public static final int gold_tv = 0x7f090379;

  /**
   * 0x7f09037a (2131297146) is an ordinary view id, not a visibility flag. It cannot replace
   * View.GONE, which is 8, and the same holds for invisible and visible further down.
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

  public static final int homeAsUp = 0x7f090396;

  public static final int home_ad_banner = 0x7f090397;

  public static final int home_noticeView = 0x7f090398;

  public static final int home_tv = 0x7f090399;

  public static final int honor_iv = 0x7f09039a;

  public static final int honor_layout = 0x7f09039b;

  public static final int honor_redpoint_iv = 0x7f09039c;

  /**
   * A view id, 0x7f09039d, and not an orientation value. LinearLayout.HORIZONTAL is 0, so this int
   * cannot be used in its place. The same applies to vertical near the end.
   */
  public static final int horizontal = 0x7f09039d;

  public static final int host_name = 0x7f09039e;

  public static final int hot_iv = 0x7f09039f;

  public static final int hot_line = 0x7f0903a0;

  public static final int hot_line_layout = 0x7f0903a1;

  public static final int hotline = 0x7f0903a2;

  /**
   * hour (0x3a3) and hours (0x3a4) are adjacent but separate ids. The shorter name sorts first, so
   * it takes the lower value.
   */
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

  /**
   * image (0x3ff) and imageView (0x400) are one apart. imgView is 0x408 and unrelated to either in
   * lookups.
   */
  public static final int image = 0x7f0903ff;

  public static final int imageView = 0x7f090400;

  public static final int image_snapshot_view = 0x7f090401;

  public static final int image_view_crop = 0x7f090402;

  public static final int image_view_logo = 0x7f090403;

  public static final int imgBtn_back = 0x7f090404;

  public static final int imgBtn_follow_shot = 0x7f090405;

  /**
   * Blank final given 2131297286 in the static initializer. That is 0x7f090406, 1030 above
   * 0x7f090000, the value between imgBtn_follow_shot (0x405) and imgRichpushBtnBack (0x407).
   */
  public static final int imgIcon;

  public static final int imgRichpushBtnBack = 0x7f090407;

  /**
   * imgView (0x408) and imageView (0x400) are different ids eight apart. Names beginning 'ima'
   * sort before 'img', which is why the imgBtn_* entries and imgIcon fall between them.
   */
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

  /**
   * Holds 0x7f09043e, one above ins_period_tv. The two names differ only in letter order, yet code
   * or a layout using one will not reach a view tagged with the other.
   */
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

  public static final int invisible = 0x7f090456;

  public static final int islongeff_layout = 0x7f090457;

  public static final int islongeff_switch = 0x7f090458;

  public static final int islongeff_value = 0x7f090459;

  public static final int italic = 0x7f09045a;

  /**
   * itemBirthNull (0x45b) and itemFeastNull (0x45c) come before item_address_tv (0x45d) because
   * upper-case letters sort ahead of '_'.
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

  /**
   * ivBirthday is 0x48f. The three blank finals ivClear, ivInsCom and ivSearch take the next three
   * values, 0x490 to 0x492.
   */
  public static final int ivBirthday = 0x7f09048f;

  /**
   * Blank final set to 2131297424 (0x7f090490). Together with ivInsCom and ivSearch it fills 0x490
   * to 0x492, right after ivBirthday and before iv_about_back (0x493), because 'C', 'I' and 'S'
   * sort ahead of '_'.
   */
  public static final int ivClear;

  /**
   * Blank final set to 2131297425, one above ivClear. Its assignment is the last line of the
   * static initializer, but only the single assignment matters, not its position.
   */
  public static final int ivInsCom;

  /**
   * Blank final set to 2131297426 (0x7f090492). Because it is not a compile-time constant it
   * cannot appear in a switch case, so code branching on a clicked view's id has to compare it
   * with if and ==.
   */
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
   * A separate id (0x7f0904ad) from iv_customer_sex (0x4ac). The only difference in the names is
   * the trailing underscore, which makes this name sort after the shorter one and take the next
   * value.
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

  /**
   * know_btn (0x502) and known_btn (0x503) are separate ids one apart.
   */
  public static final int known_btn = 0x7f090503;

  public static final int kq_divider = 0x7f090504;

  public static final int kq_iv = 0x7f090505;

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

  /**
   * Last hex-valued field: 0x7f09051b is 2131297563. The decimal-valued run below starts at
   * 2131298886, so the ids in this class do not form one contiguous block.
   */
  public static final int label_income_source_tou = 0x7f09051b;


    /**
     * Blank final set to 2131296592, which is 0x7f090150. That is lower than every literal-valued
     * field in the class (the lowest is 0x1b0), so the values of the blank finals do not follow
     * where they are declared. Every field in this indented group up to tvSearchCancel gets its
     * value only from the static initializer.
     */
    public static final int btnQuickIns;

    /**
     * Blank final set to 2131296593 (0x7f090151), one above btnQuickIns.
     */
    public static final int btnSend;

    /**
     * Blank final set to 2131296638 (0x7f09017e), 45 above btnSend. Despite the near-identical
     * name it is a different id, so the two cannot replace each other in a view lookup.
     */
    public static final int btn_send;

    /**
     * Blank final set to 2131298248, that is 0x7f0907c8. It lies above the last hex field (0x51b)
     * and below the first decimal one (0xa46).
     */
    public static final int rvQuickIns;

    /**
     * Blank final set to 2131298663 (0x7f090967). It also lies in the range between the two
     * literal-valued runs.
     */
    public static final int title_layout;

    /**
     * Blank final set to 2131298708 (0x7f090994). tvBirth through tvName take 0x994 to 0x999 in
     * the same alphabetical order as they are declared here, and tvSearchCancel follows at 0x99b.
     */
    public static final int tvBirth;

    /**
     * Blank final set to 2131298709 (0x7f090995), one above tvBirth.
     */
    public static final int tvCom;

    /**
     * Blank final set to 2131298710 (0x7f090996). The longer name sorts after tvCom and takes the
     * next value.
     */
    public static final int tvComDesc;

    /**
     * Blank final set to 2131298711 (0x7f090997). The static initializer assigns tvHolidayName
     * first, which has no effect on either value.
     */
    public static final int tvHolidayDate;

    /**
     * Blank final set to 2131298712 (0x7f090998), one above tvHolidayDate, since 'N' sorts after
     * 'D'.
     */
    public static final int tvHolidayName;

    /**
     * Blank final set to 2131298713 (0x7f090999). It is not the same id as tv_name (2131298926),
     * so the camel-case and underscore spellings lead to different ints.
     */
    public static final int tvName;

    /**
     * Blank final set to 2131298715 (0x7f09099b), two above tvName.
     */
    public static final int tvSearchCancel;

    /**
     * First field of the decimal-valued run: 2131298886 is 0x7f090a46. Decimal and hex literals
     * both give a plain int, and every value here stays below Integer.MAX_VALUE (2147483647), so
     * all ids are positive.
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
     * 2131298926 is 0x7f090a6e, far from tvName (0x999), which shows how the two spellings name
     * different views.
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

    /**
     * Holds 2131299089 (0x7f090b11), a view id like the rest. Its value is unrelated to the number
     * in its name.
     */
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

    /**
     * view_noData (2131299183), view_noNetwork (2131299184) and view_no_data (2131299185) are
     * three ids in a row. The camel-case names sort ahead of view_no_data because 'D' and 'N' are
     * below '_'.
     */
    public static final int view_noData = 2131299183;

    /**
     * Blank final set to 2131299184 in the static initializer. This is the value the decimal run
     * skips between view_noData and view_no_data, so the one-step spacing holds once it is filled.
     */
    public static final int view_noNetwork;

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
     * Blank final set to 2131299197, the value between view_refresh (2131299196) and
     * view_search_hot_product (2131299198).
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

    /**
     * wrap (2131299276) and wrap_content (2131299277) are view ids, not layout sizes. The
     * platform's ViewGroup.LayoutParams.WRAP_CONTENT is -2, so neither field can stand in for it
     * as a width or height.
     */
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

    /**
     * yes (2131299289) and yesId (2131299290) are separate, adjacent ids.
     */
    public static final int yesId = 2131299290;

    public static final int yuanbao_iv = 2131299291;

    /**
     * Highest value in the class: 2131299292 is 0x7f090bdc, still inside the 0x7f09 prefix.
     */
    public static final int yuanbao_layout = 2131299292;

    static {
        // Runs once, when the class is initialized. Reading any blank final triggers that, but
        // reading a literal-valued field does not, because those values are copied into the
        // reading code at compile time. Java requires each blank final to be assigned exactly once
        // here, so dropping a line or repeating one stops compilation.
        ivClear = 2131297424;
        // 2131297001 gives edtSearchInput the slot 0x2e9. None of these lines reads another field,
        // so their order has no effect.
        edtSearchInput = 2131297001;
        // 2131298713 is 0x7f090999, inside the 0x994 to 0x99b range set for the tv* group.
        tvName = 2131298713;
        ivSearch = 2131297426;
        tvSearchCancel = 2131298715;
        // 2131299184 fills the one gap in the decimal run, between view_noData and view_no_data.
        view_noNetwork = 2131299184;
        // 2131298663 is 0x7f090967, between the hex and decimal runs.
        title_layout = 2131298663;
        // 2131296592 is 0x7f090150, the lowest value assigned anywhere in the class.
        btnQuickIns = 2131296592;
        btnSend = 2131296593;
        // 2131296638 is 0x7f09017e and differs from btnSend's 2131296593, so the two send ids stay
        // distinct.
        btn_send = 2131296638;
        // 2131299197 fills the slot between view_refresh and view_search_hot_product.
        view_refresh_center = 2131299197;
        // 2131298248 is 0x7f0907c8, between the two literal-valued runs.
        rvQuickIns = 2131298248;
        tvCom = 2131298709;
        tvComDesc = 2131298710;
        tvHolidayName = 2131298712;
        tvHolidayDate = 2131298711;
        tvBirth = 2131298708;
        // 2131297286 is 0x7f090406, the gap after imgBtn_follow_shot.
        imgIcon = 2131297286;
        // Tab is assigned before Page here, while their values (0x27c and 0x27b) follow name
        // order. Assignment order does not change either value.
        customManagerTab = 2131296892;
        customManagerPage = 2131296891;
        // 2131297425 is 0x7f090491, between ivClear and ivSearch.
        ivInsCom = 2131297425;
    }

    /**
     * Private and empty, so no other class can create an instance. Since the class is final and
     * all its fields are static, callers always read them by name through R$id.
     */
    private R$id() {
    }
}
