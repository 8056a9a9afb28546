/*
 * Keeps a flat table of named int identifiers as public static fields on a class that cannot be
 * instantiated, so callers read each one as R$id.name without any object. There is no behavior
 * beyond that: the first read of any field triggers class initialization, which runs every
 * initializer in declaration order before the value is returned. No field is final, so none is a
 * compile-time constant. Readers therefore fetch the current value at run time, and any code can
 * reassign a field, with the change seen by every later reader in the same class loader.
 */
package com.lorsavio.lib.common;

/**
 * Declared final and given only a private constructor, so the type can be neither subclassed nor
 * instantiated from outside. All of its state lives in static fields shared by everything that
 * loads this class.
 */
public final class R$id {
  /**
   * Private and empty. Only code inside this class could create an instance, and it never does, so
   * callers always reach the fields through the class name.
   */
  private R$id() {
  }

  /**
   * First entry in the table. Without final it is not a constant variable, so it cannot serve as a
   * case label in a switch or as an annotation element value; test it with if/else instead. Its
   * value, 2131361793, and the last field's 2131364526 are 2733 apart.
   */
  public static int BOTTOM_END = 2131361793;

  /**
   * One more than BOTTOM_END (2131361794 versus 2131361793), so mixing the two up yields another
   * valid-looking int, not an error. Adding two values overflows int: 2131361793 + 2131361794 =
   * 4262723587, which wraps to -32243709.
   */
  public static int BOTTOM_START = 2131361794;

  public static int BaseQuickAdapter_databinding_support = 2131361795;

  public static int BaseQuickAdapter_dragging_support = 2131361796;

  public static int BaseQuickAdapter_swiping_support = 2131361797;

  public static int BaseQuickAdapter_viewholder_support = 2131361798;

  /**
   * The value jumps from 2131361798 on the field above to 2131361801 here. No field in this class
   * holds 2131361799 or 2131361800, so a value cannot be worked out from a field's position in the
   * listing.
   */
  public static int FixedBehind = 2131361801;

  public static int FixedFront = 2131361802;

  public static int MatchLayout = 2131361804;

  /**
   * Capitalized like a constant, yet not final. An assignment such as R$id.NO_DEBUG = 0 compiles
   * and changes what every later reader sees, because reads of a non-constant field are not
   * inlined at compile time.
   */
  public static int NO_DEBUG = 2131361805;

  public static int SHOW_ALL = 2131361807;

  public static int SHOW_PATH = 2131361808;

  public static int SHOW_PROGRESS = 2131361809;

  public static int Scale = 2131361811;

  public static int TOP_END = 2131361812;

  public static int TOP_START = 2131361813;

  public static int Translate = 2131361814;

  /**
   * Sits between the uppercase names and the lowercase ones because the listing follows
   * character-code order: 'Z' is 90, '_' is 95 and 'a' is 97. The values rise in the same order:
   * 2131361814 for Translate, 2131361817 here, 2131361818 for accelerate.
   */
  public static int _ll_temp = 2131361817;

  public static int accelerate = 2131361818;

  public static int accessibility_action_clickable_span = 2131361819;

  public static int accessibility_custom_action_0 = 2131361820;

  public static int accessibility_custom_action_1 = 2131361821;

  /**
   * Follows suffix _1 rather than _2 because the suffixes sort as text: '1', then '10' to '19',
   * then '2'. So its value, 2131361822, is just one above _1's 2131361821.
   */
  public static int accessibility_custom_action_10 = 2131361822;

  public static int accessibility_custom_action_11 = 2131361823;

  public static int accessibility_custom_action_12 = 2131361824;

  public static int accessibility_custom_action_13 = 2131361825;

  public static int accessibility_custom_action_14 = 2131361826;

  public static int accessibility_custom_action_15 = 2131361827;

  public static int accessibility_custom_action_16 = 2131361828;

  public static int accessibility_custom_action_17 = 2131361829;

  public static int accessibility_custom_action_18 = 2131361830;

  public static int accessibility_custom_action_19 = 2131361831;

  /**
   * 2131361832 is eleven above _1's 2131361821, since _10 to _19 take the values in between.
   * Adding the suffix 2 to _0's 2131361820 would give 2131361822, which is _10's value, not this
   * one.
   */
  public static int accessibility_custom_action_2 = 2131361832;

  public static int accessibility_custom_action_20 = 2131361833;

  public static int accessibility_custom_action_21 = 2131361834;

  public static int accessibility_custom_action_22 = 2131361835;

  public static int accessibility_custom_action_23 = 2131361836;

  public static int accessibility_custom_action_24 = 2131361837;

  public static int accessibility_custom_action_25 = 2131361838;

  public static int accessibility_custom_action_26 = 2131361839;

  public static int accessibility_custom_action_27 = 2131361840;

  public static int accessibility_custom_action_28 = 2131361841;

  public static int accessibility_custom_action_29 = 2131361842;

  public static int accessibility_custom_action_3 = 2131361843;

  public static int accessibility_custom_action_30 = 2131361844;

  public static int accessibility_custom_action_31 = 2131361845;

  /**
   * Placed after _31 by the same text ordering. Its value, 2131361846, is 26 above _0's
   * 2131361820, not 4 above it.
   */
  public static int accessibility_custom_action_4 = 2131361846;

  public static int accessibility_custom_action_5 = 2131361847;

  public static int accessibility_custom_action_6 = 2131361848;

  public static int accessibility_custom_action_7 = 2131361849;

  public static int accessibility_custom_action_8 = 2131361850;

  public static int accessibility_custom_action_9 = 2131361851;

  /**
   * action0 comes before actionDown because the digit '0' (48) sorts before 'D' (68). Its value,
   * 2131361853, follows accessibility_custom_action_9's 2131361851, and no field here holds
   * 2131361852.
   */
  public static int action0 = 2131361853;

  public static int actionDown = 2131361854;

  public static int actionDownUp = 2131361855;

  public static int actionUp = 2131361856;

  /**
   * Comes after actionDown, actionDownUp and actionUp because '_' (95) sorts above every uppercase
   * letter. Its value, 2131361857, is one past actionUp's 2131361856.
   */
  public static int action_bar = 2131361857;

  public static int action_bar_activity_content = 2131361858;

  public static int action_bar_container = 2131361859;

  public static int action_bar_root = 2131361860;

  public static int action_bar_spinner = 2131361861;

  public static int action_bar_subtitle = 2131361862;

  public static int action_bar_title = 2131361863;

  public static int action_container = 2131361864;

  public static int action_context_bar = 2131361865;

  public static int action_divider = 2131361866;

  public static int action_image = 2131361867;

  public static int action_menu_divider = 2131361868;

  public static int action_menu_presenter = 2131361869;

  public static int action_mode_bar = 2131361870;

  public static int action_mode_bar_stub = 2131361871;

  public static int action_mode_close_button = 2131361872;

  public static int action_text = 2131361873;

  public static int actions = 2131361875;

  /**
   * 2131361893 is 18 above actions' 2131361875, so the seventeen numbers in between belong to no
   * field in this class.
   */
  public static int activity_chooser_view_content = 2131361893;

  public static int activity_welcome = 2131361895;

  public static int add = 2131361896;

  public static int addBtn = 2131361897;

  public static int addBtnContentView = 2131361899;

  public static int addrView = 2131361903;

  public static int alertTitle = 2131361910;

  public static int alertView = 2131361911;

  public static int aligned = 2131361914;

  public static int allBtn = 2131361916;

  public static int allStates = 2131361918;

  public static int alloc = 2131361920;

  public static int always = 2131361921;

  public static int amountPreView = 2131361923;

  public static int amountView = 2131361926;

  public static int anchor_bottom = 2131361935;

  public static int anchor_top = 2131361936;

  public static int animateToEnd = 2131361937;

  public static int animateToStart = 2131361938;

  public static int antiClockwise = 2131361939;

  public static int anticipate = 2131361940;

  public static int app_loadgps = 2131361941;

  public static int app_progressbar = 2131361942;

  public static int arc = 2131361952;

  public static int arrow = 2131361954;

  public static int arrowBtn = 2131361955;

  public static int arrowIcon = 2131361956;

  public static int arrow_down = 2131361958;

  public static int arrow_up = 2131361959;

  public static int asConfigured = 2131361960;

  /**
   * 14 above asConfigured's 2131361960. Neighbors in the listing can still be far apart in value.
   */
  public static int async = 2131361974;

