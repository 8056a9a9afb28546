/*
 * Lists the view and tag identifiers of this module as named integer IDs, one public static int
 * per name, in the form Android uses for View.getId and findViewById. It holds no logic and no
 * instance state beyond the static fields. Every value begins with 0x7f0a, and that type byte 0x0a
 * differs from the 0x08 of R$drawable. An ID from this class therefore never equals one from
 * R$drawable, even when both are used as keys in one map.
 */
package com.lorsavio.form;

/** aapt-generated resource ID fields. Should not be modified. */
public final class R$id {
  /**
   * The private constructor makes the class impossible to instantiate, so each ID is reached
   * statically as R$id.name.
   */
  private R$id() {}

  /**
   * The fields are static but not final, so callers read the values at run time. These IDs cannot
   * serve as switch case labels, which need constant expressions, so code that dispatches on a
   * view ID has to use if/else comparisons. Uppercase names such as NO_DEBUG come first because
   * uppercase letters precede lowercase ones in ASCII, and both the names and the IDs follow that
   * order through the class.
   */
  public static int NO_DEBUG = 0x7f0a000d;

  public static int SHOW_ALL = 0x7f0a000f;

  public static int SHOW_PATH = 0x7f0a0010;

  public static int SHOW_PROGRESS = 0x7f0a0011;

  /**
   * accelerate at 0x7f0a001a splits into package byte 0x7f, type byte 0x0a and entry index 0x001a
   * (26). Only the entry index tells neighbouring IDs apart.
   */
  public static int accelerate = 0x7f0a001a;

  public static int accessibility_action_clickable_span = 0x7f0a001b;

  public static int accessibility_custom_action_0 = 0x7f0a001c;

  public static int accessibility_custom_action_1 = 0x7f0a001d;

  /**
   * Suffix numbers sort as text, not as numbers. _10 (0x7f0a001e) comes straight after _1, the run
   * ends with _19 at 0x7f0a0027, and only then does _2 appear at 0x7f0a0028. The IDs of _0 to _31
   * are therefore not in the numeric order of their suffixes.
   */
  public static int accessibility_custom_action_10 = 0x7f0a001e;

  public static int accessibility_custom_action_11 = 0x7f0a001f;

  public static int accessibility_custom_action_12 = 0x7f0a0020;

  public static int accessibility_custom_action_13 = 0x7f0a0021;

  public static int accessibility_custom_action_14 = 0x7f0a0022;

  public static int accessibility_custom_action_15 = 0x7f0a0023;

  public static int accessibility_custom_action_16 = 0x7f0a0024;

  public static int accessibility_custom_action_17 = 0x7f0a0025;

  public static int accessibility_custom_action_18 = 0x7f0a0026;

  public static int accessibility_custom_action_19 = 0x7f0a0027;

  public static int accessibility_custom_action_2 = 0x7f0a0028;

  public static int accessibility_custom_action_20 = 0x7f0a0029;

  public static int accessibility_custom_action_21 = 0x7f0a002a;

  public static int accessibility_custom_action_22 = 0x7f0a002b;

  public static int accessibility_custom_action_23 = 0x7f0a002c;

  public static int accessibility_custom_action_24 = 0x7f0a002d;

  public static int accessibility_custom_action_25 = 0x7f0a002e;

  public static int accessibility_custom_action_26 = 0x7f0a002f;

  public static int accessibility_custom_action_27 = 0x7f0a0030;

  public static int accessibility_custom_action_28 = 0x7f0a0031;

  public static int accessibility_custom_action_29 = 0x7f0a0032;

  public static int accessibility_custom_action_3 = 0x7f0a0033;

  public static int accessibility_custom_action_30 = 0x7f0a0034;

  public static int accessibility_custom_action_31 = 0x7f0a0035;

  public static int accessibility_custom_action_4 = 0x7f0a0036;

  public static int accessibility_custom_action_5 = 0x7f0a0037;

  public static int accessibility_custom_action_6 = 0x7f0a0038;

  public static int accessibility_custom_action_7 = 0x7f0a0039;

