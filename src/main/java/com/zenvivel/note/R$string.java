/*
 * Maps each string resource name to a fixed int ID, so code passes the ID to Android lookups such
 * as Context.getString or Resources.getText, and those return the text for the current locale and
 * configuration. Each field is a public static final int with a constant initializer, so the Java
 * compiler copies the number into every class that reads it. If a value here changes and those
 * classes are not rebuilt, they keep the old number. All IDs share the top sixteen bits 0x7f11 and
 * differ only in the low sixteen bits, which rise with each entry from 0x0000 to 0x01f6. There is
 * no state and no method to call, so nothing depends on call order.
 */
package com.zenvivel.note;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated and acts
 * purely as a holder of constants. Java code names it with the dollar sign, as R$string.about. An
 * ID here is meaningful only against the resource table packaged with the app. Passing an int that
 * table lacks to getString throws Resources.NotFoundException instead of returning a default, so a
 * stale or mistyped number fails at run time, not at compile time.
 */
public final class R$string {
    /**
     * First entry, with low bits 0x0000, so index 0. The names are placed in ASCII order, and
     * uppercase letters sort before lowercase ones. 'M' is 0x4d and 'a' is 0x61, so this name
     * comes ahead of every abc_ entry even though a case-insensitive sort would put it much later.
     */
    public static final int MIUI_V5_setting = 0x7f110000;
    /**
     * The abc_ entries run from 0x7f110001 to 0x7f11001b, 27 IDs in all. Names with this prefix
     * belong to the AndroidX AppCompat library, whose action bar, menu and search widgets look
     * them up to build their labels and accessibility descriptions. The app's own screens need not
     * reference them for them to be in use.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    /**
     * Nine modifier-key labels, alt through sym, sit side by side at 0x09 to 0x11 because their
     * names share the abc_menu_ prefix and differ only after it. The ordering is by the full name,
     * not by any grouping of meaning.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
    public static final int abc_menu_space_shortcut_label = 0x7f110010;
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;
    public static final int abc_prepend_shortcut_label = 0x7f110012;
    public static final int abc_search_hint = 0x7f110013;
    public static final int abc_searchview_description_clear = 0x7f110014;
    public static final int abc_searchview_description_query = 0x7f110015;
    public static final int abc_searchview_description_search = 0x7f110016;
    public static final int abc_searchview_description_submit = 0x7f110017;
    public static final int abc_searchview_description_voice = 0x7f110018;
    public static final int abc_shareactionprovider_share_with = 0x7f110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
    public static final int abc_toolbar_collapse_description = 0x7f11001b;
    /**
     * Decoding an ID needs only the low sixteen bits. 0x7f11001c minus the shared base 0x7f110000
     * leaves 0x1c, which is 28, so this entry sits at index 28 counting from zero. Those low bits
     * are the only part that differs between constants in this class.
     */
    public static final int about = 0x7f11001c;
    public static final int about_agreement = 0x7f11001d;
    public static final int about_app = 0x7f11001e;
    public static final int about_lib_icp = 0x7f11001f;
    public static final int about_privacy_policy = 0x7f110020;
    public static final int access_notebook_info_fail = 0x7f110021;
    public static final int activity_about_privacy_policy_title = 0x7f110022;
    public static final int activity_feed_back_title = 0x7f110023;
    public static final int activity_user_agreement_title = 0x7f110024;
    public static final int add_image = 0x7f110025;
    public static final int allow_display_folat_windows = 0x7f110026;
    public static final int allow_display_folat_windows_declare = 0x7f110027;
    public static final int allow_display_folat_windows_declare_ios = 0x7f110028;
    public static final int already_unlocked = 0x7f110029;
    public static final int androidx_startup = 0x7f11002a;
    public static final int app_description = 0x7f11002b;
    public static final int app_name = 0x7f11002c;
    public static final int app_name_dd = 0x7f11002d;
    public static final int app_name_hw_xm = 0x7f11002e;
    public static final int app_name_op = 0x7f11002f;
    public static final int app_name_vi = 0x7f110030;
    /**
     * Its text is a class name rather than display text. When a layout sets layout_behavior to
     * this resource, CoordinatorLayout loads and instantiates the named class by reflection, so
     * editing the string changes which behavior is built. bottom_sheet_behavior, the
     * fab_transformation entries, hide_bottom_view_on_scroll_behavior,
     * searchbar_scrolling_view_behavior and side_sheet_behavior are used the same way.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f110031;
    public static final int authority_invalid = 0x7f110032;
    public static final int auto_backup = 0x7f110033;
    public static final int auto_backup_hint = 0x7f110034;
    public static final int backup = 0x7f110035;
    public static final int backup_restore = 0x7f110036;
    public static final int become_premium = 0x7f110037;
    /**
     * Placed before bottom_sheet_behavior because, after the shared "bottom", 'T' (0x54) sorts
     * before '_' (0x5f). The capital letter decides the position, not the word boundary.
     */
    public static final int bottomText = 0x7f110038;
    public static final int bottom_sheet_behavior = 0x7f110039;
    public static final int bottomsheet_action_collapse = 0x7f11003a;
    public static final int bottomsheet_action_expand = 0x7f11003b;
    public static final int bottomsheet_action_expand_halfway = 0x7f11003c;
    public static final int bottomsheet_drag_handle_clicked = 0x7f11003d;
    public static final int bottomsheet_drag_handle_content_description = 0x7f11003e;
    public static final int buy_now = 0x7f11003f;
    public static final int by_zenvivel_note = 0x7f110040;
    public static final int call_notification_answer_action = 0x7f110041;
    public static final int call_notification_answer_video_action = 0x7f110042;
    public static final int call_notification_decline_action = 0x7f110043;
    public static final int call_notification_hang_up_action = 0x7f110044;
    public static final int call_notification_incoming_text = 0x7f110045;
    public static final int call_notification_ongoing_text = 0x7f110046;
    public static final int call_notification_screening_text = 0x7f110047;
    /**
     * cancel_action (0x48) and cancle (0x49) are separate resources with separate IDs. Changing
     * the text behind one leaves the other as it is, so a caller gets whichever wording belongs to
     * the constant it passes.
     */
    public static final int cancel_action = 0x7f110048;
    public static final int cancle = 0x7f110049;
    public static final int character_counter_content_description = 0x7f11004a;
    public static final int character_counter_overflowed_content_description = 0x7f11004b;
    public static final int character_counter_pattern = 0x7f11004c;
    public static final int clear_text_end_icon_content_description = 0x7f11004d;
    public static final int click_login = 0x7f11004e;
    public static final int close = 0x7f11004f;
    public static final int confirm = 0x7f110050;
    public static final int confirm_action = 0x7f110051;
    public static final int confirm_logout = 0x7f110052;
    public static final int contact_us = 0x7f110053;
    public static final int copy_text = 0x7f110054;
    /**
     * createNo (0x55) precedes createYes (0x56) because 'N' (0x4e) sorts before 'Y' (0x59). The
     * two names are identical up to that letter.
     */
    public static final int createNo = 0x7f110055;
    public static final int createYes = 0x7f110056;
    public static final int day = 0x7f110057;
    public static final int default_text = 0x7f110058;
    public static final int delete = 0x7f110059;
    public static final int delete_account = 0x7f11005a;
    public static final int delete_backup = 0x7f11005b;
    public static final int dialog_about_privacy_policy = 0x7f11005c;
    public static final int dialog_user_agreement = 0x7f11005d;
    public static final int directory = 0x7f11005e;
    public static final int zenvivel_box = 0x7f11005f;
    public static final int duoduo_record = 0x7f110060;
    public static final int edit = 0x7f110061;
    /**
     * Five errcode_ entries take consecutive IDs 0x62 through 0x66, ordered cancel, deny, success,
     * unknown, unsupported by spelling. The order does not rank the outcomes, so an outcome cannot
     * be mapped to its text by adding an offset to errcode_cancel.
     */
    public static final int errcode_cancel = 0x7f110062;
    public static final int errcode_deny = 0x7f110063;
    public static final int errcode_success = 0x7f110064;
    public static final int errcode_unknown = 0x7f110065;
    public static final int errcode_unsupported = 0x7f110066;
    public static final int error_a11y_label = 0x7f110067;
    public static final int error_icon_content_description = 0x7f110068;
    public static final int evernote_server_error = 0x7f110069;
    public static final int exit_program = 0x7f11006a;
    public static final int exposed_dropdown_menu_content_description = 0x7f11006b;
    public static final int fab_transformation_scrim_behavior = 0x7f11006c;
    public static final int fab_transformation_sheet_behavior = 0x7f11006d;
    public static final int failure_item_tip = 0x7f11006e;
    public static final int feed_back_hint = 0x7f11006f;
    public static final int feed_back_sub_text = 0x7f110070;
    public static final int feedback = 0x7f110071;
    public static final int feedback_opinion = 0x7f110072;
    public static final int findtext = 0x7f110073;
    public static final int go_on = 0x7f110074;
    public static final int go_setting = 0x7f110075;
    public static final int guide = 0x7f110076;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110077;
    public static final int icon_content_description = 0x7f110078;
    public static final int ido_about = 0x7f110079;
    public static final int ido_dlmg = 0x7f11007a;
    public static final int ido_feedback_test = 0x7f11007b;
    /**
     * IDs are not contiguous here. This constant ends at 0x7c and the next one starts at 0x7e.
     * Computing an ID as the base plus a position in this list therefore gives the wrong resource
     * from this point on. Read the named constant instead.
     */
    public static final int ido_versionname = 0x7f11007c;
    public static final int item_view_role_description = 0x7f11007e;
    public static final int kk = 0x7f11007f;
    public static final int live_in_loading = 0x7f110080;
    public static final int live_in_loading_failed = 0x7f110081;
    public static final int loadimgerror = 0x7f110082;
    public static final int log_in_failure = 0x7f110083;
    public static final int log_in_success = 0x7f110084;
    /**
     * log_out (0x85) and logout (0x89) are distinct resources four IDs apart. login (0x86) sorts
     * between them because '_' (0x5f) comes before 'i' (0x69) and 'i' before 'o'. Callers must use
     * the exact constant whose text they want.
     */
    public static final int log_out = 0x7f110085;
    public static final int login = 0x7f110086;
    public static final int login_guide_detail = 0x7f110087;
    public static final int login_register = 0x7f110088;
    public static final int logout = 0x7f110089;
    /**
     * The m3_, material_ and mtrl_ entries belong to the Material Components library and are
     * looked up by its widgets, such as the time and date pickers, slider, chips, badges, checkbox
     * and switch. Like the abc_ block, they can be in use without any reference from app code.
     */
    public static final int m3_ref_typeface_brand_medium = 0x7f11008a;
    public static final int m3_ref_typeface_brand_regular = 0x7f11008b;
    public static final int m3_ref_typeface_plain_medium = 0x7f11008c;
    public static final int m3_ref_typeface_plain_regular = 0x7f11008d;
    public static final int m3_sys_motion_easing_emphasized = 0x7f11008e;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f11008f;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f110090;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f110091;
    public static final int m3_sys_motion_easing_legacy = 0x7f110092;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f110093;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f110094;
    public static final int m3_sys_motion_easing_linear = 0x7f110095;
    public static final int m3_sys_motion_easing_standard = 0x7f110096;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f110097;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f110098;
    /**
     * manual_backup (0x99) sits between the m3_ and material_ blocks only because "man" sorts
     * after "m3_" ('3' is 0x33) and before "mat" ('n' precedes 't'). Resources from the app and
     * from libraries share one numbering sequence.
     */
    public static final int manual_backup = 0x7f110099;
    public static final int material_clock_display_divider = 0x7f11009a;
    public static final int material_clock_toggle_content_description = 0x7f11009b;
    public static final int material_hour_24h_suffix = 0x7f11009c;
    public static final int material_hour_selection = 0x7f11009d;
    public static final int material_hour_suffix = 0x7f11009e;
    public static final int material_minute_selection = 0x7f11009f;
    public static final int material_minute_suffix = 0x7f1100a0;
    public static final int material_motion_easing_accelerated = 0x7f1100a1;
    public static final int material_motion_easing_decelerated = 0x7f1100a2;
    public static final int material_motion_easing_emphasized = 0x7f1100a3;
    public static final int material_motion_easing_linear = 0x7f1100a4;
    public static final int material_motion_easing_standard = 0x7f1100a5;
    public static final int material_slider_range_end = 0x7f1100a6;
    public static final int material_slider_range_start = 0x7f1100a7;
    public static final int material_slider_value = 0x7f1100a8;
    public static final int material_timepicker_am = 0x7f1100a9;
    public static final int material_timepicker_clock_mode_description = 0x7f1100aa;
    public static final int material_timepicker_hour = 0x7f1100ab;
    public static final int material_timepicker_minute = 0x7f1100ac;
    public static final int material_timepicker_pm = 0x7f1100ad;
    public static final int material_timepicker_select_time = 0x7f1100ae;
    public static final int material_timepicker_text_input_mode_description = 0x7f1100af;
    public static final int member_service_agreement = 0x7f1100b0;
    public static final int mine = 0x7f1100b1;
    public static final int month = 0x7f1100b2;
    /**
     * The mtrl_ block spans 0xb3 to 0xf0, 62 consecutive IDs, with no gap. Its members are still
     * ordered by spelling alone, so picker, checkbox and switch entries are not grouped by widget
     * beyond what their shared prefixes give.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1100b3;
    public static final int mtrl_checkbox_button_icon_path_checked = 0x7f1100b4;
    public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f1100b5;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f1100b6;
    public static final int mtrl_checkbox_button_icon_path_name = 0x7f1100b7;
    public static final int mtrl_checkbox_button_path_checked = 0x7f1100b8;
    public static final int mtrl_checkbox_button_path_group_name = 0x7f1100b9;
    public static final int mtrl_checkbox_button_path_name = 0x7f1100ba;
    public static final int mtrl_checkbox_button_path_unchecked = 0x7f1100bb;
    public static final int mtrl_checkbox_state_description_checked = 0x7f1100bc;
    public static final int mtrl_checkbox_state_description_indeterminate = 0x7f1100bd;
    public static final int mtrl_checkbox_state_description_unchecked = 0x7f1100be;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1100bf;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1100c0;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100c1;
    public static final int mtrl_picker_a11y_next_month = 0x7f1100c2;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1100c3;
    public static final int mtrl_picker_announce_current_range_selection = 0x7f1100c4;
    public static final int mtrl_picker_announce_current_selection = 0x7f1100c5;
    public static final int mtrl_picker_announce_current_selection_none = 0x7f1100c6;
    public static final int mtrl_picker_cancel = 0x7f1100c7;
    public static final int mtrl_picker_confirm = 0x7f1100c8;
    public static final int mtrl_picker_date_header_selected = 0x7f1100c9;
    public static final int mtrl_picker_date_header_title = 0x7f1100ca;
    public static final int mtrl_picker_date_header_unselected = 0x7f1100cb;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1100cc;
    public static final int mtrl_picker_end_date_description = 0x7f1100cd;
    public static final int mtrl_picker_invalid_format = 0x7f1100ce;
    public static final int mtrl_picker_invalid_format_example = 0x7f1100cf;
    public static final int mtrl_picker_invalid_format_use = 0x7f1100d0;
    public static final int mtrl_picker_invalid_range = 0x7f1100d1;
    public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1100d2;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1100d3;
    public static final int mtrl_picker_out_of_range = 0x7f1100d4;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100d5;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100d6;
    public static final int mtrl_picker_range_header_selected = 0x7f1100d7;
    public static final int mtrl_picker_range_header_title = 0x7f1100d8;
    public static final int mtrl_picker_range_header_unselected = 0x7f1100d9;
    public static final int mtrl_picker_save = 0x7f1100da;
    public static final int mtrl_picker_start_date_description = 0x7f1100db;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1100dc;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100dd;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100de;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1100df;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1100e0;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1100e1;
    public static final int mtrl_picker_today_description = 0x7f1100e2;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100e3;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100e4;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100e5;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100e6;
    public static final int mtrl_switch_thumb_group_name = 0x7f1100e7;
    public static final int mtrl_switch_thumb_path_checked = 0x7f1100e8;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f1100e9;
    public static final int mtrl_switch_thumb_path_name = 0x7f1100ea;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f1100eb;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f1100ec;
    public static final int mtrl_switch_track_decoration_path = 0x7f1100ed;
    public static final int mtrl_switch_track_path = 0x7f1100ee;
    public static final int mtrl_timepicker_cancel = 0x7f1100ef;
    public static final int mtrl_timepicker_confirm = 0x7f1100f0;
    public static final int multiple_choice = 0x7f1100f1;
    /**
     * net_error (0xf2), no_network (0xf7) and nonet (0xf9) are three independent resources.
     * Updating the message behind one leaves the other two unchanged.
     */
    public static final int net_error = 0x7f1100f2;
    public static final int new_task = 0x7f1100f3;
    public static final int no_ads_no_disturb = 0x7f1100f4;
    public static final int no_login = 0x7f1100f5;
    public static final int no_login_tip = 0x7f1100f6;
    public static final int no_network = 0x7f1100f7;
    public static final int no_select = 0x7f1100f8;
    public static final int nonet = 0x7f1100f9;
    /**
     * note (0xfa) precedes notebook_name (0xfb) because a name that is a prefix of another sorts
     * first. The shorter string runs out before the longer one has a character to compare.
     */
    public static final int note = 0x7f1100fa;
    public static final int notebook_name = 0x7f1100fb;
    public static final int now_open_vip = 0x7f1100fc;
    /**
     * ok (0xfd) and pop_ok (0x10a) are separate resources, thirteen IDs apart. The same holds for
     * the other near-duplicate pairs in this class: one ID, one text.
     */
    public static final int ok = 0x7f1100fd;
    public static final int password_set = 0x7f1100fe;
    public static final int password_settings = 0x7f1100ff;
    public static final int password_toggle_content_description = 0x7f110100;
    public static final int path_password_eye = 0x7f110101;
    public static final int path_password_eye_mask_strike_through = 0x7f110102;
    public static final int path_password_eye_mask_visible = 0x7f110103;
    public static final int path_password_strike_through = 0x7f110104;
    public static final int pause = 0x7f110105;
    public static final int paused = 0x7f110106;
    public static final int permission_cancel_dialog = 0x7f110107;
    public static final int permission_ok_dialog = 0x7f110108;
    public static final int pic = 0x7f110109;
    public static final int pop_ok = 0x7f11010a;
    public static final int pop_tips = 0x7f11010b;
    public static final int premium_version = 0x7f11010c;
    public static final int privacy_agreement = 0x7f11010d;
    public static final int privacy_text = 0x7f11010e;
    public static final int prompt = 0x7f11010f;
    public static final int pull_initial_content_failure = 0x7f110110;
    public static final int purchase_success = 0x7f110111;
    public static final int rationale_ask = 0x7f110112;
    public static final int rationale_ask_again = 0x7f110113;
    public static final int record = 0x7f110114;
    public static final int record_permission = 0x7f110115;
    public static final int record_start_failure = 0x7f110116;
    public static final int recovery = 0x7f110117;
    public static final int recycle = 0x7f110118;
    public static final int recycle_bin = 0x7f110119;
    /**
     * responseerror (0x11a) and resulterror (0x11c) are separated by restore_backup (0x11b). "res"
     * is shared by all three, and then 'p' < 't' < 'u' decides the order.
     */
    public static final int responseerror = 0x7f11011a;
    public static final int restore_backup = 0x7f11011b;
    public static final int resulterror = 0x7f11011c;
    public static final int save_successful = 0x7f11011d;
    public static final int save_to_evernote = 0x7f11011e;
    public static final int saveed = 0x7f11011f;
    public static final int search_menu_title = 0x7f110120;
    public static final int searchbar_scrolling_view_behavior = 0x7f110121;
    public static final int searchview_clear_text_content_description = 0x7f110122;
    public static final int searchview_navigation_content_description = 0x7f110123;
    public static final int send_to = 0x7f110124;
    public static final int share = 0x7f110125;
    public static final int share_img = 0x7f110126;
    public static final int share_select = 0x7f110127;
    public static final int share_text = 0x7f110128;
    public static final int shock = 0x7f110129;
    public static final int show_list_mode = 0x7f11012a;
    public static final int side_sheet_accessibility_pane_title = 0x7f11012b;
    public static final int side_sheet_behavior = 0x7f11012c;
    public static final int skip = 0x7f11012d;
    public static final int sound = 0x7f11012e;
    public static final int start = 0x7f11012f;
    public static final int start_backup = 0x7f110130;
    public static final int start_recording_life = 0x7f110131;
    public static final int status_bar_notification_info_overflow = 0x7f110132;
    public static final int stop = 0x7f110133;
    public static final int sub_text = 0x7f110134;
    public static final int subscription_success = 0x7f110135;
    public static final int sync = 0x7f110136;
    public static final int sync_failure = 0x7f110137;
    public static final int sync_success = 0x7f110138;
    public static final int syncing = 0x7f110139;
    public static final int system_album = 0x7f11013a;
    public static final int take_picture = 0x7f11013b;
    public static final int task_manifest = 0x7f11013c;
    public static final int task_title_prefix = 0x7f11013d;
    public static final int title_dialog = 0x7f11013e;
    public static final int title_settings_dialog = 0x7f11013f;
    /**
     * Starts the tt_ block, which runs contiguously from 0x140 to 0x1ea. That is 0x1ea minus
     * 0x140, or 0xaa (170), plus one, giving 171 IDs. Digits sort before letters ('0' is 0x30), so
     * this name comes first in the block.
     */
    public static final int tt_00_00 = 0x7f110140;
    public static final int tt_ad = 0x7f110141;
    public static final int tt_ad_logo_txt = 0x7f110142;
    public static final int tt_agg_page_close = 0x7f110143;
    public static final int tt_app_name = 0x7f110144;
    public static final int tt_app_privacy_dialog_title = 0x7f110145;
    /**
     * The tt_appdownloader_ entries span 0x146 to 0x176. 0x176 minus 0x146 is 0x30 (48), so there
     * are 49 IDs, consecutive and ordered by spelling.
     */
    public static final int tt_appdownloader_button_cancel_download = 0x7f110146;
    public static final int tt_appdownloader_button_queue_for_wifi = 0x7f110147;
    public static final int tt_appdownloader_button_start_now = 0x7f110148;
    public static final int tt_appdownloader_download_percent = 0x7f110149;
    public static final int tt_appdownloader_download_remaining = 0x7f11014a;
    public static final int tt_appdownloader_download_unknown_title = 0x7f11014b;
    public static final int tt_appdownloader_duration_hours = 0x7f11014c;
    public static final int tt_appdownloader_duration_minutes = 0x7f11014d;
    public static final int tt_appdownloader_duration_seconds = 0x7f11014e;
    public static final int tt_appdownloader_jump_unknown_source = 0x7f11014f;
    public static final int tt_appdownloader_label_cancel = 0x7f110150;
    public static final int tt_appdownloader_label_cancel_directly = 0x7f110151;
    public static final int tt_appdownloader_label_ok = 0x7f110152;
    public static final int tt_appdownloader_label_reserve_wifi = 0x7f110153;
    public static final int tt_appdownloader_notification_download = 0x7f110154;
    public static final int tt_appdownloader_notification_download_complete_open = 0x7f110155;
    public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f110156;
    public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f110157;
    public static final int tt_appdownloader_notification_download_continue = 0x7f110158;
    public static final int tt_appdownloader_notification_download_delete = 0x7f110159;
    public static final int tt_appdownloader_notification_download_failed = 0x7f11015a;
    public static final int tt_appdownloader_notification_download_install = 0x7f11015b;
    public static final int tt_appdownloader_notification_download_open = 0x7f11015c;
    public static final int tt_appdownloader_notification_download_pause = 0x7f11015d;
    public static final int tt_appdownloader_notification_download_restart = 0x7f11015e;
    public static final int tt_appdownloader_notification_download_resume = 0x7f11015f;
    public static final int tt_appdownloader_notification_download_space_failed = 0x7f110160;
    public static final int tt_appdownloader_notification_download_waiting_net = 0x7f110161;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f110162;
    public static final int tt_appdownloader_notification_downloading = 0x7f110163;
    public static final int tt_appdownloader_notification_install_finished_open = 0x7f110164;
    public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f110165;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f110166;
    public static final int tt_appdownloader_notification_no_internet_error = 0x7f110167;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f110168;
    public static final int tt_appdownloader_notification_paused_in_background = 0x7f110169;
    public static final int tt_appdownloader_notification_pausing = 0x7f11016a;
    public static final int tt_appdownloader_notification_prepare = 0x7f11016b;
    public static final int tt_appdownloader_notification_request_btn_no = 0x7f11016c;
    public static final int tt_appdownloader_notification_request_btn_yes = 0x7f11016d;
    public static final int tt_appdownloader_notification_request_message = 0x7f11016e;
    public static final int tt_appdownloader_notification_request_title = 0x7f11016f;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f110170;
    public static final int tt_appdownloader_resume_in_wifi = 0x7f110171;
    public static final int tt_appdownloader_tip = 0x7f110172;
    public static final int tt_appdownloader_wifi_recommended_body = 0x7f110173;
    public static final int tt_appdownloader_wifi_recommended_title = 0x7f110174;
    public static final int tt_appdownloader_wifi_required_body = 0x7f110175;
    public static final int tt_appdownloader_wifi_required_title = 0x7f110176;
    public static final int tt_application_detail = 0x7f110177;
    public static final int tt_auto_play_cancel_text = 0x7f110178;
    public static final int tt_cancel = 0x7f110179;
    public static final int tt_change_other = 0x7f11017a;
    public static final int tt_click_replay = 0x7f11017b;
    /**
     * tt_comment_num (0x17c) precedes tt_comment_num_backup (0x17d) because the shorter name is a
     * prefix of the longer one. Each is its own resource.
     */
    public static final int tt_comment_num = 0x7f11017c;
    public static final int tt_comment_num_backup = 0x7f11017d;
    public static final int tt_comment_score = 0x7f11017e;
    public static final int tt_common_download_app_detail = 0x7f11017f;
    public static final int tt_common_download_app_privacy = 0x7f110180;
    public static final int tt_common_download_cancel = 0x7f110181;
    public static final int tt_confirm_download = 0x7f110182;
    public static final int tt_confirm_download_have_app_name = 0x7f110183;
    public static final int tt_dislike_comment_hint = 0x7f110184;
    public static final int tt_dislike_feedback_repeat = 0x7f110185;
    public static final int tt_dislike_feedback_success = 0x7f110186;
    public static final int tt_dislike_header_tv_back = 0x7f110187;
    public static final int tt_dislike_header_tv_title = 0x7f110188;
    public static final int tt_dislike_other_suggest = 0x7f110189;
    public static final int tt_dislike_other_suggest_out = 0x7f11018a;
    public static final int tt_dislike_submit = 0x7f11018b;
    public static final int tt_download = 0x7f11018c;
    public static final int tt_download_finish = 0x7f11018d;
    public static final int tt_ecomm_page_reward_acquire = 0x7f11018e;
    public static final int tt_ecomm_page_reward_slide_tip = 0x7f11018f;
    public static final int tt_ecomm_page_reward_tip = 0x7f110190;
    public static final int tt_ensure_exit = 0x7f110191;
    public static final int tt_feedback = 0x7f110192;
    public static final int tt_full_screen_skip_tx = 0x7f110193;
    public static final int tt_image_download_apk = 0x7f110194;
    public static final int tt_install = 0x7f110195;
    public static final int tt_label_cancel = 0x7f110196;
    public static final int tt_label_ok = 0x7f110197;
    public static final int tt_live_back_btn = 0x7f110198;
    public static final int tt_live_fans_text = 0x7f110199;
    public static final int tt_live_feed_btn = 0x7f11019a;
    public static final int tt_live_feed_logo = 0x7f11019b;
    public static final int tt_live_finish = 0x7f11019c;
    public static final int tt_live_full_reward_btn = 0x7f11019d;
    public static final int tt_live_loading_btn = 0x7f11019e;
    public static final int tt_live_loading_text = 0x7f11019f;
    public static final int tt_live_watch_text = 0x7f1101a0;
    public static final int tt_logo_cn = 0x7f1101a1;
    public static final int tt_logo_en = 0x7f1101a2;
    /**
     * The tt_mediation_ entries cover 0x1a3 to 0x1ae, twelve IDs. Their
     * request_permission_descript names mirror the tt_request_permission_descript entries at 0x1bc
     * to 0x1be, but the two sets are separate resources with different IDs and separate texts.
     */
    public static final int tt_mediation_format_adapter_name = 0x7f1101a3;
    public static final int tt_mediation_format_error_msg = 0x7f1101a4;
    public static final int tt_mediation_format_no_ad_error_msg = 0x7f1101a5;
    public static final int tt_mediation_format_setting_error_msg = 0x7f1101a6;
    public static final int tt_mediation_format_show_success_msg = 0x7f1101a7;
    public static final int tt_mediation_format_success_msg = 0x7f1101a8;
    public static final int tt_mediation_label_cancel = 0x7f1101a9;
    public static final int tt_mediation_label_ok = 0x7f1101aa;
    public static final int tt_mediation_permission_denied = 0x7f1101ab;
    public static final int tt_mediation_request_permission_descript_external_storage = 0x7f1101ac;
    public static final int tt_mediation_request_permission_descript_location = 0x7f1101ad;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f1101ae;
    public static final int tt_no_network = 0x7f1101af;
    public static final int tt_open_app_detail_developer = 0x7f1101b0;
    public static final int tt_open_app_detail_privacy = 0x7f1101b1;
    public static final int tt_open_app_detail_privacy_list = 0x7f1101b2;
    public static final int tt_open_app_name = 0x7f1101b3;
    public static final int tt_open_app_version = 0x7f1101b4;
    public static final int tt_open_landing_page_app_name = 0x7f1101b5;
    public static final int tt_permission_denied = 0x7f1101b6;
    public static final int tt_permission_list = 0x7f1101b7;
    public static final int tt_privacy_back = 0x7f1101b8;
    public static final int tt_privacy_policy = 0x7f1101b9;
    public static final int tt_privacy_start_download = 0x7f1101ba;
    public static final int tt_quit = 0x7f1101bb;
    public static final int tt_request_permission_descript_external_storage = 0x7f1101bc;
    public static final int tt_request_permission_descript_location = 0x7f1101bd;
    public static final int tt_request_permission_descript_read_phone_state = 0x7f1101be;
    public static final int tt_retain_tips_message = 0x7f1101bf;
    public static final int tt_reward_auto_jump_live = 0x7f1101c0;
    public static final int tt_reward_empty = 0x7f1101c1;
    public static final int tt_reward_feedback = 0x7f1101c2;
    public static final int tt_reward_full_skip_count_down = 0x7f1101c3;
    public static final int tt_reward_live_dialog_btn_text = 0x7f1101c4;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 0x7f1101c5;
    public static final int tt_reward_live_dialog_cancel_text = 0x7f1101c6;
    public static final int tt_reward_live_grant = 0x7f1101c7;
    public static final int tt_reward_screen_skip_tx = 0x7f1101c8;
    public static final int tt_reward_slip_up_lp_tip = 0x7f1101c9;
    public static final int tt_reward_slip_up_tip = 0x7f1101ca;
    public static final int tt_reward_slip_up_tip2 = 0x7f1101cb;
    public static final int tt_slide_up_3d = 0x7f1101cc;
    public static final int tt_splash_backup_ad_btn = 0x7f1101cd;
    public static final int tt_splash_backup_ad_title = 0x7f1101ce;
    public static final int tt_splash_brush_mask_hint = 0x7f1101cf;
    public static final int tt_splash_brush_mask_title = 0x7f1101d0;
    public static final int tt_splash_click_bar_text = 0x7f1101d1;
    public static final int tt_splash_default_click_shake = 0x7f1101d2;
    public static final int tt_splash_rock_desc = 0x7f1101d3;
    public static final int tt_splash_rock_text = 0x7f1101d4;
    public static final int tt_splash_rock_top = 0x7f1101d5;
    public static final int tt_splash_rock_top_text = 0x7f1101d6;
    public static final int tt_splash_skip_tv_text = 0x7f1101d7;
    public static final int tt_splash_wriggle_text = 0x7f1101d8;
    public static final int tt_splash_wriggle_top_text = 0x7f1101d9;
    public static final int tt_splash_wriggle_top_text_style_17 = 0x7f1101da;
    public static final int tt_text_privacy_app_version = 0x7f1101db;
    public static final int tt_text_privacy_development = 0x7f1101dc;
    public static final int tt_tip = 0x7f1101dd;
    public static final int tt_unlike = 0x7f1101de;
    /**
     * Prefix ordering applied twice. tt_video_bytesize (0x1df) comes before tt_video_bytesize_M
     * (0x1e0), which comes before tt_video_bytesize_MB (0x1e1), since each name is a prefix of the
     * next.
     */
    public static final int tt_video_bytesize = 0x7f1101df;
    public static final int tt_video_bytesize_M = 0x7f1101e0;
    public static final int tt_video_bytesize_MB = 0x7f1101e1;
    public static final int tt_video_continue_play = 0x7f1101e2;
    public static final int tt_video_dial_phone = 0x7f1101e3;
    public static final int tt_video_dial_replay = 0x7f1101e4;
    public static final int tt_video_download_apk = 0x7f1101e5;
    public static final int tt_video_mobile_go_detail = 0x7f1101e6;
    public static final int tt_video_retry_des_txt = 0x7f1101e7;
    public static final int tt_video_without_wifi_tips = 0x7f1101e8;
    public static final int tt_web_title_default = 0x7f1101e9;
    public static final int tt_will_play = 0x7f1101ea;
    /**
     * The first entry after the tt_ block ends at 0x1ea. 'u' sorts after 't', so ordering by
     * spelling resumes with the remaining names.
     */
    public static final int unlock_ad_free = 0x7f1101eb;
    public static final int user_name = 0x7f1101ec;
    public static final int view_now = 0x7f1101ed;
    public static final int vip_benefits = 0x7f1101ee;
    public static final int vip_expire = 0x7f1101ef;
    public static final int vip_member = 0x7f1101f0;
    public static final int vip_re_adv = 0x7f1101f1;
    public static final int warning = 0x7f1101f2;
    public static final int warning_text = 0x7f1101f3;
    public static final int warning_text_with_username = 0x7f1101f4;
    public static final int wechat_login = 0x7f1101f5;
    /**
     * Last and highest ID. Its low bits 0x1f6 give index 502. The resource compiler assigns these
     * numbers from the whole resource set, so adding or removing a resource can move existing IDs.
     * Code should refer to the constants by name and never store or hard-code the raw numbers.
     */
    public static final int year = 0x7f1101f6;

    /**
     * The empty body holds no state. Because it is private, `new R$string()` cannot compile
     * outside this class.
     */
    private R$string() {
    }
}