  public static int attachPopupContainer = 2131361975;

  public static int auto = 2131361982;

  public static int autoComplete = 2131361983;

  public static int autoCompleteToEnd = 2131361984;

  public static int autoCompleteToStart = 2131361985;

  public static int back = 2131361989;

  public static int back_tiny = 2131361991;

  public static int barrier = 2131362005;

  public static int baseline = 2131362006;

  public static int battery_level = 2131362008;

  public static int battery_time_layout = 2131362009;

  public static int beginning = 2131362012;

  public static int bestChoice = 2131362013;

  public static int blocking = 2131362017;

  public static int both_month_week_view = 2131362019;

  public static int bottom = 2131362020;

  public static int bottomPopupContainer = 2131362026;

  public static int bottom_dialog_list_item_img = 2131362030;

  public static int bottom_dialog_list_item_mark = 2131362031;

  public static int bottom_dialog_list_item_mark_view_stub = 2131362032;

  public static int bottom_dialog_list_item_point = 2131362033;

  public static int bottom_dialog_list_item_title = 2131362034;

  public static int bottom_line = 2131362035;

  public static int bottom_nar_bar = 2131362036;

  public static int bottom_progress = 2131362037;

  public static int bottom_seek_progress = 2131362038;

  public static int bottom_sheet_button_container = 2131362039;

  public static int bottom_sheet_close_button = 2131362040;

  public static int bottom_sheet_first_linear_layout = 2131362041;

  public static int bottom_sheet_second_linear_layout = 2131362042;

  public static int bottom_to_top = 2131362043;

  public static int bottomframe = 2131362044;

  public static int bounce = 2131362045;

  public static int box = 2131362049;

  public static int brightness_progressbar = 2131362054;

  public static int btn = 2131362055;

  /**
   * btn, btn2 and btn3 are three separate fields, and there is no btn1. btn2's 2131362057 is two
   * above btn's 2131362055, so 2131362056 matches none of them.
   */
  public static int btn2 = 2131362057;

  public static int btn3 = 2131362058;

  /**
   * btnCancel (2131362059) and btn_cancel (2131362065) differ only in case and an underscore, yet
   * hold different values. Java names are case-sensitive, so the wrong spelling still compiles and
   * quietly yields the other int.
   */
  public static int btnCancel = 2131362059;

  public static int btnCheck = 2131362060;

  public static int btnLayout = 2131362061;

  public static int btnOk = 2131362062;

  public static int btnSubmit = 2131362063;

  public static int btn_back = 2131362064;

  public static int btn_cancel = 2131362065;

  public static int btn_capture = 2131362066;

  public static int btn_commit = 2131362069;

  public static int btn_confirm = 2131362070;

  public static int btn_delete = 2131362071;

  /**
   * 17 above btn_delete's 2131362071. The btn_ names in this class take only some of the numbers
   * in that range.
   */
  public static int btn_query = 2131362088;

  public static int btn_scan = 2131362092;

  public static int btn_select = 2131362093;

  public static int btn_temp = 2131362099;

  public static int btn_text = 2131362101;

  public static int btn_turnfacing = 2131362106;

  public static int btn_turnflash = 2131362107;

  public static int bubbleContainer = 2131362111;

  public static int butt = 2131362114;

  public static int button = 2131362115;

  public static int buttonPanel = 2131362116;

  public static int callMeasure = 2131362122;

  public static int camera = 2131362123;

  /**
   * cancel, cancelView, cancel_action, cancel_btn, cancel_button and cancle each carry their own
   * value, from 2131362129 to 2131362135 with 2131362130 skipped, so no two of them can stand in
   * for each other.
   */
  public static int cancel = 2131362129;

  public static int cancelView = 2131362131;

  public static int cancel_action = 2131362132;

  public static int cancel_btn = 2131362133;

  public static int cancel_button = 2131362134;

  public static int cancle = 2131362135;

  public static int carryVelocity = 2131362136;

  public static int cb_original = 2131362141;

  public static int cbox = 2131362142;

  public static int center = 2131362143;

  public static int centerCrop = 2131362144;

  public static int centerInside = 2131362145;

  public static int centerPopupContainer = 2131362146;

  public static int chain = 2131362151;

  public static int chain2 = 2131362152;

  /**
   * checkView (2131362166), check_view (2131362177) and checkview (2131362182) are three distinct
   * fields. Character order also splits them: check_view comes before checkbox because '_' (95) is
   * below 'b' (98), and checkview comes after checked because 'v' is above 'e'. checkbox,
   * checkbox_listview, checkbox_updatemessage and checked fill 2131362178 to 2131362181 in
   * between.
   */
  public static int checkView = 2131362166;

  public static int check_view = 2131362177;

  public static int checkbox = 2131362178;

  public static int checkbox_listview = 2131362179;

  public static int checkbox_updatemessage = 2131362180;

  public static int checked = 2131362181;

  public static int checkview = 2131362182;

  public static int chevron = 2131362183;

  /**
   * chip to chip_group run without gaps from 2131362184 to 2131362188. chip_group lands after
   * chip3 because '_' sorts above '3'.
   */
  public static int chip = 2131362184;

  public static int chip1 = 2131362185;

  public static int chip2 = 2131362186;

  public static int chip3 = 2131362187;

  public static int chip_group = 2131362188;

  public static int chronometer = 2131362189;

  public static int circle_center = 2131362190;

  public static int clarity = 2131362193;

  public static int clearBtn = 2131362195;

  public static int clear_days = 2131362197;

  public static int clear_text = 2131362200;

  public static int clockwise = 2131362203;

  public static int cloneLayout = 2131362204;

  public static int closest = 2131362207;

  public static int codeView = 2131362211;

  public static int collapseActionView = 2131362212;

  public static int column = 2131362213;

  public static int column_reverse = 2131362214;

  /**
   * confirmView, confirm_btn and confirm_button take the three consecutive values 2131362224,
   * 2131362225 and 2131362226. Each is a separate identifier.
   */
  public static int confirmView = 2131362224;

  public static int confirm_btn = 2131362225;

  public static int confirm_button = 2131362226;

  public static int constraint = 2131362227;

  public static int contactView = 2131362231;

  public static int container = 2131362234;

  public static int containerLayout = 2131362235;

  public static int content = 2131362238;

  public static int contentLayout = 2131362246;

  public static int contentPanel = 2131362247;

  public static int contentWrap = 2131362254;

  public static int content_container = 2131362256;

  public static int content_flash = 2131362257;

  public static int content_imagecount = 2131362258;

  public static int content_remarklayout1 = 2131362269;

  public static int content_remarklayout2 = 2131362270;

  public static int content_title = 2131362271;

  public static int content_title_pre = 2131362272;

  public static int content_title_remark = 2131362273;

  public static int content_titlelayout1 = 2131362274;

  public static int content_totalcount = 2131362275;

  public static int contiguous = 2131362277;

  public static int continuousVelocity = 2131362278;

  public static int controls_shadow = 2131362279;

  public static int controls_wrapper = 2131362280;

  public static int coordinator = 2131362281;

  public static int cos = 2131362288;

  public static int counterclockwise = 2131362298;

  public static int createNameView = 2131362299;

  public static int currVersionView = 2131362304;

  public static int current = 2131362305;

  public static int currentState = 2131362306;

  public static int custom = 2131362307;

  public static int customPanel = 2131362308;

  public static int cut = 2131362310;

  public static int datainfo_alert = 2131362311;

  public static int date_divider = 2131362319;

  public static int date_picker_actions = 2131362320;

  public static int day = 2131362321;

  public static int decelerate = 2131362326;

  public static int decelerateAndComplete = 2131362327;

  public static int decor_content_parent = 2131362331;

  public static int default_activity_button = 2131362332;

  public static int default_mode = 2131362334;

  /**
   * del (2131362335), deleteBtn (2131362341) and deleteLabelView (2131362342) are unrelated ints
   * despite the shared prefix. Five numbers between del and deleteBtn belong to no field here.
   */
  public static int del = 2131362335;

  public static int deleteBtn = 2131362341;

  public static int deleteLabelView = 2131362342;

  public static int deltaRelative = 2131362353;

  public static int description = 2131362356;

  public static int design_bottom_sheet = 2131362357;

  public static int design_menu_item_action_area = 2131362358;

  public static int design_menu_item_action_area_stub = 2131362359;

  public static int design_menu_item_text = 2131362360;

  public static int design_navigation_view = 2131362361;

  public static int dialog = 2131362365;

