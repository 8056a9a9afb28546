/*
 * Maps drawable resource names to int resource identifiers, one public static field per name, so
 * other code can name a drawable in Java instead of using a raw number. Every value starts with
 * the same high 16 bits, 0x7f08. In the Android resource ID layout (package byte, type byte,
 * 16-bit entry index), that places them all in one package and one resource type, so only the low
 * 16 bits tell them apart. The fields appear in ASCII order of their names, and their values rise
 * in that same order, though often by more than one per step. The class holds no other state and
 * runs no code.
 */
package com.lorsavio.querymodule;

/**
 * Final, with a private constructor and only static members, so it acts as a namespace for the int
 * fields: it cannot be extended, and it cannot be instantiated from outside.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class. 0x7f080006 splits into package byte 0x7f, type byte
   * 0x08 and entry index 0x0006, which is 6. The field is static but not final, so it is not a
   * compile-time constant. Each reader loads its current value at run time, and it cannot serve as
   * a switch case label. Any code with access can also reassign it, which changes what every later
   * reader sees.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static int abc_action_bar_item_background_material = 0x7f080007;

  public static int abc_btn_borderless_material = 0x7f080008;

  public static int abc_btn_check_material = 0x7f080009;

  /**
   * Follows abc_btn_check_material directly, 0x7f080009 then 0x7f08000a. A name that only extends
   * another name sorts right after it, because the shorter name is its prefix.
   */
  public static int abc_btn_check_material_anim = 0x7f08000a;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

  public static int abc_btn_colored_material = 0x7f08000d;

  public static int abc_btn_default_mtrl_shape = 0x7f08000e;

  public static int abc_btn_radio_material = 0x7f08000f;

  public static int abc_btn_radio_material_anim = 0x7f080010;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;

  public static int abc_cab_background_internal_bg = 0x7f080015;

  public static int abc_cab_background_top_material = 0x7f080016;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f080017;

  public static int abc_control_background_material = 0x7f080018;

  public static int abc_dialog_material_background = 0x7f080019;

  public static int abc_edit_text_material = 0x7f08001a;

  public static int abc_ic_ab_back_material = 0x7f08001b;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001c;

  public static int abc_ic_clear_material = 0x7f08001d;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001e;

  public static int abc_ic_go_search_api_material = 0x7f08001f;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080020;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080021;

  public static int abc_ic_menu_overflow_material = 0x7f080022;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080023;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080024;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080025;

  public static int abc_ic_search_api_material = 0x7f080026;

  public static int abc_ic_voice_search_api_material = 0x7f080027;

  public static int abc_item_background_holo_dark = 0x7f080028;

  public static int abc_item_background_holo_light = 0x7f080029;

  public static int abc_list_divider_material = 0x7f08002a;

  public static int abc_list_divider_mtrl_alpha = 0x7f08002b;

  public static int abc_list_focused_holo = 0x7f08002c;

  public static int abc_list_longpressed_holo = 0x7f08002d;

  public static int abc_list_pressed_holo_dark = 0x7f08002e;

  public static int abc_list_pressed_holo_light = 0x7f08002f;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f080030;

  public static int abc_list_selector_background_transition_holo_light = 0x7f080031;

  public static int abc_list_selector_disabled_holo_dark = 0x7f080032;

  public static int abc_list_selector_disabled_holo_light = 0x7f080033;

  public static int abc_list_selector_holo_dark = 0x7f080034;

  public static int abc_list_selector_holo_light = 0x7f080035;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;

  public static int abc_popup_background_mtrl_mult = 0x7f080037;

  public static int abc_ratingbar_indicator_material = 0x7f080038;

  public static int abc_ratingbar_material = 0x7f080039;

  public static int abc_ratingbar_small_material = 0x7f08003a;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f08003f;

  public static int abc_seekbar_thumb_material = 0x7f080040;

  public static int abc_seekbar_tick_mark_material = 0x7f080041;

  public static int abc_seekbar_track_material = 0x7f080042;

  public static int abc_spinner_mtrl_am_alpha = 0x7f080043;

  public static int abc_spinner_textfield_background_material = 0x7f080044;

  public static int abc_star_black_48dp = 0x7f080045;

  public static int abc_star_half_black_48dp = 0x7f080046;

  public static int abc_switch_thumb_material = 0x7f080047;

  public static int abc_switch_track_mtrl_alpha = 0x7f080048;

  public static int abc_tab_indicator_material = 0x7f080049;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f08004a;

  public static int abc_text_cursor_material = 0x7f08004b;

  public static int abc_text_select_handle_left_mtrl = 0x7f08004c;

  public static int abc_text_select_handle_middle_mtrl = 0x7f08004d;

  public static int abc_text_select_handle_right_mtrl = 0x7f08004e;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f08004f;

  public static int abc_textfield_default_mtrl_alpha = 0x7f080050;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080051;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080052;

  public static int abc_textfield_search_material = 0x7f080053;

  public static int abc_vector_test = 0x7f080054;

  /**
   * From abc_vector_test at 0x7f080054 to this field at 0x7f080058, the entry index skips 0x55
   * through 0x57. Neighbouring names therefore need not have neighbouring values, so one
   * identifier cannot be found by adding an offset to another.
   */
  public static int alert_err_icon = 0x7f080058;

  public static int alert_ok_icon = 0x7f080059;

  public static int amap_bus = 0x7f08005a;

  public static int amap_car = 0x7f08005b;

  public static int amap_end = 0x7f08005c;

  public static int amap_man = 0x7f08005d;

  public static int amap_ride = 0x7f08005e;

  public static int amap_start = 0x7f08005f;

  public static int amap_through = 0x7f080060;

  public static int appitem_del_btn = 0x7f080063;

  public static int appitem_del_btn_normal = 0x7f080064;

  public static int appitem_del_btn_pressed = 0x7f080065;

  /**
   * Sorts before every arrow_ name because it is their common prefix. Its value 0x7f080068 is one
   * below arrow_bottom_black_solid at 0x7f080069.
   */
  public static int arrow = 0x7f080068;

  public static int arrow_bottom_black_solid = 0x7f080069;

  public static int arrow_bottom_blue = 0x7f08006a;

  public static int arrow_bottom_blue_solid = 0x7f08006b;

  public static int arrow_bottom_white_solid = 0x7f08006c;

  public static int arrow_right = 0x7f08006d;

  public static int arrow_right_black = 0x7f08006e;

  public static int arrow_right_blue = 0x7f08006f;

  public static int arrow_right_blue_solid = 0x7f080070;

  public static int arrow_right_gray = 0x7f080071;

  public static int arrow_right_white = 0x7f080072;

  public static int arrow_top_black_solid = 0x7f080073;

  public static int arrow_top_blue = 0x7f080074;

  public static int ask = 0x7f080076;

  public static int avd_hide_password = 0x7f08007a;

  public static int avd_show_password = 0x7f08007b;

  public static int bc_blue_system_dialog = 0x7f08007e;

  public static int bc_white_system_dialog = 0x7f08007f;

  public static int bg_about_me2 = 0x7f080081;

  public static int bg_cardview_common = 0x7f080094;

  public static int bg_cardview_common2 = 0x7f080095;

  public static int bg_menu = 0x7f08009f;

  public static int bg_progressbar_common = 0x7f0800a2;

  public static int bg_tab_default = 0x7f0800a8;

  public static int bg_tab_selected = 0x7f0800a9;

  public static int bg_topbar = 0x7f0800aa;

  public static int bg_waterfall_label = 0x7f0800ab;

  public static int bg_white_system_dialog = 0x7f0800ac;

  public static int bj_btn_style_trans = 0x7f0800b0;

  public static int bj_btn_trans_nomal = 0x7f0800b1;

  public static int bj_btn_trans_press = 0x7f0800b2;

  public static int bj_product_add = 0x7f0800b8;

  public static int bj_product_sub = 0x7f0800bb;

  public static int bj_product_sub_disabled = 0x7f0800bc;

  public static int bj_radiobtn_checked = 0x7f0800be;

  public static int bj_radiobtn_unable = 0x7f0800bf;

  public static int bj_radiobtn_uncheck = 0x7f0800c0;

  public static int bj_train_tab_nomal = 0x7f0800c3;

  public static int bj_train_tab_press = 0x7f0800c4;

  public static int brvah_sample_footer_loading = 0x7f0800ce;

  public static int brvah_sample_footer_loading_progress = 0x7f0800cf;

  public static int btn_accept = 0x7f0800d0;

  public static int btn_acceptdecline_pressed = 0x7f0800d1;

  public static int btn_bg_blue = 0x7f0800d2;

  public static int btn_bg_blue_normal = 0x7f0800d4;

  public static int btn_bg_blue_press = 0x7f0800d5;

  public static int btn_bg_delete = 0x7f0800d7;

  public static int btn_bg_gradient = 0x7f0800d8;

  public static int btn_bg_gradient_blue = 0x7f0800d9;

  public static int btn_bg_gradient_green = 0x7f0800da;

  public static int btn_bg_gray = 0x7f0800db;

  public static int btn_bg_gray_normal = 0x7f0800dc;

  public static int btn_bg_gray_press = 0x7f0800dd;

  public static int btn_bg_green = 0x7f0800de;

  public static int btn_bg_green_normal = 0x7f0800df;

  public static int btn_bg_green_press = 0x7f0800e0;

  public static int btn_bg_orange = 0x7f0800e1;

  public static int btn_bg_orange_normal = 0x7f0800e2;

  public static int btn_bg_orange_press = 0x7f0800e3;

  public static int btn_bg_red = 0x7f0800e4;

  public static int btn_bg_red_normal = 0x7f0800e5;

  public static int btn_bg_red_press = 0x7f0800e6;

  public static int btn_capturevideo = 0x7f0800ee;

  public static int btn_capturevideo_pressed = 0x7f0800ef;

  public static int btn_capturevideo_selected = 0x7f0800f0;

  public static int btn_checkbox_checked_mtrl = 0x7f0800f1;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f2;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0800f3;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f4;

  public static int btn_decline = 0x7f0800f7;

  public static int btn_delete = 0x7f0800f8;

  public static int btn_delete_pressed = 0x7f0800f9;

  public static int btn_locate_check_bg = 0x7f080100;

  public static int btn_radio_off_mtrl = 0x7f080104;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f080105;

  public static int btn_radio_on_mtrl = 0x7f080106;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080107;

  /**
   * Comes after all btn_ fields (the last is 0x7f080107) because '_' (0x5F) sorts below 'i'
   * (0x69). The btn_ and btnicon_ groups are therefore two separate runs, 0x7f08010d through
   * 0x7f080114 for btnicon_.
   */
  public static int btnicon_add = 0x7f08010d;

  public static int btnicon_cancel = 0x7f08010e;

  public static int btnicon_confirm = 0x7f08010f;

  public static int btnicon_locate = 0x7f080110;

  public static int btnicon_notify = 0x7f080111;

  public static int btnicon_path = 0x7f080112;

  public static int btnicon_plan = 0x7f080113;

  public static int btnicon_save = 0x7f080114;

  public static int button_bg_default = 0x7f080117;

  public static int button_bg_text = 0x7f080119;

  public static int button_text_default = 0x7f080120;

  public static int button_text_press = 0x7f080121;

  public static int check_box_select = 0x7f080171;

  public static int check_box_select2 = 0x7f080172;

  public static int check_box_selected = 0x7f080173;

  public static int check_box_unselected = 0x7f080174;

  public static int check_box_unselected2 = 0x7f080175;

  public static int check_false = 0x7f080176;

  public static int check_false_square = 0x7f080177;

  public static int check_true = 0x7f080178;

  public static int check_true_square = 0x7f080179;

  /**
   * Lands after the whole check_ group for the same reason: '_' sorts below 'b'. check_true_square
   * at 0x7f080179 is followed here by 0x7f08017c, a skip of two entries.
   */
  public static int checkbox_allcheck = 0x7f08017c;

  public static int checkbox_alwayschecked_1 = 0x7f08017d;

  public static int checkbox_checked = 0x7f080180;

  public static int checkbox_checked_1 = 0x7f080181;

  public static int checkbox_checked_pickimg_bc = 0x7f080182;

  public static int checkbox_no = 0x7f080183;

  public static int checkbox_nonecheck = 0x7f080184;

  public static int checkbox_normal = 0x7f080185;

  public static int checkbox_normal_1 = 0x7f080186;

  public static int checkbox_normal_pickimg_bc = 0x7f080187;

  public static int checkbox_partcheck = 0x7f08018a;

  public static int checkbox_yes = 0x7f08018b;

  public static int closeicon_translucent = 0x7f08018f;

  public static int common_bg_radiobtn = 0x7f080194;

  public static int common_btn_bg_black = 0x7f080195;

  public static int common_btn_bg_blue = 0x7f080196;

  public static int common_btn_bg_blue_solid = 0x7f080197;

  public static int common_btn_bg_blue_solid2 = 0x7f080198;

  public static int common_btn_bg_blue_solid3 = 0x7f080199;

  public static int common_btn_bg_blue_solid4 = 0x7f08019a;

  public static int common_btn_bg_blue_solid5 = 0x7f08019b;

  public static int common_btn_bg_blue_solid6 = 0x7f08019c;

  public static int common_btn_bg_blue_solid8 = 0x7f08019d;

  public static int common_btn_bg_blue_square = 0x7f08019e;

  public static int common_btn_bg_gray = 0x7f08019f;

  public static int common_btn_bg_gray2 = 0x7f0801a0;

  public static int common_btn_bg_gray_solid = 0x7f0801a1;

  public static int common_btn_bg_gray_solid2 = 0x7f0801a2;

  public static int common_btn_bg_gray_solid3 = 0x7f0801a3;

  public static int common_btn_bg_gray_solid4 = 0x7f0801a4;

  public static int common_btn_bg_green = 0x7f0801a5;

  public static int common_btn_bg_green_solid = 0x7f0801a6;

  public static int common_btn_bg_green_solid2 = 0x7f0801a7;

  public static int common_btn_bg_purple_solid = 0x7f0801a8;

  public static int common_btn_bg_red = 0x7f0801a9;

  public static int common_btn_bg_red2 = 0x7f0801aa;

  public static int common_btn_bg_red_solid = 0x7f0801ab;

  public static int common_btn_bg_red_solid2 = 0x7f0801ac;

  public static int common_btn_bg_red_solid3 = 0x7f0801ad;

  public static int common_btn_bg_yellow_solid = 0x7f0801ae;

  public static int common_btn_bg_yellow_solid2 = 0x7f0801af;

  public static int common_btn_bg_yellow_solid4 = 0x7f0801b0;

  public static int common_btn_bg_yellow_solid8 = 0x7f0801b1;

  public static int common_btn_textcolor = 0x7f0801b2;

  public static int common_btn_textcolor_blue = 0x7f0801b3;

  public static int common_btn_textcolor_white = 0x7f0801b4;

  public static int common_checkbox_textcolor = 0x7f0801b5;

  public static int common_dialog_bg = 0x7f0801b6;

  public static int common_dialog_bg_blue = 0x7f0801b7;

  public static int common_dialog_bg_green = 0x7f0801b8;

  public static int common_dialog_bg_green2 = 0x7f0801b9;

  public static int common_dialog_bg_red = 0x7f0801ba;

  public static int common_dialog_bg_totaltrans = 0x7f0801bb;

  public static int common_dialog_bg_trans = 0x7f0801bc;

  public static int common_dialog_bg_yellow = 0x7f0801bd;

  public static int common_divider_recyclerview = 0x7f0801be;

  public static int common_edit_bg_white = 0x7f0801bf;

  public static int common_frame_bg = 0x7f0801c0;

  public static int common_frame_bottombg_white = 0x7f0801c1;

  public static int common_frame_bottombg_white2 = 0x7f0801c2;

  public static int common_frame_topbg_blue = 0x7f0801c3;

  public static int common_frame_topbg_gray = 0x7f0801c4;

  public static int common_frame_topbg_popup = 0x7f0801c5;

  public static int common_frame_topbg_white = 0x7f0801c6;

  public static int common_insidebtn_bg = 0x7f0801c7;

  public static int common_insidebtn_squarebg = 0x7f0801c8;

  public static int common_label_bg_green = 0x7f0801c9;

  public static int common_label_bg_green_dark = 0x7f0801ca;

  public static int common_labelicon_bg = 0x7f0801cb;

  public static int common_largebtn_bg_blue = 0x7f0801cc;

  public static int common_largebtn_bg_disable = 0x7f0801cd;

  public static int common_largebtn_bg_green = 0x7f0801ce;

  public static int common_largebtn_bg_light = 0x7f0801cf;

  public static int common_largebtn_bg_red = 0x7f0801d0;

  public static int common_largebtn_bg_red2 = 0x7f0801d1;

  public static int common_largebtn_bg_yellow = 0x7f0801d2;

  public static int common_progress_vertical = 0x7f0801d3;

  public static int common_progress_vertical_blue = 0x7f0801d4;

  public static int common_radiobutton_bg = 0x7f0801d5;

  public static int common_radiobutton_bg_blue = 0x7f0801d6;

  public static int common_radiobutton_bg_left = 0x7f0801d7;

  public static int common_radiobutton_bg_middle = 0x7f0801d8;

  public static int common_radiobutton_bg_right = 0x7f0801d9;

  public static int common_radiobutton_textcolor = 0x7f0801da;

  public static int common_radiobutton_textcolor2 = 0x7f0801db;

  public static int common_radiobutton_textcolor_blue = 0x7f0801dc;

  public static int common_radioicon_checked = 0x7f0801dd;

  public static int common_radioicon_unchecked = 0x7f0801de;

  public static int common_squarebg_gray = 0x7f0801df;

  public static int common_toast_alert_bg = 0x7f0801e1;

  public static int confirm_button = 0x7f0801e3;

  public static int content_squarebg = 0x7f0801ec;

  public static int corners_graybg = 0x7f0801f0;

  public static int corners_stroke_whitebg = 0x7f0801f1;

  public static int corners_whitebg = 0x7f0801f2;

  public static int custom_info_bubble = 0x7f0801f3;

  public static int cv_bg_material = 0x7f0801f5;

  public static int default2 = 0x7f0801f6;

  public static int default_avatar = 0x7f0801f7;

  public static int default_img = 0x7f0801fa;

  public static int default_usericon = 0x7f0801ff;

  public static int design_fab_background = 0x7f080201;

  public static int design_ic_visibility = 0x7f080202;

  public static int design_ic_visibility_off = 0x7f080203;

  public static int design_password_eye = 0x7f080204;

  public static int design_snackbar_background = 0x7f080205;

  /**
   * The dir fields follow character order, not numeric order. dir1 is 0x7f080206, then dir10
   * through dir16 take 0x207 to 0x20d, and only then does dir2 come. Stepping from dir1 by +1
   * therefore reaches dir10, not dir2.
   */
  public static int dir1 = 0x7f080206;

  public static int dir10 = 0x7f080207;

  public static int dir11 = 0x7f080208;

  public static int dir12 = 0x7f080209;

  public static int dir13 = 0x7f08020a;

  public static int dir14 = 0x7f08020b;

  public static int dir15 = 0x7f08020c;

  public static int dir16 = 0x7f08020d;

  /**
   * Worked value: dir2 = dir1 + 8 = 0x7f080206 + 8 = 0x7f08020e. The seven names dir10 to dir16
   * sit between them. From here dir3 to dir9 run contiguously up to 0x7f080215.
   */
  public static int dir2 = 0x7f08020e;

  public static int dir3 = 0x7f08020f;

  public static int dir4 = 0x7f080210;

  public static int dir5 = 0x7f080211;

  public static int dir6 = 0x7f080212;

  public static int dir7 = 0x7f080213;

  public static int dir8 = 0x7f080214;

  public static int dir9 = 0x7f080215;

  public static int divider_drawable = 0x7f080216;

  public static int divider_shape = 0x7f080217;

  public static int dot_selected = 0x7f080218;

  public static int dot_unselected = 0x7f080219;

  public static int dragicon_adjust = 0x7f08021d;

  public static int edit_bg_broken = 0x7f080221;

  public static int edit_deft_bg = 0x7f080222;

  public static int edit_input_bg = 0x7f080223;

  public static int edittext_bg = 0x7f080225;

  public static int empty_photo = 0x7f08024c;

  public static int empty_photo2 = 0x7f08024d;

  public static int evaluate_radiobtn_checked = 0x7f08024e;

  /**
   * The exo_ fields form one unbroken run from this value, 0x7f08024f, to exo_styled_controls_vr
   * at 0x7f08029d. That is 0x29d - 0x24f + 1 = 79 entries, matching the 79 exo_ fields, with no
   * gaps inside the group.
   */
  public static int exo_controls_fastforward = 0x7f08024f;

  public static int exo_controls_fullscreen_enter = 0x7f080250;

  public static int exo_controls_fullscreen_exit = 0x7f080251;

  public static int exo_controls_next = 0x7f080252;

  public static int exo_controls_pause = 0x7f080253;

  public static int exo_controls_play = 0x7f080254;

  public static int exo_controls_previous = 0x7f080255;

  public static int exo_controls_repeat_all = 0x7f080256;

  public static int exo_controls_repeat_off = 0x7f080257;

  public static int exo_controls_repeat_one = 0x7f080258;

  public static int exo_controls_rewind = 0x7f080259;

  public static int exo_controls_shuffle_off = 0x7f08025a;

  public static int exo_controls_shuffle_on = 0x7f08025b;

  public static int exo_controls_vr = 0x7f08025c;

  public static int exo_edit_mode_logo = 0x7f08025d;

  public static int exo_ic_audiotrack = 0x7f08025e;

  public static int exo_ic_check = 0x7f08025f;

  public static int exo_ic_chevron_left = 0x7f080260;

  public static int exo_ic_chevron_right = 0x7f080261;

  public static int exo_ic_default_album_image = 0x7f080262;

  public static int exo_ic_forward = 0x7f080263;

  public static int exo_ic_fullscreen_enter = 0x7f080264;

  public static int exo_ic_fullscreen_exit = 0x7f080265;

  public static int exo_ic_pause_circle_filled = 0x7f080266;

  public static int exo_ic_play_circle_filled = 0x7f080267;

  public static int exo_ic_rewind = 0x7f080268;

  public static int exo_ic_settings = 0x7f080269;

  public static int exo_ic_skip_next = 0x7f08026a;

  public static int exo_ic_skip_previous = 0x7f08026b;

  public static int exo_ic_speed = 0x7f08026c;

  public static int exo_ic_subtitle_off = 0x7f08026d;

  public static int exo_ic_subtitle_on = 0x7f08026e;

  public static int exo_icon_circular_play = 0x7f08026f;

  public static int exo_icon_fastforward = 0x7f080270;

  public static int exo_icon_fullscreen_enter = 0x7f080271;

  public static int exo_icon_fullscreen_exit = 0x7f080272;

  public static int exo_icon_next = 0x7f080273;

  public static int exo_icon_pause = 0x7f080274;

  public static int exo_icon_play = 0x7f080275;

  public static int exo_icon_previous = 0x7f080276;

  public static int exo_icon_repeat_all = 0x7f080277;

  public static int exo_icon_repeat_off = 0x7f080278;

  public static int exo_icon_repeat_one = 0x7f080279;

  public static int exo_icon_rewind = 0x7f08027a;

  public static int exo_icon_shuffle_off = 0x7f08027b;

  public static int exo_icon_shuffle_on = 0x7f08027c;

  public static int exo_icon_stop = 0x7f08027d;

  public static int exo_icon_vr = 0x7f08027e;

  public static int exo_notification_fastforward = 0x7f08027f;

  public static int exo_notification_next = 0x7f080280;

  public static int exo_notification_pause = 0x7f080281;

  public static int exo_notification_play = 0x7f080282;

  public static int exo_notification_previous = 0x7f080283;

  public static int exo_notification_rewind = 0x7f080284;

  public static int exo_notification_small_icon = 0x7f080285;

  public static int exo_notification_stop = 0x7f080286;

  public static int exo_rounded_rectangle = 0x7f080287;

  public static int exo_styled_controls_audiotrack = 0x7f080288;

  public static int exo_styled_controls_check = 0x7f080289;

  public static int exo_styled_controls_fastforward = 0x7f08028a;

  public static int exo_styled_controls_fullscreen_enter = 0x7f08028b;

  public static int exo_styled_controls_fullscreen_exit = 0x7f08028c;

  public static int exo_styled_controls_next = 0x7f08028d;

  public static int exo_styled_controls_overflow_hide = 0x7f08028e;

  public static int exo_styled_controls_overflow_show = 0x7f08028f;

  public static int exo_styled_controls_pause = 0x7f080290;

  public static int exo_styled_controls_play = 0x7f080291;

  public static int exo_styled_controls_previous = 0x7f080292;

  public static int exo_styled_controls_repeat_all = 0x7f080293;

  public static int exo_styled_controls_repeat_off = 0x7f080294;

  public static int exo_styled_controls_repeat_one = 0x7f080295;

  public static int exo_styled_controls_rewind = 0x7f080296;

  public static int exo_styled_controls_settings = 0x7f080297;

  public static int exo_styled_controls_shuffle_off = 0x7f080298;

  public static int exo_styled_controls_shuffle_on = 0x7f080299;

  public static int exo_styled_controls_speed = 0x7f08029a;

  public static int exo_styled_controls_subtitle_off = 0x7f08029b;

  public static int exo_styled_controls_subtitle_on = 0x7f08029c;

  public static int exo_styled_controls_vr = 0x7f08029d;

  public static int file_doc = 0x7f08029e;

  public static int file_folder = 0x7f08029f;

  public static int flash = 0x7f0802a1;

  public static int form_clear_gray = 0x7f0802a2;

  public static int form_clone_addicon = 0x7f0802a3;

  public static int form_divider_shape = 0x7f0802a4;

  public static int form_labelicon_bg = 0x7f0802a5;

  public static int form_labelicon_distance = 0x7f0802a6;

  public static int form_largebtn_bg_blue = 0x7f0802a7;

  public static int form_selectradio_item_bg = 0x7f0802a8;

  public static int form_selectradio_item_bg2 = 0x7f0802a9;

  public static int form_textcolor_btn_blue = 0x7f0802aa;

  public static int form_textcolor_btn_white = 0x7f0802ab;

  public static int ic_call_answer = 0x7f0802b3;

  public static int ic_call_answer_low = 0x7f0802b4;

  public static int ic_call_answer_video = 0x7f0802b5;

  public static int ic_call_answer_video_low = 0x7f0802b6;

  public static int ic_call_decline = 0x7f0802b7;

  public static int ic_call_decline_low = 0x7f0802b8;

  public static int ic_clock_black_24dp = 0x7f0802ba;

  public static int ic_keyboard_black_24dp = 0x7f0802c2;

  public static int ic_launcher = 0x7f0802c3;

  public static int ic_mtrl_checked_circle = 0x7f0802c4;

  public static int ic_mtrl_chip_checked_black = 0x7f0802c5;

  public static int ic_mtrl_chip_checked_circle = 0x7f0802c6;

  public static int ic_mtrl_chip_close_circle = 0x7f0802c7;

  public static int ic_upgrade_find_newversion = 0x7f0802cb;

  public static int ic_upgrade_huojian = 0x7f0802cc;

  public static int ic_upgrade_jiantou = 0x7f0802cd;

  public static int icon_add_black = 0x7f0802cf;

  public static int icon_add_gray = 0x7f0802d0;

  public static int icon_attachment = 0x7f0802d1;

  public static int icon_calendar = 0x7f0802d2;

  public static int icon_cancel = 0x7f0802d3;

  public static int icon_clear = 0x7f0802d4;

  public static int icon_delete = 0x7f0802d5;

  public static int icon_delete_black = 0x7f0802d6;

  public static int icon_delete_gray = 0x7f0802d7;

  public static int icon_exclamation_point = 0x7f0802d8;

  public static int icon_exclamation_point_small = 0x7f0802d9;

  public static int icon_lock = 0x7f0802da;

  public static int icon_modify = 0x7f0802dc;

  public static int icon_ok_blue = 0x7f0802df;

  public static int icon_questionmark = 0x7f0802e3;

  public static int icon_turn = 0x7f0802e9;

  public static int icon_weaknet = 0x7f0802ea;

  public static int image_operate_view_del = 0x7f0802ee;

  public static int imageicon_add = 0x7f0802ef;

  public static int imageoperateview_image_bg = 0x7f0802f0;

  public static int imageoperbg = 0x7f0802f1;

  public static int img_add_btn = 0x7f0802f2;

  public static int img_delete_btn = 0x7f0802f3;

  public static int inputnum_bg_add = 0x7f0802fa;

  public static int inputnum_bg_delete = 0x7f0802fb;

  public static int into = 0x7f0802fc;

  public static int item_addicon = 0x7f0802ff;

  public static int itemicon_advance = 0x7f080301;

  public static int itemicon_alert = 0x7f080302;

  public static int itemicon_approval = 0x7f080303;

  public static int itemicon_cc = 0x7f080304;

  public static int itemicon_dir = 0x7f080305;

  public static int itemicon_file = 0x7f080306;

  public static int itemicon_message = 0x7f080307;

  public static int itemicon_reward = 0x7f080309;

  public static int itemicon_stamp = 0x7f08030a;

  public static int itemicon_tab = 0x7f08030b;

  public static int itemicon_time = 0x7f08030d;

  /**
   * The jz_ fields are contiguous from 0x7f080315 to 0x7f080341. That is 0x341 - 0x315 + 1 = 45
   * values for the 45 jz_ fields.
   */
  public static int jz_add_volume = 0x7f080315;

  public static int jz_back_normal = 0x7f080316;

  public static int jz_back_pressed = 0x7f080317;

  public static int jz_back_tiny_normal = 0x7f080318;

  public static int jz_back_tiny_pressed = 0x7f080319;

  public static int jz_backward_icon = 0x7f08031a;

  /**
   * The battery-level names sort by character, so _100 (0x7f08031c) falls between _10 (0x7f08031b)
   * and _30 (0x7f08031d). Choosing a level by comparing these identifiers numerically would
   * therefore not follow the numeric suffixes.
   */
  public static int jz_battery_level_10 = 0x7f08031b;

  public static int jz_battery_level_100 = 0x7f08031c;

  public static int jz_battery_level_30 = 0x7f08031d;

  public static int jz_battery_level_50 = 0x7f08031e;

  public static int jz_battery_level_70 = 0x7f08031f;

  public static int jz_battery_level_90 = 0x7f080320;

  public static int jz_bottom_bg = 0x7f080321;

  public static int jz_bottom_progress = 0x7f080322;

  public static int jz_bottom_seek_progress = 0x7f080323;

  public static int jz_bottom_seek_thumb = 0x7f080324;

  public static int jz_brightness_video = 0x7f080325;

  public static int jz_clarity_popwindow_bg = 0x7f080326;

  public static int jz_click_back_selector = 0x7f080327;

  public static int jz_click_back_tiny_selector = 0x7f080328;

  public static int jz_click_pause_selector = 0x7f080329;

  public static int jz_click_play_selector = 0x7f08032a;

  public static int jz_click_replay_selector = 0x7f08032b;

  public static int jz_click_share_selector = 0x7f08032c;

  public static int jz_close_volume = 0x7f08032d;

  public static int jz_dialog_progress = 0x7f08032e;

  public static int jz_dialog_progress_bg = 0x7f08032f;

  public static int jz_enlarge = 0x7f080330;

  public static int jz_forward_icon = 0x7f080331;

  public static int jz_loading = 0x7f080332;

  public static int jz_loading_bg = 0x7f080333;

  public static int jz_pause_normal = 0x7f080334;

  public static int jz_pause_pressed = 0x7f080335;

  public static int jz_play_normal = 0x7f080336;

  public static int jz_play_pressed = 0x7f080337;

  public static int jz_restart_normal = 0x7f080338;

  public static int jz_restart_pressed = 0x7f080339;

  public static int jz_seek_thumb_normal = 0x7f08033a;

  public static int jz_seek_thumb_pressed = 0x7f08033b;

  public static int jz_share_normal = 0x7f08033c;

  public static int jz_share_pressed = 0x7f08033d;

  public static int jz_shrink = 0x7f08033e;

  public static int jz_title_bg = 0x7f08033f;

  public static int jz_volume_icon = 0x7f080340;

  public static int jz_volume_progress_bg = 0x7f080341;

  public static int labelicon_attendance = 0x7f080345;

  public static int labelicon_bubble_blue = 0x7f080346;

  public static int labelicon_bubble_green = 0x7f080347;

  public static int labelicon_bubble_red = 0x7f080348;

  public static int labelicon_call = 0x7f080349;

  public static int labelicon_call2 = 0x7f08034a;

  public static int labelicon_distance = 0x7f08034c;

  public static int labelicon_phone = 0x7f08034d;

  public static int labelicon_store = 0x7f08034e;

  public static int labelicon_store2 = 0x7f08034f;

  /**
   * loading2_ names come before loading_ names because '2' (0x32) sorts below '_' (0x5F).
   * loading2_01 through loading2_12 hold twelve consecutive values, 0x7f080351 to 0x7f08035c. That
   * contiguity holds only for this run.
   */
  public static int loading2_01 = 0x7f080351;

  public static int loading2_02 = 0x7f080352;

  public static int loading2_03 = 0x7f080353;

  public static int loading2_04 = 0x7f080354;

  public static int loading2_05 = 0x7f080355;

  public static int loading2_06 = 0x7f080356;

  public static int loading2_07 = 0x7f080357;

  public static int loading2_08 = 0x7f080358;

  public static int loading2_09 = 0x7f080359;

  public static int loading2_10 = 0x7f08035a;

  public static int loading2_11 = 0x7f08035b;

  public static int loading2_12 = 0x7f08035c;

  /**
   * Suffixes with extra digits interleave with the short ones. loading_01 is 0x7f08035d,
   * loading_0101 is 0x35e, loading_011 is 0x35f and loading_0111 is 0x360, so loading_02 lands at
   * 0x361, which is loading_01 + 4 rather than + 1.
   */
  public static int loading_01 = 0x7f08035d;

  public static int loading_0101 = 0x7f08035e;

  public static int loading_011 = 0x7f08035f;

  public static int loading_0111 = 0x7f080360;

  public static int loading_02 = 0x7f080361;

  public static int loading_021 = 0x7f080362;

  public static int loading_03 = 0x7f080363;

  public static int loading_031 = 0x7f080364;

  public static int loading_04 = 0x7f080365;

  public static int loading_041 = 0x7f080366;

  public static int loading_05 = 0x7f080367;

  public static int loading_051 = 0x7f080368;

  public static int loading_06 = 0x7f080369;

  public static int loading_061 = 0x7f08036a;

  public static int loading_07 = 0x7f08036b;

  public static int loading_071 = 0x7f08036c;

  public static int loading_081 = 0x7f08036d;

  public static int loading_091 = 0x7f08036e;

  /**
   * loading_30 through loading_39 are ten consecutive values, 0x7f08036f to 0x7f080378. Here both
   * the name suffix and the entry index rise by one per field.
   */
  public static int loading_30 = 0x7f08036f;

  public static int loading_31 = 0x7f080370;

  public static int loading_32 = 0x7f080371;

  public static int loading_33 = 0x7f080372;

  public static int loading_34 = 0x7f080373;

  public static int loading_35 = 0x7f080374;

  public static int loading_36 = 0x7f080375;

  public static int loading_37 = 0x7f080376;

  public static int loading_38 = 0x7f080377;

  public static int loading_39 = 0x7f080378;

  public static int locate_refresh_icon = 0x7f080379;

  public static int locateicon_default = 0x7f08037a;

  public static int locateicon_press = 0x7f08037b;

  public static int locateicon_selected = 0x7f08037c;

  public static int location = 0x7f08037d;

  public static int location_marker = 0x7f08037e;

  public static int location_select = 0x7f080380;

  public static int logo = 0x7f080389;

  public static int material_cursor_drawable = 0x7f08039f;

  public static int material_ic_calendar_black_24dp = 0x7f0803a0;

  public static int material_ic_clear_black_24dp = 0x7f0803a1;

  public static int material_ic_edit_black_24dp = 0x7f0803a2;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803a3;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803a4;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803a5;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803a6;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f0803a7;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f0803a8;

  public static int mtrl_dialog_background = 0x7f0803c8;

  public static int mtrl_dropdown_arrow = 0x7f0803c9;

  public static int mtrl_ic_arrow_drop_down = 0x7f0803ca;

  public static int mtrl_ic_arrow_drop_up = 0x7f0803cb;

  public static int mtrl_ic_cancel = 0x7f0803cc;

  public static int mtrl_ic_error = 0x7f0803cd;

  public static int mtrl_navigation_bar_item_background = 0x7f0803ce;

  public static int mtrl_popupmenu_background = 0x7f0803cf;

  public static int mtrl_popupmenu_background_dark = 0x7f0803d0;

  public static int mtrl_tabs_default_indicator = 0x7f0803d1;

  public static int multi_select_checkbox = 0x7f0803d2;

  public static int navigation_empty_icon = 0x7f0803d6;

  public static int no_data = 0x7f0803d7;

  public static int notification_action_background = 0x7f0803de;

  public static int notification_bg = 0x7f0803df;

  public static int notification_bg_low = 0x7f0803e0;

  public static int notification_bg_low_normal = 0x7f0803e1;

  public static int notification_bg_low_pressed = 0x7f0803e2;

  public static int notification_bg_normal = 0x7f0803e3;

  public static int notification_bg_normal_pressed = 0x7f0803e4;

  public static int notification_icon_background = 0x7f0803e5;

  public static int notification_oversize_large_icon_bg = 0x7f0803e6;

  public static int notification_template_icon_bg = 0x7f0803e7;

  public static int notification_template_icon_low_bg = 0x7f0803e8;

  public static int notification_tile_bg = 0x7f0803e9;

  public static int notify_panel_notification_icon_bg = 0x7f0803eb;

  public static int ok_btn = 0x7f0803ff;

  public static int panel_selectview_bg = 0x7f080405;

  public static int panel_transbg = 0x7f080407;

  public static int panel_whitebg = 0x7f080408;

  public static int paneltop_backicon = 0x7f08040a;

  public static int paneltop_detailicon = 0x7f08040c;

  public static int paneltop_submiticon = 0x7f08040d;

  public static int paytypeicon_cash_select = 0x7f08040f;

  public static int paytypeicon_cash_unselect = 0x7f080410;

  public static int paytypeicon_credit_select = 0x7f080411;

  public static int paytypeicon_credit_unselect = 0x7f080412;

  public static int paytypeicon_phone_select = 0x7f080413;

  public static int paytypeicon_phone_unselect = 0x7f080414;

  public static int poi_marker = 0x7f080417;

  public static int poi_select_confirm = 0x7f08041a;

  public static int progressdialog_loading = 0x7f08041c;

  public static int progressdialog_loading2 = 0x7f08041d;

  public static int progressdialog_loading3 = 0x7f08041e;

  public static int prompt_dialog_bg = 0x7f080423;

  /**
   * The ps_ fields run without gaps from 0x7f080424 to ps_view_press at 0x7f080460. That is 0x460
   * - 0x424 + 1 = 61 values for 61 fields.
   */
  public static int ps_album_bg = 0x7f080424;

  public static int ps_anim_progress = 0x7f080425;

  public static int ps_audio_placeholder = 0x7f080426;

  public static int ps_btn_left_bottom_selector = 0x7f080427;

  public static int ps_btn_left_normal = 0x7f080428;

  public static int ps_btn_left_select = 0x7f080429;

  public static int ps_btn_right_bottom_selector = 0x7f08042a;

  public static int ps_btn_right_normal = 0x7f08042b;

  public static int ps_btn_right_select = 0x7f08042c;

  public static int ps_btn_selector = 0x7f08042d;

  public static int ps_cancel_default_bg = 0x7f08042e;

  public static int ps_checkbox_selector = 0x7f08042f;

  public static int ps_default_num_oval_normal = 0x7f080430;

  public static int ps_default_num_oval_selected = 0x7f080431;

  public static int ps_default_num_selector = 0x7f080432;

  public static int ps_dialog_loading_bg = 0x7f080433;

  public static int ps_dialog_shadow = 0x7f080434;

  public static int ps_gif_tag = 0x7f080435;

  public static int ps_ic_audio = 0x7f080436;

  public static int ps_ic_audio_placeholder = 0x7f080437;

  public static int ps_ic_audio_play = 0x7f080438;

  public static int ps_ic_audio_play_cover = 0x7f080439;

  public static int ps_ic_audio_stop = 0x7f08043a;

  public static int ps_ic_back = 0x7f08043b;

  public static int ps_ic_black_back = 0x7f08043c;

  public static int ps_ic_camera = 0x7f08043d;

  public static int ps_ic_default_arrow = 0x7f08043e;

  public static int ps_ic_delete = 0x7f08043f;

  public static int ps_ic_editor = 0x7f080440;

  public static int ps_ic_fast_play = 0x7f080441;

  public static int ps_ic_grey_arrow = 0x7f080442;

  public static int ps_ic_no_data = 0x7f080443;

  public static int ps_ic_normal = 0x7f080444;

  public static int ps_ic_normal_back = 0x7f080445;

  public static int ps_ic_placeholder = 0x7f080446;

  public static int ps_ic_preview_selected = 0x7f080447;

  public static int ps_ic_progress = 0x7f080448;

  public static int ps_ic_seek_bar_thumb = 0x7f080449;

  public static int ps_ic_selected = 0x7f08044a;

  public static int ps_ic_shadow_bg = 0x7f08044b;

  public static int ps_ic_slow_audio = 0x7f08044c;

  public static int ps_ic_trans_1px = 0x7f08044d;

  public static int ps_ic_video = 0x7f08044e;

  public static int ps_ic_video_play = 0x7f08044f;

  public static int ps_image_placeholder = 0x7f080450;

  public static int ps_item_select_bg = 0x7f080451;

  public static int ps_layer_progress = 0x7f080452;

  public static int ps_num_oval = 0x7f080453;

  public static int ps_orange_oval = 0x7f080454;

  public static int ps_original_checkbox = 0x7f080455;

  public static int ps_original_wechat_normal = 0x7f080456;

  public static int ps_original_wechat_selected = 0x7f080457;

  public static int ps_preview_checkbox_selector = 0x7f080458;

  public static int ps_preview_gallery_bg = 0x7f080459;

  public static int ps_preview_gallery_frame = 0x7f08045a;

  public static int ps_seek_bar_thumb_normal = 0x7f08045b;

  public static int ps_seek_bar_thumb_pressed = 0x7f08045c;

  public static int ps_select_complete_bg = 0x7f08045d;

  public static int ps_select_complete_normal_bg = 0x7f08045e;

  public static int ps_view_normal = 0x7f08045f;

  public static int ps_view_press = 0x7f080460;

  /**
   * The qmui_ fields run without gaps from 0x7f080462 to qmui_tips_point at 0x7f080496. That is
   * 0x496 - 0x462 + 1 = 53 values for 53 fields.
   */
  public static int qmui_dialog_bg = 0x7f080462;

  public static int qmui_divider = 0x7f080463;

  public static int qmui_divider_bottom_bitmap = 0x7f080464;

  public static int qmui_divider_top_bitmap = 0x7f080465;

  public static int qmui_edittext_bg_border_bottom = 0x7f080466;

  public static int qmui_icon_checkbox_checked = 0x7f080467;

  public static int qmui_icon_checkbox_normal = 0x7f080468;

  public static int qmui_icon_checkmark = 0x7f080469;

  public static int qmui_icon_chevron = 0x7f08046a;

  public static int qmui_icon_notify_done = 0x7f08046b;

  public static int qmui_icon_notify_error = 0x7f08046c;

  public static int qmui_icon_notify_info = 0x7f08046d;

  public static int qmui_icon_switch_checked = 0x7f08046e;

  public static int qmui_icon_switch_normal = 0x7f08046f;

  public static int qmui_icon_tip_new = 0x7f080470;

  public static int qmui_icon_topbar_back = 0x7f080471;

  public static int qmui_list_item_bg_with_border_bottom = 0x7f080472;

  public static int qmui_list_item_bg_with_border_bottom_inset = 0x7f080473;

  public static int qmui_list_item_bg_with_border_bottom_inset_left = 0x7f080474;

  public static int qmui_list_item_bg_with_border_bottom_inset_left_pressed = 0x7f080475;

  public static int qmui_list_item_bg_with_border_bottom_inset_pressed = 0x7f080476;

  public static int qmui_list_item_bg_with_border_bottom_pressed = 0x7f080477;

  public static int qmui_list_item_bg_with_border_top = 0x7f080478;

  public static int qmui_list_item_bg_with_border_top_inset = 0x7f080479;

  public static int qmui_list_item_bg_with_border_top_inset_left = 0x7f08047a;

  public static int qmui_list_item_bg_with_border_top_inset_left_pressed = 0x7f08047b;

  public static int qmui_list_item_bg_with_border_top_inset_pressed = 0x7f08047c;

  public static int qmui_list_item_bg_with_border_top_pressed = 0x7f08047d;

  public static int qmui_list_item_bg_with_double_border = 0x7f08047e;

  public static int qmui_list_item_bg_with_double_border_pressed = 0x7f08047f;

  public static int qmui_popup_arrow_down = 0x7f080480;

  public static int qmui_popup_arrow_up = 0x7f080481;

  public static int qmui_popup_bg = 0x7f080482;

  /**
   * qmui_s_ sorts after qmui_popup_ because 's' follows 'p'. This value is one above qmui_popup_bg
   * at 0x7f080482.
   */
  public static int qmui_s_checkbox = 0x7f080483;

  public static int qmui_s_dialog_check_mark = 0x7f080484;

  public static int qmui_s_icon_switch = 0x7f080485;

  public static int qmui_s_list_item_bg_with_border_bottom = 0x7f080486;

  public static int qmui_s_list_item_bg_with_border_bottom_inset = 0x7f080487;

  public static int qmui_s_list_item_bg_with_border_bottom_inset_left = 0x7f080488;

  public static int qmui_s_list_item_bg_with_border_double = 0x7f080489;

  public static int qmui_s_list_item_bg_with_border_none = 0x7f08048a;

  public static int qmui_s_list_item_bg_with_border_top = 0x7f08048b;

  public static int qmui_s_list_item_bg_with_border_top_inset = 0x7f08048c;

  public static int qmui_s_list_item_bg_with_border_top_inset_left = 0x7f08048d;

  public static int qmui_s_switch_thumb = 0x7f08048e;

  public static int qmui_s_switch_track = 0x7f08048f;

  /**
   * Placed after qmui_s_switch_track (0x7f08048f) because "qmui_s_" sorts below "qmui_si", as '_'
   * is below 'i'.
   */
  public static int qmui_sign_count_view_bg = 0x7f080490;

  public static int qmui_switch_thumb = 0x7f080491;

  public static int qmui_switch_thumb_checked = 0x7f080492;

  public static int qmui_switch_track = 0x7f080493;

  public static int qmui_switch_track_checked = 0x7f080494;

  public static int qmui_tip_dialog_bg = 0x7f080495;

  public static int qmui_tips_point = 0x7f080496;

  public static int radiobtn_select = 0x7f080497;

  public static int radiobtn_select2 = 0x7f080498;

  public static int radiobtn_unselect = 0x7f080499;

  public static int radiobtn_unselect2 = 0x7f08049a;

  public static int radiobutton_check = 0x7f08049b;

  public static int radiobutton_false = 0x7f08049c;

  public static int radiobutton_single_check = 0x7f08049d;

  public static int radiobutton_single_uncheck = 0x7f08049e;

  public static int radiobutton_true = 0x7f08049f;

  public static int radiobutton_uncheck = 0x7f0804a0;

  /**
   * Follows radiobutton_uncheck (0x7f0804a0) because the second character 'a' sorts below 'b'. The
   * entry index skips 0x4a1.
   */
  public static int rb_font_selector = 0x7f0804a2;

  public static int rb_font_selector_bj = 0x7f0804a3;

  public static int rb_selector = 0x7f0804a4;

  public static int rb_selector_bj = 0x7f0804a5;

  public static int retry_bg = 0x7f0804ba;

  public static int right_arrow = 0x7f0804bb;

  public static int rotateicon_refresh = 0x7f0804c1;

  public static int scanicon_common = 0x7f0804c9;

  public static int scanicon_common_white = 0x7f0804ca;

  public static int search = 0x7f0804cc;

  public static int search_bg = 0x7f0804ce;

  public static int searchicon_common = 0x7f0804d3;

  public static int searchicon_common_blue = 0x7f0804d4;

  public static int selector_button_default = 0x7f0804d7;

  /**
   * Sits between selector_button_default (0x7f0804d7) and selector_button_press (0x7f0804d9) by
   * the order 'd' < 'f' < 'p' on the character after "selector_button_".
   */
  public static int selector_button_f = 0x7f0804d8;

  public static int selector_button_press = 0x7f0804d9;

  public static int selector_checked_blue = 0x7f0804da;

  public static int selector_checked_blue2 = 0x7f0804db;

  public static int selector_checked_blue3 = 0x7f0804dc;

  public static int selector_checked_pickimg_bc = 0x7f0804dd;

  public static int selector_locateicon = 0x7f0804e2;

  public static int selector_pickerview_btn = 0x7f0804e3;

  public static int selector_radionbtn_bg = 0x7f0804e5;

  public static int selector_radionbtn_bg2 = 0x7f0804e6;

  public static int selector_singleselect_icon = 0x7f0804ee;

  public static int selector_singleselect_itemicon = 0x7f0804ef;

  public static int showimg_deleteicon = 0x7f0804f6;

  public static int smiley_add_btn = 0x7f0804fa;

  public static int smiley_add_btn_nor = 0x7f0804fb;

  public static int smiley_add_btn_pressed = 0x7f0804fc;

  public static int smiley_minus_btn = 0x7f0804fd;

  public static int smiley_minus_btn_nor = 0x7f0804fe;

  public static int smiley_minus_btn_pressed = 0x7f0804ff;

  /**
   * Between smiley_minus_btn_pressed at 0x7f0804ff and this field at 0x7f08055e, the index jumps
   * by 0x5f = 95 entries with no field in between.
   */
  public static int states_btn_acceptdecline = 0x7f08055e;

  public static int states_btn_capture = 0x7f08055f;

  public static int tablayout_item_bg = 0x7f080573;

  public static int takeimg_capture = 0x7f080574;

  public static int takeimg_deleteicon = 0x7f080575;

  public static int test_custom_background = 0x7f080578;

  public static int test_level_drawable = 0x7f080579;

  public static int tooltip_frame_dark = 0x7f080580;

  public static int tooltip_frame_light = 0x7f080581;

  public static int transparent_bg = 0x7f080586;

  public static int tree_icon_expended = 0x7f080587;

  public static int tree_icon_notexpend = 0x7f080588;

  public static int tree_item_bg = 0x7f080589;

  public static int tree_typeicon_circle_emp = 0x7f08058a;

  public static int tree_typeicon_dept = 0x7f08058b;

  public static int tree_typeicon_emp = 0x7f08058c;

  public static int turn = 0x7f08058e;

  public static int turn_off = 0x7f08058f;

  public static int turn_on = 0x7f080590;

  public static int ucrop_crop = 0x7f080594;

  public static int ucrop_gallery_bg = 0x7f080595;

  public static int ucrop_gallery_current = 0x7f080596;

  public static int ucrop_ic_angle = 0x7f080597;

  public static int ucrop_ic_crop = 0x7f080598;

  public static int ucrop_ic_crop_unselected = 0x7f080599;

  public static int ucrop_ic_cross = 0x7f08059a;

  public static int ucrop_ic_done = 0x7f08059b;

  public static int ucrop_ic_next = 0x7f08059c;

  public static int ucrop_ic_reset = 0x7f08059d;

  public static int ucrop_ic_rotate = 0x7f08059e;

  public static int ucrop_ic_rotate_unselected = 0x7f08059f;

  public static int ucrop_ic_scale = 0x7f0805a0;

  public static int ucrop_ic_scale_unselected = 0x7f0805a1;

  public static int ucrop_rotate = 0x7f0805a2;

  public static int ucrop_scale = 0x7f0805a3;

  public static int ucrop_shadow_upside = 0x7f0805a4;

  public static int ucrop_vector_ic_crop = 0x7f0805a5;

  public static int ucrop_vector_loader = 0x7f0805a6;

  public static int ucrop_vector_loader_animated = 0x7f0805a7;

  public static int ucrop_wrapper_controls_shape = 0x7f0805a8;

  public static int unread_count_bg = 0x7f0805a9;

  /**
   * update1 through update8 take eight consecutive values, 0x7f0805aa to 0x7f0805b1.
   */
  public static int update1 = 0x7f0805aa;

  public static int update2 = 0x7f0805ab;

  public static int update3 = 0x7f0805ac;

  public static int update4 = 0x7f0805ad;

  public static int update5 = 0x7f0805ae;

  public static int update6 = 0x7f0805af;

  public static int update7 = 0x7f0805b0;

  public static int update8 = 0x7f0805b1;

  /**
   * Comes right after update8 (0x7f0805b1) because digits sort below '_'. It takes the next index,
   * 0x7f0805b2.
   */
  public static int update_por = 0x7f0805b2;

  public static int upgrade_confirm_bg = 0x7f0805b3;

  public static int upgrade_dialog_bg = 0x7f0805b4;

  public static int upgrade_progressbar_bg = 0x7f0805b5;

  public static int upgrade_versioninfo_bg = 0x7f0805b6;

  public static int upgrade_waiting = 0x7f0805b7;

  public static int video_thumbnail_play = 0x7f0805c0;

  public static int visit_plan_text_select = 0x7f0805c5;

  public static int visit_plan_textbg_select = 0x7f0805c6;

  public static int visit_text_bg = 0x7f0805cb;

  public static int visititem_default_blue = 0x7f0805cc;

  public static int visititem_default_gray = 0x7f0805cd;

  public static int visititem_starticon = 0x7f0805da;

  public static int warn = 0x7f0805eb;

  public static int welcome_bg = 0x7f0805ed;

  public static int wirte = 0x7f0805f1;

  public static int work_menu_item_line = 0x7f0805f4;

  /**
   * This is the highest value in the class. The entry index is 0x5fc, which is 1532. Like every
   * field here it is a plain assignable static, so its value is whatever was last stored in it.
   */
  public static int xtsz_zhichi = 0x7f0805fc;

  /**
   * The class has no other constructor, so this one keeps any code outside the class from creating
   * an instance. With no instance members, an instance would have nothing to carry.
   */
  private R$drawable() {}
}