  public static int accessibility_custom_action_8 = 0x7f0a003a;

  /**
   * _9 at 0x7f0a003b closes the run. Its index 0x3b (59) is 31 above the 0x1c (28) of _0, which
   * matches the 32 consecutive names from _0 through _31 taken in text order.
   */
  public static int accessibility_custom_action_9 = 0x7f0a003b;

  /**
   * action0 precedes action_bar because the character 0 (0x30) sorts before the underscore (0x5f).
   * actions, at 0x7f0a0053, comes after every action_ name because the underscore sorts before s.
   */
  public static int action0 = 0x7f0a003d;

  public static int action_bar = 0x7f0a0041;

  public static int action_bar_activity_content = 0x7f0a0042;

  public static int action_bar_container = 0x7f0a0043;

  public static int action_bar_root = 0x7f0a0044;

  public static int action_bar_spinner = 0x7f0a0045;

  public static int action_bar_subtitle = 0x7f0a0046;

  public static int action_bar_title = 0x7f0a0047;

  public static int action_container = 0x7f0a0048;

  public static int action_context_bar = 0x7f0a0049;

  public static int action_divider = 0x7f0a004a;

  public static int action_image = 0x7f0a004b;

  public static int action_menu_divider = 0x7f0a004c;

  public static int action_menu_presenter = 0x7f0a004d;

  public static int action_mode_bar = 0x7f0a004e;

  public static int action_mode_bar_stub = 0x7f0a004f;

  public static int action_mode_close_button = 0x7f0a0050;

  public static int action_text = 0x7f0a0051;

  public static int actions = 0x7f0a0053;

  public static int activity_chooser_view_content = 0x7f0a0065;

  public static int add = 0x7f0a0068;

  /**
   * addBtn comes directly after add because a name that is a prefix of another sorts first, and
   * addBtnContentView follows addBtn for the same reason.
   */
  public static int addBtn = 0x7f0a0069;

  public static int addBtnContentView = 0x7f0a006b;

  public static int alertTitle = 0x7f0a0076;

  public static int aligned = 0x7f0a007a;

  public static int animateToEnd = 0x7f0a0091;

  public static int animateToStart = 0x7f0a0092;

  public static int asConfigured = 0x7f0a00a8;

  public static int async = 0x7f0a00b6;

  public static int auto = 0x7f0a00be;

  public static int autoComplete = 0x7f0a00bf;

  public static int autoCompleteToEnd = 0x7f0a00c0;

  public static int autoCompleteToStart = 0x7f0a00c1;

  public static int baseline = 0x7f0a00d6;

  public static int blocking = 0x7f0a00e1;

  public static int bottom = 0x7f0a00e4;

  public static int bounce = 0x7f0a00fd;

  public static int btnCancel = 0x7f0a010b;

  public static int btnSubmit = 0x7f0a010f;

  /**
   * btnSubmit sits before btn_query because at the fourth character uppercase S (0x53) sorts
   * before the underscore (0x5f).
   */
  public static int btn_query = 0x7f0a0128;

  public static int buttonPanel = 0x7f0a0144;

  public static int cancel = 0x7f0a0151;

  public static int cancel_action = 0x7f0a0154;

  public static int center = 0x7f0a015f;

  public static int chain = 0x7f0a0167;

  public static int checkView = 0x7f0a0176;

  /**
   * checkView (0x7f0a0176) precedes checkbox (0x7f0a0182) because the uppercase V sorts first. A
   * search by name has to compare case-sensitively, not alphabetically with case ignored.
   */
  public static int checkbox = 0x7f0a0182;

  public static int checked = 0x7f0a0185;

  public static int chronometer = 0x7f0a018d;

  public static int clearBtn = 0x7f0a0193;

  public static int cloneLayout = 0x7f0a019c;

  public static int column = 0x7f0a01a5;

  public static int column_reverse = 0x7f0a01a6;

  public static int containerLayout = 0x7f0a01bb;

  public static int content = 0x7f0a01be;

  public static int contentPanel = 0x7f0a01c7;