  public static int dialog_button = 2131362366;

  public static int dialog_wrapper = 2131362367;

  public static int disableHome = 2131362370;

  public static int disabled = 2131362374;

  public static int disjoint = 2131362378;

  public static int displayIconView = 2131362381;

  public static int disposable = 2131362390;

  public static int dividerView = 2131362396;

  public static int drafts_layout = 2131362410;

  public static int drafts_saveBtn = 2131362411;

  public static int drafts_submitBtn = 2131362412;

  public static int dragAnticlockwise = 2131362413;

  public static int dragClockwise = 2131362414;

  public static int dragDown = 2131362415;

  public static int dragEnd = 2131362416;

  /**
   * 2131362418 is two above dragEnd's 2131362416, so the drag names are not one contiguous block
   * in this class.
   */
  public static int dragLeft = 2131362418;

  public static int dragRight = 2131362419;

  public static int dragStart = 2131362420;

  public static int dragUp = 2131362421;

  public static int drawerContentContainer = 2131362422;

  public static int drawerLayout = 2131362423;

  public static int dropdown_menu = 2131362425;

  public static int duration_image_tip = 2131362429;

  public static int duration_progressbar = 2131362430;

  public static int easeIn = 2131362432;

  public static int easeInOut = 2131362433;

  public static int easeOut = 2131362434;

  public static int east = 2131362435;

  public static int edit_query = 2131362436;

  public static int edit_text_id = 2131362437;

  public static int elastic = 2131362439;

  /**
   * emptyLayout (2131362445) and emptyView (2131362446) are adjacent values. The lowercase
   * panel_emptyview far below is a different field again, at 2131363421.
   */
  public static int emptyLayout = 2131362445;

  public static int emptyView = 2131362446;

  public static int empty_view_button = 2131362448;

  public static int empty_view_detail = 2131362449;

  public static int empty_view_loading = 2131362450;

  public static int empty_view_title = 2131362451;

  /**
   * end is 2131362456 and endToStart is 2131362461. The reverse name startToEnd is 2131364004, so
   * the two directions are not derived from each other.
   */
  public static int end = 2131362456;

  public static int endToStart = 2131362461;

  public static int end_date = 2131362463;

  public static int end_icon = 2131362464;

  public static int end_padder = 2131362465;

  public static int etCount = 2131362468;

  public static int etExtra = 2131362469;

  public static int etExtraLayout = 2131362470;

  public static int et_input = 2131362472;

  public static int etbig = 2131362474;

  public static int etbig_label = 2131362475;

  public static int etsmall = 2131362477;

  public static int etsmall_label = 2131362478;

  /**
   * Starts an unbroken run: the 49 exo_ fields from here through exo_vr take every value from
   * 2131362487 to 2131362535 (2131362535 − 2131362487 = 48, plus one).
   */
  public static int exo_ad_overlay = 2131362487;

  public static int exo_artwork = 2131362488;

  public static int exo_audio_track = 2131362489;

  public static int exo_basic_controls = 2131362490;

  public static int exo_bottom_bar = 2131362491;

  public static int exo_buffering = 2131362492;

  public static int exo_center_controls = 2131362493;

  public static int exo_check = 2131362494;

  public static int exo_content_frame = 2131362495;

  public static int exo_controller = 2131362496;

  public static int exo_controller_placeholder = 2131362497;

  public static int exo_controls_background = 2131362498;

  public static int exo_duration = 2131362499;

  public static int exo_error_message = 2131362500;

  public static int exo_extra_controls = 2131362501;

  public static int exo_extra_controls_scroll_view = 2131362502;

  public static int exo_ffwd = 2131362503;

  public static int exo_ffwd_with_amount = 2131362504;

  public static int exo_fullscreen = 2131362505;

  public static int exo_icon = 2131362506;

  public static int exo_main_text = 2131362507;

  public static int exo_minimal_controls = 2131362508;

  public static int exo_minimal_fullscreen = 2131362509;

  public static int exo_next = 2131362510;

  public static int exo_overflow_hide = 2131362511;

  public static int exo_overflow_show = 2131362512;

  public static int exo_overlay = 2131362513;

  public static int exo_pause = 2131362514;

  public static int exo_play = 2131362515;

  public static int exo_play_pause = 2131362516;

  public static int exo_playback_speed = 2131362517;

  public static int exo_position = 2131362518;

  public static int exo_prev = 2131362519;

  public static int exo_progress = 2131362520;

  public static int exo_progress_placeholder = 2131362521;

  public static int exo_repeat_toggle = 2131362522;

  public static int exo_rew = 2131362523;

  public static int exo_rew_with_amount = 2131362524;

  public static int exo_settings = 2131362525;

  public static int exo_settings_listview = 2131362526;

  public static int exo_shuffle = 2131362527;

  public static int exo_shutter = 2131362528;

  public static int exo_sub_text = 2131362529;

  public static int exo_subtitle = 2131362530;

  public static int exo_subtitles = 2131362531;

  public static int exo_text = 2131362532;

  public static int exo_time = 2131362533;

  public static int exo_track_selection_view = 2131362534;

  public static int exo_vr = 2131362535;

  /**
   * Picks up right after exo_vr, at 2131362536, so the run of consecutive values continues past
   * the exo_ prefix.
   */
  public static int expand = 2131362536;

  public static int expand_activities_button = 2131362538;

  public static int expanded_menu = 2131362539;

  public static int fade = 2131362542;

  public static int file_listview = 2131362543;

  public static int file_topbar = 2131362545;

  public static int fill = 2131362547;

  public static int filled = 2131362550;

  public static int first_column_item = 2131362562;

  public static int first_image = 2131362563;

  public static int first_item = 2131362564;

  public static int fit = 2131362565;

  public static int fitBottomStart = 2131362566;

  public static int fitCenter = 2131362567;

  public static int fitEnd = 2131362568;

  public static int fitStart = 2131362569;

  public static int fitXY = 2131362571;

  public static int fixed = 2131362572;

  public static int fixed_height = 2131362573;

  public static int fixed_width = 2131362574;

  public static int flex_end = 2131362576;

  public static int flex_start = 2131362577;

  public static int flip = 2131362578;

  public static int floating = 2131362579;

  public static int floating_header = 2131362580;

  public static int flowLayout = 2131362581;

  public static int focusCrop = 2131362582;

  public static int folder_list = 2131362583;

  /**
   * footerTabView1 to footerTabView5 hold 2131362584 to 2131362588 in order. They are separate
   * from tabView1 to tabView5 further down, which hold 2131364118 to 2131364122.
   */
  public static int footerTabView1 = 2131362584;

  public static int footerTabView2 = 2131362585;

  public static int footerTabView3 = 2131362586;

  public static int footerTabView4 = 2131362587;

  public static int footerTabView5 = 2131362588;

  /**
   * 2131362597 is nine above footerTabView5's 2131362588, leaving eight numbers with no field
   * here.
   */
  public static int forever = 2131362597;

  /**
   * formView (2131362598) and form_view (2131362602) are two identifiers, not one. form_divider
   * and form_topbar sit between them because the underscore names sort after the camel-case one.
   */
  public static int formView = 2131362598;

  public static int form_divider = 2131362599;

  public static int form_topbar = 2131362601;

  public static int form_view = 2131362602;

  public static int form_webview = 2131362603;

  public static int fragment = 2131362604;

  public static int fragment_container = 2131362605;

  public static int fragment_container_view_tag = 2131362606;

  public static int frameContent = 2131362608;

  public static int frameView = 2131362609;

  public static int from = 2131362612;

  public static int front = 2131362613;

  public static int frost = 2131362614;

  public static int fullPopupContainer = 2131362615;

  public static int fullscreen = 2131362617;

  public static int ghost_view = 2131362624;

  public static int ghost_view_holder = 2131362625;

  public static int glide_custom_view_target_tag = 2131362633;

  public static int gone = 2131362634;

  public static int goods_seach = 2131362640;

  public static int grid_item_image = 2131362644;

  public static int grid_item_subscript = 2131362645;

  public static int grid_item_title = 2131362646;

  public static int gridview = 2131362647;

  public static int group_divider = 2131362650;

  public static int group_list_item_accessoryView = 2131362652;

  public static int group_list_item_detailTextView = 2131362653;

  public static int group_list_item_imageView = 2131362654;

  public static int group_list_item_space = 2131362655;

  public static int group_list_item_textContainer = 2131362656;

  public static int group_list_item_textView = 2131362657;

  public static int group_list_item_tips_dot = 2131362658;

  public static int group_list_item_tips_new = 2131362659;

  public static int group_list_section_header_textView = 2131362660;

  public static int guideline = 2131362666;

  /**
   * halfDayView (2131362667) comes before halfaday (2131362668) because 'D' (68) sorts below 'a'
   * (97). The two are adjacent but distinct.
   */
  public static int halfDayView = 2131362667;

  public static int halfaday = 2131362668;

  public static int header = 2131362672;

  public static int header_title = 2131362686;

  public static int hide_ime_id = 2131362690;

  public static int home = 2131362699;

  public static int homeAsUp = 2131362700;

  public static int honorRequest = 2131362701;

  public static int horizontal = 2131362702;

  public static int horizontal_only = 2131362704;

  public static int hour = 2131362705;

  public static int html_topbar = 2131362706;

  public static int httpProxy = 2131362708;

  public static int icon = 2131362710;

  public static int icon_group = 2131362717;

  public static int ifRoom = 2131362718;

  public static int ignore = 2131362719;

  public static int ignoreRequest = 2131362720;

  public static int image = 2131362721;

  public static int image_list = 2131362737;

  public static int image_operate_view = 2131362738;

  public static int image_single = 2131362739;

  public static int image_take = 2131362740;

  public static int image_view_crop = 2131362741;

  public static int image_view_logo = 2131362742;

  public static int image_view_state_aspect_ratio = 2131362743;

  public static int image_view_state_rotate = 2131362744;

  public static int image_view_state_scale = 2131362745;

  public static int img = 2131362747;

  public static int imgAdd = 2131362748;

  public static int imgSub = 2131362750;

  public static int immediateStop = 2131362758;

  public static int included = 2131362762;

  public static int incompressible = 2131362763;

  public static int info = 2131362764;

  public static int info_listview = 2131362769;

  public static int inputView = 2131362772;

  public static int into = 2131362774;

  public static int invisible = 2131362776;

  public static int inward = 2131362777;

  public static int isRequired = 2131362778;

  public static int italic = 2131362779;

  /**
   * itemView (2131362785) and itemView1 to itemView5 (2131362786 to 2131362790) are six fields.
   * itemView is not the same as itemView1, and itemImage here differs from item_image at
   * 2131362873.
   */
  public static int itemImage = 2131362782;

  public static int itemView = 2131362785;

  public static int itemView1 = 2131362786;

  public static int itemView2 = 2131362787;

  public static int itemView3 = 2131362788;

  public static int itemView4 = 2131362789;

  public static int itemView5 = 2131362790;

  public static int item_addbtn = 2131362792;

  public static int item_addicon = 2131362793;

  public static int item_addr = 2131362794;

  public static int item_age = 2131362795;

  /**
   * 13 above item_age's 2131362795; the item_ names skip many numbers.
   */
  public static int item_arrow = 2131362808;

  public static int item_btn = 2131362809;

  public static int item_checkbox = 2131362813;

  public static int item_content = 2131362818;

  public static int item_contentlayout = 2131362836;

  public static int item_divider = 2131362842;

  public static int item_divider_top = 2131362847;

  public static int item_footer_addbtn = 2131362853;

  public static int item_footer_content = 2131362854;

  public static int item_footer_icon = 2131362855;

  public static int item_icon = 2131362870;

  public static int item_icon2 = 2131362871;

  public static int item_image = 2131362873;

  public static int item_label = 2131362876;

  public static int item_lat = 2131362878;

  public static int item_layout = 2131362879;

  public static int item_lng = 2131362881;

  public static int item_mainlayout = 2131362882;

  public static int item_name = 2131362884;

  public static int item_operatebtn = 2131362885;

  public static int item_operatebtn_text = 2131362886;

  /**
   * 41 above item_operatebtn_text's 2131362886, one of the wider gaps in the table, with forty
   * numbers unused by this class.
   */
  public static int item_time = 2131362927;

  public static int item_title = 2131362928;

  public static int item_touch_helper_previous_elevation = 2131362932;

  public static int item_type = 2131362933;

  public static int ivEditor = 2131362939;

  /**
   * ivImage (2131362940) and iv_image (2131362950) are separate. Every ivX camel-case name sorts
   * before the iv_ names because uppercase letters are below '_'.
   */
  public static int ivImage = 2131362940;

  public static int ivPicture = 2131362941;

  public static int ivPlay = 2131362942;

  public static int iv_image = 2131362950;

  public static int iv_photo = 2131362953;

  public static int iv_play_back = 2131362954;

  public static int iv_play_fast = 2131362955;

  public static int iv_play_video = 2131362956;

  public static int jumpToEnd = 2131362969;

  public static int jumpToStart = 2131362970;

  public static int label = 2131362981;

  public static int labelLayout = 2131362982;

  public static int labelView = 2131362983;

  public static int labeled = 2131362985;

  public static int lastVisitTimeLayout = 2131362986;

  public static int lastVisitTimeView = 2131362987;

  public static int lastVisitUserView = 2131362988;

  public static int layout = 2131362992;

  public static int layout_aspect_ratio = 2131362996;

  public static int layout_bottom = 2131362997;

  public static int layout_rotate_wheel = 2131362999;

  public static int layout_scale_wheel = 2131363000;

  public static int layout_top = 2131363001;

  public static int left = 2131363004;

  /**
   * leftToRight (2131363006) and left_to_right (2131363012) are distinct values. The same holds
   * for rightToLeft and right_to_left further down.
   */
  public static int leftToRight = 2131363006;

  public static int left_center = 2131363007;

  public static int left_image = 2131363008;

  public static int left_label = 2131363009;

  public static int left_layout = 2131363010;

  public static int left_text = 2131363011;

  public static int left_to_right = 2131363012;

  public static int levelView = 2131363015;

  public static int levelView2 = 2131363016;

  /**
   * line through line3 hold the consecutive values 2131363017 to 2131363020. line1 is not line +
   * 0.
   */
  public static int line = 2131363017;

  public static int line1 = 2131363018;

  public static int line2 = 2131363019;

  public static int line3 = 2131363020;

  public static int linear = 2131363025;

  public static int linearlayout_check = 2131363026;

  public static int linearlayout_progress = 2131363027;

  /**
   * Seven list names hold different values: list 2131363028, listMode 2131363029, listView
   * 2131363030, list_item 2131363031, list_view 2131363033, list_view_layout 2131363034 and
   * listview 2131363035. listView sorts before list_item because 'V' (86) is below '_' (95).
   * listview sorts last because 'v' (118) is above '_'.
   */
  public static int list = 2131363028;

  public static int listMode = 2131363029;

  public static int listView = 2131363030;

  public static int list_item = 2131363031;

  public static int list_view = 2131363033;

  public static int list_view_layout = 2131363034;

  public static int listview = 2131363035;

  public static int ll_play_menu = 2131363043;

  public static int ll_week = 2131363046;

  public static int loadProgress = 2131363048;

  public static int load_more_load_end_view = 2131363049;

  public static int load_more_load_fail_view = 2131363050;

  public static int load_more_loading_view = 2131363051;

  public static int loading = 2131363052;

  public static int loading_progress = 2131363053;

  public static int loading_text = 2131363054;

  public static int loadview = 2131363055;

  public static int locateMapContainer = 2131363063;

  public static int location_frame = 2131363067;

  public static int log = 2131363075;

  public static int logout_content = 2131363079;

  public static int logout_title = 2131363080;

  public static int magical = 2131363085;

  public static int main_layout = 2131363086;

  public static int main_webview = 2131363088;

  public static int manager_info = 2131363089;

  public static int mapLayout = 2131363091;

  public static int mapView = 2131363092;

  public static int mapview_locatebtn = 2131363093;

  public static int marker_pic = 2131363094;

  public static int masked = 2131363095;

  public static int masterView = 2131363097;

  public static int match_constraint = 2131363099;

  /**
   * Holds 2131363100, which is unrelated to the platform layout constant
   * ViewGroup.LayoutParams.MATCH_PARENT (-1). Using this field as a width or height would pass a
   * huge positive number, not that constant.
   */
  public static int match_parent = 2131363100;

  /**
   * Begins 19 material_ fields that take every value from 2131363101 to 2131363119 with no gap.
   */
  public static int material_clock_display = 2131363101;

  public static int material_clock_face = 2131363102;

  public static int material_clock_hand = 2131363103;

  public static int material_clock_period_am_button = 2131363104;