  /**
   * content, contentPanel and content_container rise in that order: the bare prefix comes first,
   * then P, which sorts before the underscore.
   */
  public static int content_container = 0x7f0a01d0;

  public static int cos = 0x7f0a01f0;

  public static int custom = 0x7f0a0203;

  public static int customPanel = 0x7f0a0204;

  public static int date_divider = 0x7f0a020f;

  public static int day = 0x7f0a0211;

  public static int decelerate = 0x7f0a0216;

  public static int decelerateAndComplete = 0x7f0a0217;

  public static int decor_content_parent = 0x7f0a021b;

  public static int default_activity_button = 0x7f0a021c;

  public static int deleteBtn = 0x7f0a0225;

  public static int deleteLabelView = 0x7f0a0226;

  public static int deltaRelative = 0x7f0a0231;

  public static int dialog_button = 0x7f0a023e;

  public static int dragDown = 0x7f0a026f;

  public static int dragEnd = 0x7f0a0270;

  public static int dragLeft = 0x7f0a0272;

  public static int dragRight = 0x7f0a0273;

  public static int dragStart = 0x7f0a0274;

  public static int dragUp = 0x7f0a0275;

  public static int easeIn = 0x7f0a0280;

  public static int easeInOut = 0x7f0a0281;

  public static int easeOut = 0x7f0a0282;

  public static int edit_query = 0x7f0a0284;

  public static int end = 0x7f0a0298;

  public static int end_date = 0x7f0a029f;

  public static int end_icon = 0x7f0a02a0;

  public static int end_padder = 0x7f0a02a1;

  public static int expand_activities_button = 0x7f0a02ea;

  public static int expanded_menu = 0x7f0a02eb;

  public static int flex_end = 0x7f0a0310;

  public static int flex_start = 0x7f0a0311;

  public static int flip = 0x7f0a0312;

  public static int flowLayout = 0x7f0a0315;

  public static int forever = 0x7f0a0325;

  public static int formView = 0x7f0a0326;

  public static int frameView = 0x7f0a0331;

  public static int gone = 0x7f0a034a;

  public static int group_divider = 0x7f0a035a;

  public static int halfDayView = 0x7f0a036b;

  /**
   * halfDayView precedes halfaday because D (0x44) sorts before a (0x61), and the two take the
   * adjacent IDs 0x7f0a036b and 0x7f0a036c.
   */
  public static int halfaday = 0x7f0a036c;

  public static int home = 0x7f0a038b;

  public static int honorRequest = 0x7f0a038d;

  public static int hour = 0x7f0a0391;

  public static int icon = 0x7f0a0396;

  public static int icon_group = 0x7f0a039d;

  public static int ignore = 0x7f0a039f;

  public static int ignoreRequest = 0x7f0a03a0;

  public static int image = 0x7f0a03a1;

  public static int info = 0x7f0a03cc;

  public static int inputView = 0x7f0a03d4;

  public static int invisible = 0x7f0a03d8;

  public static int isRequired = 0x7f0a03da;

  public static int italic = 0x7f0a03db;

  public static int item_divider = 0x7f0a041a;

  public static int item_divider_top = 0x7f0a041f;

  public static int jumpToEnd = 0x7f0a0499;

  public static int jumpToStart = 0x7f0a049a;

  public static int labelView = 0x7f0a04a7;

  public static int layout = 0x7f0a04b0;

  public static int left = 0x7f0a04bc;

  public static int line1 = 0x7f0a04ca;

  public static int line3 = 0x7f0a04cc;

  public static int linear = 0x7f0a04d1;

  public static int listMode = 0x7f0a04d5;

  public static int list_item = 0x7f0a04d7;

  public static int media_actions = 0x7f0a0531;

  public static int message = 0x7f0a053f;

  public static int middle = 0x7f0a0542;

  public static int min = 0x7f0a0543;

  public static int month = 0x7f0a0554;

  public static int motion_base = 0x7f0a0562;

  public static int multiply = 0x7f0a057d;