  public static int material_clock_period_pm_button = 2131363105;

  public static int material_clock_period_toggle = 2131363106;

  public static int material_hour_text_input = 2131363107;

  public static int material_hour_tv = 2131363108;

  public static int material_label = 2131363109;

  public static int material_minute_text_input = 2131363110;

  public static int material_minute_tv = 2131363111;

  public static int material_textinput_timepicker = 2131363112;

  public static int material_timepicker_cancel_button = 2131363113;

  public static int material_timepicker_container = 2131363114;

  public static int material_timepicker_edit_text = 2131363115;

  public static int material_timepicker_mode_button = 2131363116;

  public static int material_timepicker_ok_button = 2131363117;

  public static int material_timepicker_view = 2131363118;

  public static int material_value_index = 2131363119;

  public static int media_actions = 2131363121;

  public static int media_controller_compat_view_tag = 2131363122;

  public static int menu_bg = 2131363123;

  public static int menu_content = 2131363124;

  public static int menu_crop = 2131363125;

  public static int menu_divider = 2131363126;

  public static int menu_item_listview = 2131363127;

  public static int menu_loader = 2131363128;

  public static int menu_title = 2131363130;

  public static int message = 2131363135;

  public static int message_is_read = 2131363136;

  public static int middle = 2131363138;

  public static int min = 2131363139;

  public static int mini = 2131363140;

  public static int mini_content_protection = 2131363141;

  public static int mode_all = 2131363147;

  public static int mode_fix = 2131363148;

  public static int mode_only_current = 2131363149;

  public static int mon = 2131363155;

  public static int month = 2131363156;

  public static int month_grid = 2131363163;

  public static int month_navigation_bar = 2131363164;

  public static int month_navigation_fragment_toggle = 2131363165;

  public static int month_navigation_next = 2131363166;

  public static int month_navigation_previous = 2131363167;

  public static int month_title = 2131363168;

  public static int motion_base = 2131363170;

  /**
   * Begins 23 mtrl_ fields covering every value from 2131363173 to 2131363195 (a difference of 22,
   * plus one).
   */
  public static int mtrl_anchor_parent = 2131363173;

  public static int mtrl_calendar_day_selector_frame = 2131363174;

  public static int mtrl_calendar_days_of_week = 2131363175;

  public static int mtrl_calendar_frame = 2131363176;

  public static int mtrl_calendar_main_pane = 2131363177;

  public static int mtrl_calendar_months = 2131363178;

  public static int mtrl_calendar_selection_frame = 2131363179;

  public static int mtrl_calendar_text_input_frame = 2131363180;

  public static int mtrl_calendar_year_selector_frame = 2131363181;

  public static int mtrl_card_checked_layer_id = 2131363182;

  public static int mtrl_child_content_container = 2131363183;

  public static int mtrl_internal_children_alpha_tag = 2131363184;

  public static int mtrl_motion_snapshot_view = 2131363185;

  public static int mtrl_picker_fullscreen = 2131363186;

  public static int mtrl_picker_header = 2131363187;

  public static int mtrl_picker_header_selection_text = 2131363188;

  public static int mtrl_picker_header_title_and_selection = 2131363189;

  public static int mtrl_picker_header_toggle = 2131363190;

  public static int mtrl_picker_text_input_date = 2131363191;

  public static int mtrl_picker_text_input_range_end = 2131363192;

  public static int mtrl_picker_text_input_range_start = 2131363193;

  public static int mtrl_picker_title_text = 2131363194;

  public static int mtrl_view_tag_bottom_padding = 2131363195;

  public static int multi_mode = 2131363196;

  public static int multiply = 2131363197;

  public static int music_seek_bar = 2131363198;

  /**
   * name (2131363199), name2Layout (2131363200), nameView (2131363201) and name_view (2131363203)
   * are four identifiers. The digit '2' sorts before 'V', and 'V' before '_'.
   */
  public static int name = 2131363199;

  public static int name2Layout = 2131363200;

  public static int nameView = 2131363201;

  public static int name_view = 2131363203;

  public static int nativewebview = 2131363204;

  public static int navigation_bar_item_icon_view = 2131363206;

  public static int navigation_bar_item_labels_group = 2131363207;

  public static int navigation_bar_item_large_label_view = 2131363208;

  public static int navigation_bar_item_small_label_view = 2131363209;

  public static int navigation_header_container = 2131363210;

  public static int never = 2131363211;

  public static int neverCompleteToEnd = 2131363212;

  public static int neverCompleteToStart = 2131363213;

  public static int newVersionView = 2131363216;

  public static int new_tree_text = 2131363217;

  public static int noState = 2131363221;

  public static int no_data = 2131363222;

  public static int no_data_view = 2131363223;

  /**
   * Despite its name, the value is 2131363224, not zero. Every value in this class is a positive
   * ten-digit number, so 0 matches none of them.
   */
  public static int none = 2131363224;

  public static int normal = 2131363231;

  public static int north = 2131363232;

  public static int notification_background = 2131363242;

  public static int notification_main_column = 2131363243;

  public static int notification_main_column_container = 2131363244;

  public static int nowrap = 2131363247;

  public static int numView = 2131363250;

  public static int number1 = 2131363255;

  public static int number2 = 2131363256;

  public static int number3 = 2131363257;

  public static int numpicker = 2131363260;

  public static int off = 2131363261;

  /**
   * 27 above off's 2131363261. The two are not paired by adjacent numbers.
   */
  public static int on = 2131363288;

  public static int only_month_view = 2131363291;

  public static int only_week_view = 2131363292;

  public static int operate_ll = 2131363294;

  /**
   * options1 to options4 hold 2131363295 to 2131363298, and optionspicker follows at 2131363299,
   * since any digit sorts below 'p'.
   */
  public static int options1 = 2131363295;

  public static int options2 = 2131363296;

  public static int options3 = 2131363297;

  public static int options4 = 2131363298;

  public static int optionspicker = 2131363299;

  /**
   * 46 above optionspicker's 2131363299. From here the 12 out_store_ fields cover every value from
   * 2131363345 to 2131363356.
   */
  public static int out_store_address = 2131363345;

  public static int out_store_captital = 2131363346;

  public static int out_store_code = 2131363347;

  public static int out_store_distance = 2131363348;

  public static int out_store_editbtn = 2131363349;

  public static int out_store_master = 2131363350;

  public static int out_store_master_content = 2131363351;

  public static int out_store_name = 2131363352;

  public static int out_store_name2 = 2131363353;

  public static int out_store_phone = 2131363354;

  public static int out_store_selected = 2131363355;

  public static int out_store_type = 2131363356;

  public static int outline = 2131363359;

  public static int outmost_container = 2131363360;

  public static int outplan_layout = 2131363361;

  public static int outward = 2131363362;

  public static int overshoot = 2131363364;

  public static int packed = 2131363366;

  public static int pager = 2131363367;

  public static int panel = 2131363368;

  /**
   * Four above panel's 2131363368. The panel_ names are spread with gaps rather than packed.
   */
  public static int panel_alert = 2131363372;

  public static int panel_bottom = 2131363380;

  public static int panel_btn = 2131363384;

  public static int panel_btnlayout = 2131363386;

  public static int panel_captital = 2131363387;

  public static int panel_confirm = 2131363393;

  public static int panel_container = 2131363395;

  public static int panel_content = 2131363396;

  /**
   * panel_content (2131363396) and panel_content2 (2131363397) are adjacent, and
   * panel_content_layout jumps to 2131363404. '2' (50) sorts below '_' (95), which is why the
   * digit form comes first.
   */
  public static int panel_content2 = 2131363397;

  public static int panel_content_layout = 2131363404;

  public static int panel_contentcount = 2131363405;

  public static int panel_count = 2131363406;

  public static int panel_dateview = 2131363411;

  public static int panel_deleteicon = 2131363412;

  public static int panel_describe_bottom = 2131363413;

  public static int panel_divider = 2131363417;

  public static int panel_divider2 = 2131363418;

  public static int panel_divider_time = 2131363419;

  public static int panel_emptyview = 2131363421;

  public static int panel_end = 2131363422;

  public static int panel_form = 2131363424;

  public static int panel_frame = 2131363427;

  public static int panel_hint = 2131363431;

  public static int panel_hinticon = 2131363432;

  public static int panel_icon = 2131363433;

  public static int panel_image = 2131363434;

  public static int panel_imageview = 2131363435;

  public static int panel_item = 2131363436;

  public static int panel_item_frame = 2131363439;

  public static int panel_label = 2131363443;

  public static int panel_layout = 2131363444;

  public static int panel_listview = 2131363446;

  public static int panel_listview_bottomitem = 2131363449;

  public static int panel_locateframe = 2131363453;

  public static int panel_mapview = 2131363456;

  public static int panel_mapview_layout = 2131363457;

  public static int panel_progressbar = 2131363468;

  public static int panel_recyclerview = 2131363476;

  public static int panel_refresh = 2131363477;

  public static int panel_search = 2131363483;

  public static int panel_search_layout = 2131363484;

  public static int panel_select = 2131363487;

  public static int panel_selectview = 2131363491;

  public static int panel_start = 2131363500;

  public static int panel_timeview = 2131363508;

  public static int panel_timeview2 = 2131363509;

  public static int panel_title = 2131363510;

  public static int panel_top = 2131363511;

  public static int panel_turnflash = 2131363512;

  public static int panel_webview = 2131363520;

  public static int parallax = 2131363522;

  public static int paramLayout = 2131363523;

  public static int parent = 2131363524;

  public static int parentPanel = 2131363525;

  public static int parentRelative = 2131363526;

  public static int parent_matrix = 2131363527;

  public static int password_toggle = 2131363528;

  public static int path = 2131363529;

  public static int pathRelative = 2131363531;

  public static int payTypeCheckView = 2131363533;

  public static int payTypeContentView = 2131363534;

  public static int payTypeIcon = 2131363535;

  public static int percent = 2131363546;

  public static int phone = 2131363550;

  public static int phonePayTypeView = 2131363551;

  public static int photoViewContainer = 2131363553;

  public static int photo_wall_grid = 2131363554;

  public static int photo_wall_item_cb = 2131363555;

  public static int photo_wall_item_photo = 2131363556;

  public static int pin = 2131363558;

  public static int placeholderView = 2131363560;

  public static int playerView = 2131363563;

  public static int position = 2131363578;

  public static int positionPopupContainer = 2131363579;

  public static int postLayout = 2131363580;

  public static int preview_image = 2131363586;

  public static int progress = 2131363608;

  public static int progress_bar = 2131363611;

  public static int progress_bar_up = 2131363612;

  public static int progress_circular = 2131363614;

  public static int progress_horizontal = 2131363615;

  public static int progressbar = 2131363616;

  public static int promotion_type = 2131363628;

  public static int promptView = 2131363631;

  public static int prompt_line = 2131363632;

  /**
   * Begins 16 ps_ fields holding every value from 2131363634 to 2131363649. pull_to_refresh_head
   * continues the run at 2131363650.
   */
  public static int ps_complete_select = 2131363634;

  public static int ps_iv_arrow = 2131363635;

  public static int ps_iv_delete = 2131363636;

  public static int ps_iv_left_back = 2131363637;

  public static int ps_rl_album_bg = 2131363638;

  public static int ps_rl_album_click = 2131363639;

  public static int ps_tv_cancel = 2131363640;

  public static int ps_tv_complete = 2131363641;

  public static int ps_tv_editor = 2131363642;

  public static int ps_tv_photo = 2131363643;

  public static int ps_tv_preview = 2131363644;

  public static int ps_tv_select_num = 2131363645;

  public static int ps_tv_selected = 2131363646;

  public static int ps_tv_selected_word = 2131363647;

  public static int ps_tv_title = 2131363648;

  public static int ps_tv_video = 2131363649;

  public static int pull_to_refresh_head = 2131363650;

  /**
   * 48 above pull_to_refresh_head's 2131363650, the widest gap noted here; forty-seven numbers in
   * between have no field in this class.
   */
  public static int qmui_dialog_edit_input = 2131363698;

  public static int qmui_dialog_edit_right_icon = 2131363699;

  public static int qmui_tab_segment_item_id = 2131363700;

  public static int qmui_topbar_item_left_back = 2131363701;

  public static int qmui_view_can_not_cache_tag = 2131363702;

  public static int qmui_view_offset_helper = 2131363703;

  public static int query_btn = 2131363706;

  public static int questionMarkView = 2131363707;

  public static int radial = 2131363709;

  public static int radio = 2131363710;

  /**
   * Eight above radio's 2131363710. radiobtn_content2 is two further on, at 2131363720, and
   * radiogroup is at 2131363728.
   */
  public static int radiobtn_content = 2131363718;

  public static int radiobtn_content2 = 2131363720;

  public static int radiogroup = 2131363728;

  public static int range_mode = 2131363729;

  public static int rectangles = 2131363741;

  /**
   * recycler (2131363742) and recyclerView (2131363743) are adjacent but separate.
   * recycler_content_list follows at 2131363744.
   */
  public static int recycler = 2131363742;

  public static int recyclerView = 2131363743;

  public static int recycler_content_list = 2131363744;

  public static int recycler_gallery = 2131363745;

  public static int recycler_header_list = 2131363746;

  public static int recycler_line_list = 2131363747;

  public static int redEye = 2131363748;

  public static int refreshContentView = 2131363751;

  public static int refreshIcon = 2131363752;

  public static int refreshLabelView = 2131363753;

  public static int refreshLayout = 2131363754;

  public static int refresh_view = 2131363756;

  public static int remark = 2131363763;

  /**
   * remark1_view1 and remark1_view2 are 2131363765 and 2131363766, and remark2_view1 and
   * remark2_view2 are 2131363768 and 2131363769. No field here holds 2131363767.
   */
  public static int remark1_view1 = 2131363765;

  public static int remark1_view2 = 2131363766;

  public static int remark2_view1 = 2131363768;

  public static int remark2_view2 = 2131363769;

  public static int remarkView = 2131363774;

  public static int remark_edit = 2131363780;

  /**
   * Holds 2131363781 and has no tie to text_labele, which is 2131364179; matching suffixes do not
   * mean related values.
   */
  public static int remark_labele = 2131363781;

  public static int replay_text = 2131363788;

  public static int requireIcon = 2131363789;

  public static int requireLayout = 2131363790;

  public static int retry_btn = 2131363795;

  public static int retry_layout = 2131363796;

  public static int reverseSawtooth = 2131363806;

  public static int right = 2131363807;

  public static int rightBtn = 2131363808;

  /**
   * rightBtn (2131363808), right_btn (2131363811), rightToLeft (2131363810) and right_to_left
   * (2131363825) are four independent values. The camel-case forms all come before the underscore
   * ones.
   */
  public static int rightToLeft = 2131363810;

  public static int right_btn = 2131363811;

  public static int right_icon = 2131363812;

  public static int right_icon_layout = 2131363813;

  public static int right_icon_unread = 2131363814;

  public static int right_image = 2131363815;

  public static int right_image2 = 2131363816;

  public static int right_image3 = 2131363817;

  public static int right_layout = 2131363818;

  public static int right_side = 2131363819;

  public static int right_text = 2131363820;

  public static int right_text2 = 2131363821;

  public static int right_text3 = 2131363822;

  public static int right_text_layout = 2131363823;

  public static int right_text_unread = 2131363824;

  public static int right_to_left = 2131363825;

  public static int rl_title_bar = 2131363831;

  public static int role = 2131363832;

  public static int roleName = 2131363834;

  /**
   * root, rootLayout, rootView and rootViewBg hold 2131363835 to 2131363838 in order. Each is its
   * own identifier.
   */
  public static int root = 2131363835;

  public static int rootLayout = 2131363836;

  public static int rootView = 2131363837;

  public static int rootViewBg = 2131363838;

  public static int rotate_scroll_wheel = 2131363841;

  public static int round = 2131363842;

  public static int round_group = 2131363843;

  public static int rounded = 2131363844;

  public static int row = 2131363845;

  public static int row_index_key = 2131363846;

  public static int row_reverse = 2131363848;

  public static int rv_topbar = 2131363849;

  public static int sale_time_segment = 2131363862;

  public static int sat = 2131363864;

  public static int save_non_transition_alpha = 2131363865;

  public static int save_overlay_view = 2131363866;

  public static int sawtooth = 2131363867;

  public static int scale = 2131363868;

  public static int scale_scroll_wheel = 2131363869;

  public static int screen = 2131363873;

  public static int scrollIndicatorDown = 2131363875;

  public static int scrollIndicatorUp = 2131363876;

  public static int scrollView = 2131363877;

  public static int scrollable = 2131363879;

  public static int search = 2131363880;