  public static int none = 0x7f0a0598;

  public static int normal = 0x7f0a059f;

  public static int notification_background = 0x7f0a05aa;

  public static int notification_main_column = 0x7f0a05ab;

  public static int notification_main_column_container = 0x7f0a05ac;

  public static int nowrap = 0x7f0a05af;

  public static int numView = 0x7f0a05b2;

  public static int off = 0x7f0a05bd;

  public static int on = 0x7f0a05d8;

  public static int options1 = 0x7f0a05df;

  public static int options2 = 0x7f0a05e0;

  public static int options3 = 0x7f0a05e1;

  public static int options4 = 0x7f0a05e2;

  public static int optionspicker = 0x7f0a05e3;

  public static int outmost_container = 0x7f0a0620;

  public static int packed = 0x7f0a0626;

  /**
   * The panel_ names take rising IDs from 0x7f0a062c up to 0x7f0a06ac in text order of their
   * suffixes. contentcount follows content because it extends it, and hinticon follows hint for
   * the same reason.
   */
  public static int panel_alert = 0x7f0a062c;

  public static int panel_content = 0x7f0a0644;

  public static int panel_contentcount = 0x7f0a064d;

  public static int panel_divider2 = 0x7f0a065a;

  public static int panel_end = 0x7f0a065e;

  public static int panel_hint = 0x7f0a0667;

  public static int panel_hinticon = 0x7f0a0668;

  public static int panel_image = 0x7f0a066a;

  public static int panel_layout = 0x7f0a0674;

  public static int panel_select = 0x7f0a069f;

  public static int panel_start = 0x7f0a06ac;

  public static int parent = 0x7f0a06c4;

  public static int parentPanel = 0x7f0a06c5;

  public static int parentRelative = 0x7f0a06c6;

  public static int path = 0x7f0a06c9;

  public static int pathRelative = 0x7f0a06cb;

  public static int percent = 0x7f0a06da;

  public static int position = 0x7f0a06fa;

  public static int postLayout = 0x7f0a06fc;

  public static int progress_circular = 0x7f0a071e;

  public static int progress_horizontal = 0x7f0a071f;

  public static int prompt_line = 0x7f0a0730;

  public static int radio = 0x7f0a077e;

  public static int rectangles = 0x7f0a079d;

  public static int reverseSawtooth = 0x7f0a07de;

  public static int right = 0x7f0a07df;

  public static int right_icon = 0x7f0a07e4;

  public static int right_side = 0x7f0a07eb;

  public static int row = 0x7f0a0805;

  public static int row_reverse = 0x7f0a0808;

  public static int rv_topbar = 0x7f0a0809;

  public static int sawtooth = 0x7f0a081b;

  public static int screen = 0x7f0a0821;

  public static int scrollIndicatorDown = 0x7f0a0823;

  public static int scrollIndicatorUp = 0x7f0a0824;

  public static int scrollView = 0x7f0a0825;

  public static int search_badge = 0x7f0a082b;

  public static int search_bar = 0x7f0a082c;

  public static int search_button = 0x7f0a0830;

  public static int search_close_btn = 0x7f0a0832;

  public static int search_edit_frame = 0x7f0a0835;

  public static int search_go_btn = 0x7f0a0836;

  public static int search_mag_icon = 0x7f0a0838;

  public static int search_plate = 0x7f0a0839;

  public static int search_src_text = 0x7f0a083a;

  public static int search_voice_btn = 0x7f0a083b;

  public static int second = 0x7f0a083c;

  public static int select = 0x7f0a083f;

  public static int selectView = 0x7f0a0841;

  public static int select_dialog_listview = 0x7f0a0844;

  public static int shortcut = 0x7f0a0857;

  public static int sin = 0x7f0a085f;

  public static int space_around = 0x7f0a0883;

  public static int space_between = 0x7f0a0884;

  public static int space_evenly = 0x7f0a0885;

  public static int spacer = 0x7f0a0886;

  public static int spline = 0x7f0a0889;

  public static int split_action_bar = 0x7f0a088a;