  public static int searchView = 2131363882;

  public static int search_badge = 2131363883;

  public static int search_bar = 2131363884;

  /**
   * search_btn (2131363887) and search_button (2131363888) are adjacent but distinct.
   * search_go_btn and search_voice_btn are further separate fields.
   */
  public static int search_btn = 2131363887;

  public static int search_button = 2131363888;

  public static int search_close_btn = 2131363890;

  public static int search_divider = 2131363891;

  public static int search_edit = 2131363892;

  public static int search_edit_frame = 2131363893;

  public static int search_go_btn = 2131363894;

  public static int search_layout = 2131363895;

  public static int search_mag_icon = 2131363896;

  public static int search_plate = 2131363897;

  public static int search_src_text = 2131363898;

  public static int search_voice_btn = 2131363899;

  public static int second = 2131363900;

  public static int select = 2131363903;

  public static int selectLayout = 2131363904;

  public static int selectView = 2131363905;

  public static int select_click_area = 2131363907;

  public static int select_dialog_listview = 2131363908;

  public static int select_img_gridView_img = 2131363909;

  public static int select_img_gridView_path = 2131363910;

  public static int select_img_listView = 2131363911;

  public static int select_label = 2131363912;

  public static int select_layout = 2131363913;

  public static int select_name = 2131363915;

  public static int select_remark = 2131363916;

  public static int selected = 2131363918;

  public static int selection_type = 2131363919;

  /**
   * sharedValueSet (2131363922) and sharedValueUnset (2131363923) are consecutive, since 'S' sorts
   * before 'U'.
   */
  public static int sharedValueSet = 2131363922;

  public static int sharedValueUnset = 2131363923;

  public static int shortcut = 2131363927;

  public static int showCustom = 2131363928;

  public static int showHome = 2131363929;

  public static int showTitle = 2131363930;

  public static int shrink = 2131363932;

  public static int sidebar = 2131363933;

  public static int signatureView = 2131363934;

  public static int sin = 2131363935;

  public static int single_mode = 2131363936;

  public static int skipped = 2131363938;

  public static int slide = 2131363959;

  public static int snackbar_action = 2131363960;

  public static int snackbar_text = 2131363961;

  public static int solid = 2131363964;

  public static int solid_line = 2131363965;

  public static int south = 2131363970;

  public static int space_around = 2131363971;

  public static int space_between = 2131363972;

  public static int space_evenly = 2131363973;

  public static int spacer = 2131363974;

  public static int special_effects_controller_view_tag = 2131363975;

  public static int spherical_gl_surface_view = 2131363976;

  public static int spline = 2131363977;

  public static int split_action_bar = 2131363978;

  public static int spread = 2131363979;

  public static int spread_inside = 2131363980;

  public static int spring = 2131363981;

  public static int square = 2131363982;

  public static int src_atop = 2131363983;

  public static int src_in = 2131363984;

  public static int src_over = 2131363985;

  public static int srl = 2131363986;

  public static int standard = 2131363997;

  public static int start = 2131363998;

  public static int startHorizontal = 2131364002;

  public static int startToEnd = 2131364004;

  public static int startVertical = 2131364005;

  public static int start_date = 2131364007;

  public static int start_icon = 2131364010;

  public static int start_layout = 2131364011;

  /**
   * stateLayout is 2131364012, and stateView to stateView3 are 2131364014 to 2131364016. stateView
   * is not stateView1, since no such field exists.
   */
  public static int stateLayout = 2131364012;

  public static int stateView = 2131364014;

  public static int stateView2 = 2131364015;

  public static int stateView3 = 2131364016;

  public static int state_aspect_ratio = 2131364017;

  public static int state_rotate = 2131364018;

  public static int state_scale = 2131364019;

  public static int staticLayout = 2131364022;

  public static int staticPostLayout = 2131364023;

  public static int status = 2131364027;

  public static int statusLabelView = 2131364028;

  public static int status_bar_latest_event_content = 2131364036;

  public static int stop = 2131364046;

  public static int storeItemView = 2131364051;

  /**
   * 40 above storeItemView's 2131364051; thirty-nine numbers between them have no field here.
   */
  public static int stretch = 2131364091;

  public static int struc_alert = 2131364092;

  public static int struc_describe = 2131364093;

  public static int submenuarrow = 2131364094;

  public static int submit = 2131364095;

  public static int submitBtn = 2131364096;

  public static int submit_area = 2131364097;

  public static int sun = 2131364105;

  public static int support_container = 2131364107;

  public static int surface_container = 2131364108;

  public static int surface_view = 2131364109;

  public static int sweep = 2131364110;

  public static int swipe_content = 2131364111;

  public static int swipe_left = 2131364112;

  public static int swipe_right = 2131364113;

  public static int switcher = 2131364114;

  /**
   * tabView1 to tabView5 hold 2131364118 to 2131364122. tab_Layout follows at 2131364123 because
   * 'V' sorts below '_', and tab_content1 follows at 2131364124 because 'L' (76) sorts below 'c'
   * (99).
   */
  public static int tabMode = 2131364117;

  public static int tabView1 = 2131364118;

  public static int tabView2 = 2131364119;

  public static int tabView3 = 2131364120;

  public static int tabView4 = 2131364121;

  public static int tabView5 = 2131364122;

  public static int tab_Layout = 2131364123;

  public static int tab_content1 = 2131364124;

  public static int tab_content1_bg = 2131364125;

  public static int tab_content2 = 2131364126;

  public static int tab_content2_bg = 2131364127;

  public static int tag_accessibility_actions = 2131364133;

  public static int tag_accessibility_clickable_spans = 2131364134;

  public static int tag_accessibility_heading = 2131364135;

  public static int tag_accessibility_pane_title = 2131364136;

  public static int tag_first = 2131364137;

  public static int tag_imageview_done = 2131364138;

  public static int tag_inspect_itemId = 2131364139;

  public static int tag_inspect_itemName = 2131364140;

  public static int tag_inspect_resultId = 2131364141;

  public static int tag_on_apply_window_listener = 2131364142;

  public static int tag_on_receive_content_listener = 2131364143;

  public static int tag_on_receive_content_mime_types = 2131364144;

  public static int tag_position = 2131364145;

  public static int tag_screen_reader_focusable = 2131364146;

  public static int tag_second = 2131364147;

  public static int tag_state_description = 2131364148;

  public static int tag_transition_group = 2131364149;

  public static int tag_unhandled_key_event_manager = 2131364150;

  public static int tag_unhandled_key_listeners = 2131364151;

  public static int tag_window_insets_animation_callback = 2131364152;

  public static int tag_workflowBtn = 2131364153;

  public static int take_img_confirm = 2131364154;

  public static int take_top = 2131364155;

  public static int test_checkbox_android_button_tint = 2131364163;

  public static int test_checkbox_app_button_tint = 2131364164;

  public static int test_radiobutton_android_button_tint = 2131364165;

  public static int test_radiobutton_app_button_tint = 2131364166;

  public static int text = 2131364167;

  public static int text2 = 2131364168;

  public static int textSpacerNoButtons = 2131364170;

  public static int textSpacerNoTitle = 2131364171;

  public static int text_input_end_icon = 2131364174;

  public static int text_input_error_icon = 2131364175;

  public static int text_input_start_icon = 2131364176;

  /**
   * text_label (2131364177), text_label2 (2131364178) and text_labele (2131364179) are three
   * fields. The digit form precedes the letter form in character order.
   */
  public static int text_label = 2131364177;

  public static int text_label2 = 2131364178;

  public static int text_labele = 2131364179;

  public static int text_value = 2131364181;

  public static int text_value2 = 2131364182;

  public static int text_view_crop = 2131364183;

  public static int text_view_rotate = 2131364184;

  public static int text_view_scale = 2131364185;

  public static int textinput_counter = 2131364186;

  public static int textinput_error = 2131364187;

  public static int textinput_helper_text = 2131364188;

  public static int textinput_placeholder = 2131364189;

  public static int textinput_prefix_text = 2131364190;

  public static int textinput_suffix_text = 2131364191;

  public static int texture_view = 2131364192;

  public static int thumb = 2131364195;

  public static int time = 2131364201;

  public static int timeLayout = 2131364202;

  public static int timeView = 2131364203;

  public static int timepicker = 2131364209;

  /**
   * title (2131364211), tvTitle (2131364290) and tv_title (2131364339) are unrelated values. Code
   * expecting one of them gets a different int from the others.
   */
  public static int title = 2131364211;

  public static int titleDividerNoCustom = 2131364212;

  public static int title_bar = 2131364214;

  public static int title_bar_line = 2131364215;

  public static int title_template = 2131364216;

  public static int to = 2131364217;

  public static int toast_logo = 2131364218;

  public static int toast_text = 2131364219;

  public static int toolbar = 2131364226;

  public static int toolbar_title = 2131364227;

  public static int top = 2131364228;

  /**
   * topBar (2131364229) and topbar (2131364241) differ only in case. In between come topBtn,
   * topPanel, top_line, top_status_bar and top_to_bottom, because 'B' is below '_' and '_' is
   * below 'b'.
   */
  public static int topBar = 2131364229;

  public static int topBtn = 2131364230;

  public static int topPanel = 2131364231;

  public static int top_line = 2131364233;

  public static int top_status_bar = 2131364234;

  /**
   * 2131364235, far from bottom_to_top's 2131362043. Reversing the words does not map to a nearby
   * value.
   */
  public static int top_to_bottom = 2131364235;

  public static int topbar = 2131364241;

  public static int topframe = 2131364242;

  public static int torch = 2131364243;

  public static int total = 2131364244;

  public static int touch_outside = 2131364255;

  public static int transition_current_scene = 2131364260;

  public static int transition_layout_save = 2131364261;

  public static int transition_position = 2131364262;

  public static int transition_scene_layoutid_cache = 2131364263;

  public static int transition_transform = 2131364264;

  public static int tree_element_background = 2131364265;

  public static int tree_element_check = 2131364266;

  public static int tree_element_checkbtn_layout = 2131364267;

  public static int tree_element_multi_check = 2131364268;

  public static int tree_element_name = 2131364269;

  public static int tree_element_subname = 2131364270;

  public static int tree_icon = 2131364271;

  public static int tree_new_list = 2131364272;

  public static int tree_new_topbar = 2131364273;

  public static int tree_typeicon = 2131364274;

  public static int triangle = 2131364275;

  public static int tvCamera = 2131364277;

  public static int tvCheck = 2131364278;

  public static int tvName = 2131364283;

  public static int tvTitle = 2131364290;

  public static int tv_audio_name = 2131364296;

  public static int tv_brightness = 2131364297;

  public static int tv_cancel = 2131364298;

  public static int tv_con = 2131364300;

  public static int tv_confirm = 2131364301;

  public static int tv_content = 2131364303;

  public static int tv_current = 2131364304;

  public static int tv_current_data_time = 2131364305;

  public static int tv_current_time = 2131364306;

  public static int tv_data_empty = 2131364307;

  public static int tv_duration = 2131364311;

  public static int tv_folder_name = 2131364317;

  public static int tv_load_more_message = 2131364320;

  public static int tv_media_tag = 2131364321;

  public static int tv_pager_indicator = 2131364323;

  public static int tv_prompt = 2131364325;

  public static int tv_save = 2131364328;

  public static int tv_select_tag = 2131364329;

  public static int tv_text = 2131364336;

  public static int tv_title = 2131364339;

  public static int tv_total_duration = 2131364340;

  public static int tv_volume = 2131364343;

  public static int txt_content = 2131364344;

  public static int txt_num = 2131364345;

  public static int txt_num_add = 2131364346;

  public static int txt_num_reduce = 2131364347;

  public static int type_circle = 2131364351;

  public static int type_rect = 2131364352;

  /**
   * ucrop through ucrop_photobox take the four consecutive values 2131364353 to 2131364356.
   */
  public static int ucrop = 2131364353;

  public static int ucrop_frame = 2131364354;

  public static int ucrop_multiple = 2131364355;

  public static int ucrop_photobox = 2131364356;

  public static int unchecked = 2131364358;

  public static int uniform = 2131364359;

  public static int unlabeled = 2131364360;

  public static int up = 2131364362;

  public static int updated_at = 2131364369;

  public static int uploadView = 2131364370;

  public static int upload_backbtn = 2131364371;

  public static int upload_goodschange_listview = 2131364372;

  public static int upload_submit = 2131364373;

  public static int upload_temp = 2131364374;

  public static int urlView = 2131364376;

  public static int useLogo = 2131364378;

  public static int user_icn = 2131364385;

  public static int vertical = 2131364401;

  public static int vertical_only = 2131364402;

  public static int video_current_time = 2131364404;

  public static int video_decoder_gl_surface_view = 2131364405;

  public static int video_item = 2131364406;

  public static int video_line = 2131364407;

  public static int video_quality_wrapper_area = 2131364408;

  /**
   * Begins eight videocapture_ fields covering every value from 2131364413 to 2131364420.
   */
  public static int videocapture_acceptbtn_iv = 2131364413;

  public static int videocapture_container_rl = 2131364414;

  public static int videocapture_declinebtn_iv = 2131364415;

  public static int videocapture_preview_iv = 2131364416;

  public static int videocapture_preview_sv = 2131364417;

  public static int videocapture_recordbtn_iv = 2131364418;

  public static int videocapture_timer_tv = 2131364419;

  public static int videocapture_videocaptureview_vcv = 2131364420;

  public static int viewBorder = 2131364421;

  public static int viewPager = 2131364422;

  public static int view_current_select = 2131364423;

  public static int view_offset_helper = 2131364424;

  public static int view_overlay = 2131364425;

  public static int view_transition = 2131364426;

  public static int view_tree_lifecycle_owner = 2131364428;

  public static int view_tree_saved_state_registry_owner = 2131364429;

  public static int view_tree_view_model_store_owner = 2131364430;

  /**
   * Holds 2131364432, not the platform's View.VISIBLE (0). invisible (2131362776) and gone
   * (2131362634) likewise differ from View.INVISIBLE and View.GONE, so these fields cannot stand
   * in for those constants.
   */
  public static int visible = 2131364432;

  public static int visible_removing_fragment_view_tag = 2131364433;

  /**
   * 26 above visible_removing_fragment_view_tag's 2131364433.
   */
  public static int visit_state = 2131364459;

  public static int visit_time_segment = 2131364467;

  public static int volume_image_tip = 2131364469;

  public static int volume_progressbar = 2131364470;

  public static int vp_month = 2131364471;

  public static int vp_week = 2131364472;

  public static int vv_divider = 2131364473;

  public static int waitingView = 2131364475;

  /**
   * webView (2131364479) is separate from main_webview (2131363088), form_webview (2131362603) and
   * panel_webview (2131363520).
   */
  public static int webView = 2131364479;

  public static int west = 2131364482;

  public static int when_playing = 2131364483;

  public static int withText = 2131364484;

  public static int withinBounds = 2131364485;

  public static int work_content1 = 2131364489;

  public static int work_content2 = 2131364490;

  public static int work_time = 2131364495;

  public static int work_title = 2131364496;

  public static int wrap = 2131364499;

  /**
   * wrap to wrap_reverse hold 2131364499 to 2131364502. wrap_content's 2131364500 is unrelated to
   * ViewGroup.LayoutParams.WRAP_CONTENT (-2), just as match_parent is unrelated to MATCH_PARENT.
   */
  public static int wrap_content = 2131364500;

  public static int wrap_content_constrained = 2131364501;

  public static int wrap_reverse = 2131364502;

  public static int wrapper_controls = 2131364503;

  public static int wrapper_reset_rotate = 2131364504;

  public static int wrapper_rotate_by_angle = 2131364505;

  public static int wrapper_states = 2131364506;

  /**
   * x_left (2131364510) and x_right (2131364511) are adjacent, with 'l' sorting before 'r'.
   */
  public static int x_left = 2131364510;

  public static int x_right = 2131364511;

  /**
   * xpopup_divider, xpopup_divider1 and xpopup_divider2 are 2131364512 to 2131364514. The
   * unsuffixed name is not the same field as suffix 1.
   */
  public static int xpopup_divider = 2131364512;

  public static int xpopup_divider1 = 2131364513;

  public static int xpopup_divider2 = 2131364514;

  /**
   * 2131364515, with zero_corner_chip eight higher at 2131364523. The numbers after year are
   * mostly unused here.
   */
  public static int year = 2131364515;

  public static int zero_corner_chip = 2131364523;

  /**
   * Last and largest value in the listing. Its headroom below Integer.MAX_VALUE is 2147483647 −
   * 2131364526 = 16119121, so adding more than that to it overflows to a negative int.
   */
  public static int zoom = 2131364526;
}