  public static int spread = 0x7f0a088b;

  public static int spread_inside = 0x7f0a088c;

  public static int square = 0x7f0a088e;

  public static int src_atop = 0x7f0a088f;

  public static int src_in = 0x7f0a0890;

  public static int src_over = 0x7f0a0891;

  public static int standard = 0x7f0a089d;

  public static int start = 0x7f0a089e;

  public static int startHorizontal = 0x7f0a08a2;

  public static int startVertical = 0x7f0a08a5;

  public static int start_date = 0x7f0a08a7;

  public static int start_icon = 0x7f0a08aa;

  public static int staticLayout = 0x7f0a08b6;

  public static int staticPostLayout = 0x7f0a08b7;

  public static int status_bar_latest_event_content = 0x7f0a08c4;

  public static int stop = 0x7f0a08ce;

  public static int stretch = 0x7f0a08fb;

  public static int submenuarrow = 0x7f0a08fe;

  public static int submit = 0x7f0a08ff;

  public static int submitBtn = 0x7f0a0900;

  public static int submit_area = 0x7f0a0901;

  public static int tabMode = 0x7f0a0915;

  public static int tag_accessibility_actions = 0x7f0a0925;

  public static int tag_accessibility_clickable_spans = 0x7f0a0926;

  public static int tag_accessibility_heading = 0x7f0a0927;

  public static int tag_accessibility_pane_title = 0x7f0a0928;

  public static int tag_screen_reader_focusable = 0x7f0a0932;

  public static int tag_transition_group = 0x7f0a0935;

  public static int tag_unhandled_key_event_manager = 0x7f0a0936;

  public static int tag_unhandled_key_listeners = 0x7f0a0937;

  public static int text = 0x7f0a0947;

  /**
   * text, text2, textSpacerNoButtons, textSpacerNoTitle and text_label follow one another in that
   * order because the digit 2 sorts before uppercase S, which sorts before the underscore.
   */
  public static int text2 = 0x7f0a0948;

  public static int textSpacerNoButtons = 0x7f0a094a;

  public static int textSpacerNoTitle = 0x7f0a094b;

  public static int text_label = 0x7f0a0951;

  public static int text_value = 0x7f0a0955;

  public static int time = 0x7f0a0969;

  public static int timepicker = 0x7f0a0971;

  public static int title = 0x7f0a0973;

  public static int titleDividerNoCustom = 0x7f0a0974;

  public static int title_template = 0x7f0a0978;

  public static int toast_logo = 0x7f0a097a;

  public static int toast_text = 0x7f0a097b;

  public static int top = 0x7f0a0984;

  public static int topPanel = 0x7f0a0987;

  public static int triangle = 0x7f0a09b3;

  public static int tvTitle = 0x7f0a09c2;

  /**
   * tvTitle at 0x7f0a09c2 precedes tv_cancel for the same reason: uppercase sorts before the
   * underscore. Within the underscore group, tv_title at 0x7f0a09f3 comes after tv_confirm.
   */
  public static int tv_cancel = 0x7f0a09ca;

  public static int tv_confirm = 0x7f0a09cd;

  public static int tv_title = 0x7f0a09f3;

  public static int txt_content = 0x7f0a09f8;

  public static int txt_num = 0x7f0a09f9;

  public static int txt_num_add = 0x7f0a09fa;

  public static int txt_num_reduce = 0x7f0a09fb;

  public static int unchecked = 0x7f0a0a06;

  public static int uniform = 0x7f0a0a07;

  public static int up = 0x7f0a0a0a;

  public static int visible = 0x7f0a0a50;

  public static int wrap = 0x7f0a0a93;

  public static int wrap_content = 0x7f0a0a94;

  public static int wrap_reverse = 0x7f0a0a96;

  /**
   * year at 0x7f0a0aa3 is the last and largest ID, 2131364515 as a signed int and below
   * Integer.MAX_VALUE. Every ID here is therefore positive, and ordinary int comparison follows
   * the same order as the names.
   */
  public static int year = 0x7f0a0aa3;
}
