/*
 * Gives each of a long list of drawable names a fixed int identifier, held as a public static
 * final constant so other code can refer to an entry by name rather than by number. Nothing here
 * runs at all: every field is a constant variable set by a hex literal, the type cannot be
 * instantiated, and it keeps no mutable state. The values form one unbroken run that climbs by
 * exactly one per field in declaration order, and that order sorts the names by character code.
 * Because the Java compiler copies constant variables into every class that reads them, the
 * numbers here and those in compiled callers must stay in step.
 */
package com.zenvivel.note;

/**
 * Declared final and given only a private constructor, so it serves purely as a namespace for the
 * constants below. The dollar sign is an ordinary identifier character in Java, so code names this
 * type exactly as R$drawable. Reading one of its fields does not trigger class initialisation,
 * because a use of a constant variable is resolved when the caller is compiled.
 */
public final class R$drawable {
  /**
   * First and lowest value of the run. Every literal in the class stays below 0x80000000, so each
   * is a positive int. The shared upper half 0x7f07 is 2131165184 in decimal, and adding the low
   * half 0x0028, which is 40, gives 2131165224 for this field. A field's position in declaration
   * order, counting from zero, equals its value minus 0x7f070028.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
  
  /**
   * Each later value is the one before it plus one, with no gaps and no repeats, so no two names
   * share a value. Adding a name anywhere except after the last field would shift every value that
   * follows it. Any number kept outside compiled code, such as one written to storage, would then
   * name a different entry.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070029;
  
  /**
   * Since these are compile-time constants, any of them can serve as a case label in a switch.
   * When a value here changes, a caller that is not recompiled keeps the old number baked into its
   * own bytecode and silently disagrees with this table.
   */
  public static final int abc_btn_borderless_material = 0x7f07002a;
  
  public static final int abc_btn_check_material = 0x7f07002b;
  
  public static final int abc_btn_check_material_anim = 0x7f07002c;
  
  /**
   * This field and the next hold 0x7f07002d and 0x7f07002e. They sit next to each other only
   * because their names sort next to each other, not because of any pairing rule.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
  
  /**
   * The name sorts after the two check_to_on entries above because "co" comes after "ch", which is
   * why it takes 0x2f and not an earlier slot.
   */
  public static final int abc_btn_colored_material = 0x7f07002f;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070030;
  
  public static final int abc_btn_radio_material = 0x7f070031;
  
  public static final int abc_btn_radio_material_anim = 0x7f070032;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
  
  public static final int abc_cab_background_internal_bg = 0x7f070037;
  
  public static final int abc_cab_background_top_material = 0x7f070038;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
  
  public static final int abc_control_background_material = 0x7f07003a;
  
  public static final int abc_dialog_material_background = 0x7f07003b;
  
  public static final int abc_edit_text_material = 0x7f07003c;
  
  public static final int abc_ic_ab_back_material = 0x7f07003d;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
  
  public static final int abc_ic_clear_material = 0x7f07003f;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
  
  public static final int abc_ic_go_search_api_material = 0x7f070041;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070044;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
  
  public static final int abc_ic_search_api_material = 0x7f070048;
  
  public static final int abc_ic_voice_search_api_material = 0x7f070049;
  
  public static final int abc_item_background_holo_dark = 0x7f07004a;
  
  public static final int abc_item_background_holo_light = 0x7f07004b;
  
  public static final int abc_list_divider_material = 0x7f07004c;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
  
  public static final int abc_list_focused_holo = 0x7f07004e;
  
  public static final int abc_list_longpressed_holo = 0x7f07004f;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070050;
  
  public static final int abc_list_pressed_holo_light = 0x7f070051;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
  
  public static final int abc_list_selector_holo_dark = 0x7f070056;
  
  public static final int abc_list_selector_holo_light = 0x7f070057;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f070059;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07005a;
  
  public static final int abc_ratingbar_material = 0x7f07005b;
  
  public static final int abc_ratingbar_small_material = 0x7f07005c;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
  
  public static final int abc_seekbar_thumb_material = 0x7f070062;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070063;
  
  public static final int abc_seekbar_track_material = 0x7f070064;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070066;
  
  public static final int abc_star_black_48dp = 0x7f070067;
  
  public static final int abc_star_half_black_48dp = 0x7f070068;
  
  public static final int abc_switch_thumb_material = 0x7f070069;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
  
  public static final int abc_tab_indicator_material = 0x7f07006b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
  
  /**
   * Sorting is by character code, so underscore (0x5F) comes before any lowercase letter. That
   * puts "text_" before "textf", and all the text_select_handle entries precede the textfield
   * entries that start at 0x71.
   */
  public static final int abc_text_cursor_material = 0x7f07006d;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
  
  public static final int abc_textfield_search_material = 0x7f070075;
  
  public static final int abc_vector_test = 0x7f070076;
  
  public static final int avd_hide_password = 0x7f070077;
  
  public static final int avd_show_password = 0x7f070078;
  
  /**
   * Worked example of the position rule: 0x79 minus 0x28 is 0x51, or 81. This is indeed the field
   * at index 81 counting from zero, the 82nd declared.
   */
  public static final int background = 0x7f070079;
  
  public static final int banner_default = 0x7f07007a;
  
  public static final int bg_bar = 0x7f07007b;
  
  public static final int bg_bar_new = 0x7f07007c;
  
  public static final int bg_log_out_warning_button = 0x7f07007d;
  
  public static final int bg_round_blue = 0x7f07007e;
  
  public static final int bg_round_white = 0x7f07007f;
  
  public static final int blue_radius_bg = 0x7f070080;
  
  public static final int btn_bg = 0x7f070081;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f070082;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070083;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070084;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070085;
  
  public static final int btn_radio_off_mtrl = 0x7f070086;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070087;
  
  public static final int btn_radio_on_mtrl = 0x7f070088;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070089;
  
  public static final int button_normal = 0x7f07008a;
  
  public static final int button_selected = 0x7f07008b;
  
  public static final int cancel_bg = 0x7f07008c;
  
  public static final int check_radio_button = 0x7f07008d;
  
  public static final int choice = 0x7f07008e;
  
  /**
   * This field holds 0x8f and close_press holds 0x90. Getting the pressed entry by adding one to
   * the normal entry works only while no other name sorts between the two.
   */
  public static final int close_normal = 0x7f07008f;
  
  public static final int close_press = 0x7f070090;
  
  public static final int d_album = 0x7f070091;
  
  public static final int d_camera = 0x7f070092;
  
  public static final int d_close = 0x7f070093;
  
  public static final int d_cursor = 0x7f070094;
  
  public static final int d_insert_photo = 0x7f070095;
  
  public static final int d_item_main_background = 0x7f070096;
  
  public static final int d_share = 0x7f070097;
  
  public static final int d_sub_record_bg = 0x7f070098;
  
  public static final int delete = 0x7f070099;
  
  public static final int design_fab_background = 0x7f07009a;
  
  public static final int design_ic_visibility = 0x7f07009b;
  
  public static final int design_ic_visibility_off = 0x7f07009c;
  
  public static final int design_password_eye = 0x7f07009d;
  
  public static final int design_snackbar_background = 0x7f07009e;
  
  public static final int dialog_bg = 0x7f07009f;
  
  public static final int dialog_privacy_bg_border = 0x7f0700a0;
  
  public static final int dialog_privacy_button_bg = 0x7f0700a1;
  
  /**
   * Placed by sort order alone, after dialog_privacy_button_bg at 0xa1 and before green_bar at
   * 0xa3.
   */
  public static final int fou = 0x7f0700a2;
  
  public static final int green_bar = 0x7f0700a3;
  
  public static final int ic_action_microphone = 0x7f0700a4;
  
  public static final int ic_add_24dp = 0x7f0700a5;
  
  public static final int ic_arrow_back_black_24 = 0x7f0700a6;
  
  public static final int ic_backup = 0x7f0700a7;
  
  public static final int ic_backup_delete = 0x7f0700a8;
  
  public static final int ic_backup_recovery = 0x7f0700a9;
  
  public static final int ic_call_answer = 0x7f0700aa;
  
  public static final int ic_call_answer_low = 0x7f0700ab;
  
  public static final int ic_call_answer_video = 0x7f0700ac;
  
  public static final int ic_call_answer_video_low = 0x7f0700ad;
  
  public static final int ic_call_decline = 0x7f0700ae;
  
  public static final int ic_call_decline_low = 0x7f0700af;
  
  public static final int ic_check = 0x7f0700b0;
  
  public static final int ic_check_circle_24dp = 0x7f0700b1;
  
  public static final int ic_clear_black_24 = 0x7f0700b2;
  
  public static final int ic_clock_black_24dp = 0x7f0700b3;
  
  public static final int ic_delete = 0x7f0700b4;
  
  public static final int ic_delete_24dp = 0x7f0700b5;
  
  public static final int ic_keyboard_black_24dp = 0x7f0700b6;
  
  /**
   * Decimal check: the low half 0xb7 is 183, so this constant equals 2131165184 plus 183, which is
   * 2131165367. Its position is 183 minus 40, which is 143.
   */
  public static final int ic_launcher = 0x7f0700b7;
  
  public static final int ic_m3_chip_check = 0x7f0700b8;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0700b9;
  
  public static final int ic_m3_chip_close = 0x7f0700ba;
  
  public static final int ic_menu_24dp = 0x7f0700bb;
  
  public static final int ic_mtrl_checked_circle = 0x7f0700bc;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0700bd;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700be;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0700bf;
  
  /**
   * "ic_" names come before every "icon_" name because underscore sorts ahead of "o". That is why
   * this field at 0xc0 comes well before icon_pin_to_top at 0xe0.
   */
  public static final int ic_pin_to_top = 0x7f0700c0;
  
  public static final int ic_play_pause = 0x7f0700c1;
  
  public static final int ic_right_arrow = 0x7f0700c2;
  
  public static final int ic_search_black_24 = 0x7f0700c3;
  
  public static final int ic_wechat = 0x7f0700c4;
  
  public static final int icon_arrow_right = 0x7f0700c5;
  
  public static final int icon_back_24 = 0x7f0700c6;
  
  public static final int icon_bip_banner = 0x7f0700c7;
  
  public static final int icon_cancel = 0x7f0700c8;
  
  public static final int icon_change = 0x7f0700c9;
  
  public static final int icon_checked = 0x7f0700ca;
  
  public static final int icon_delete = 0x7f0700cb;
  
  public static final int icon_delete_gray = 0x7f0700cc;
  
  public static final int icon_eye = 0x7f0700cd;
  
  public static final int icon_eye_close = 0x7f0700ce;
  
  public static final int icon_fireworks = 0x7f0700cf;
  
  public static final int icon_gallery = 0x7f0700d0;
  
  public static final int icon_go_on = 0x7f0700d1;
  
  /**
   * The five guide entries run from 0xd2 to 0xd6 in numeric suffix order. A loop can step from
   * this one to guide5 by adding one only as long as no new name sorts inside that range.
   */
  public static final int icon_guide1 = 0x7f0700d2;
  
  public static final int icon_guide2 = 0x7f0700d3;
  
  public static final int icon_guide3 = 0x7f0700d4;
  
  public static final int icon_guide4 = 0x7f0700d5;
  
  public static final int icon_guide5 = 0x7f0700d6;
  
  public static final int icon_image = 0x7f0700d7;
  
  public static final int icon_lock = 0x7f0700d8;
  
  public static final int icon_lock_unlock = 0x7f0700d9;
  
  public static final int icon_lock_white = 0x7f0700da;
  
  public static final int icon_menu = 0x7f0700db;
  
  public static final int icon_mine = 0x7f0700dc;
  
  public static final int icon_mine_vip = 0x7f0700dd;
  
  public static final int icon_pause = 0x7f0700de;
  
  public static final int icon_pause_red = 0x7f0700df;
  
  public static final int icon_pin_to_top = 0x7f0700e0;
  
  public static final int icon_pin_to_top_gray = 0x7f0700e1;
  
  public static final int icon_play = 0x7f0700e2;
  
  public static final int icon_praise_close = 0x7f0700e3;
  
  public static final int icon_recommend = 0x7f0700e4;
  
  public static final int icon_search = 0x7f0700e5;
  
  public static final int icon_search_gray = 0x7f0700e6;
  
  public static final int icon_select_photo = 0x7f0700e7;
  
  public static final int icon_selected = 0x7f0700e8;
  
  public static final int icon_shouzhi = 0x7f0700e9;
  
  public static final int icon_shouzhi_r = 0x7f0700ea;
  
  public static final int icon_start = 0x7f0700eb;
  
  /**
   * The step entries hold 0xec through 0xef. With a single-digit suffix, character order matches
   * numeric order, but a suffix such as 10 would sort between 1 and 2 and break that match.
   */
  public static final int icon_step1 = 0x7f0700ec;
  
  public static final int icon_step2 = 0x7f0700ed;
  
  public static final int icon_step3 = 0x7f0700ee;
  
  public static final int icon_step4 = 0x7f0700ef;
  
  public static final int icon_stop = 0x7f0700f0;
  
  public static final int icon_take_photo = 0x7f0700f1;
  
  public static final int icon_task = 0x7f0700f2;
  
  public static final int icon_to_top = 0x7f0700f3;
  
  public static final int icon_uncheck = 0x7f0700f4;
  
  public static final int icon_unlock = 0x7f0700f5;
  
  public static final int icon_unlock_white = 0x7f0700f6;
  
  public static final int icon_unselected = 0x7f0700f7;
  
  public static final int icon_vip = 0x7f0700f8;
  
  public static final int icon_voice = 0x7f0700f9;
  
  public static final int icon_zhiding = 0x7f0700fa;
  
  public static final int ido_about_back = 0x7f0700fb;
  
  public static final int ido_gdtcorners_white = 0x7f0700fc;
  
  public static final int ido_ic_num = 0x7f0700fd;
  
  public static final int img_appwall = 0x7f0700fe;
  
  /**
   * The low half reaches 0x00ff here, which is 255, so this field's position is 255 minus 40, or
   * 215.
   */
  public static final int iv_avatar_default = 0x7f0700ff;
  
  /**
   * The next value carries into the third hex digit, 0x0100 or 256, and is used as the next whole
   * int like any other. The step of one continues unchanged, giving position 216.
   */
  public static final int live_loading_anim = 0x7f070100;
  
  public static final int live_loading_background = 0x7f070101;
  
  public static final int m3_appbar_background = 0x7f070102;
  
  public static final int m3_avd_hide_password = 0x7f070103;
  
  public static final int m3_avd_show_password = 0x7f070104;
  
  public static final int m3_password_eye = 0x7f070105;
  
  public static final int m3_popupmenu_background_overlay = 0x7f070106;
  
  public static final int m3_radiobutton_ripple = 0x7f070107;
  
  public static final int m3_selection_control_ripple = 0x7f070108;
  
  public static final int m3_tabs_background = 0x7f070109;
  
  public static final int m3_tabs_line_indicator = 0x7f07010a;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f07010b;
  
  public static final int m3_tabs_transparent_background = 0x7f07010c;
  
  public static final int material_cursor_drawable = 0x7f07010d;
  
  public static final int material_ic_calendar_black_24dp = 0x7f07010e;
  
  public static final int material_ic_clear_black_24dp = 0x7f07010f;
  
  public static final int material_ic_edit_black_24dp = 0x7f070110;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070111;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070112;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070113;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070114;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070115;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070116;
  
  public static final int mtrl_bottomsheet_drag_handle = 0x7f070117;
  
  /**
   * The mtrl_checkbox_button group fills 0x118 through 0x121. It is broken up by nothing else
   * because every one of its names shares this prefix and sorts together.
   */
  public static final int mtrl_checkbox_button = 0x7f070118;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f070119;
  
  public static final int mtrl_checkbox_button_icon = 0x7f07011a;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f07011b;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f07011c;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f07011d;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f07011e;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07011f;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070120;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f070121;
  
  public static final int mtrl_dialog_background = 0x7f070122;
  
  public static final int mtrl_dropdown_arrow = 0x7f070123;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f070124;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f070125;
  
  public static final int mtrl_ic_cancel = 0x7f070126;
  
  public static final int mtrl_ic_check_mark = 0x7f070127;
  
  public static final int mtrl_ic_checkbox_checked = 0x7f070128;
  
  public static final int mtrl_ic_checkbox_unchecked = 0x7f070129;
  
  public static final int mtrl_ic_error = 0x7f07012a;
  
  public static final int mtrl_ic_indeterminate = 0x7f07012b;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f07012c;
  
  public static final int mtrl_popupmenu_background = 0x7f07012d;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f07012e;
  
  /**
   * The ten mtrl_switch_thumb entries take 0x12f through 0x138, and mtrl_switch_track follows at
   * 0x139 because "th" sorts before "tr".
   */
  public static final int mtrl_switch_thumb = 0x7f07012f;
  
  public static final int mtrl_switch_thumb_checked = 0x7f070130;
  
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f070131;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f070132;
  
  public static final int mtrl_switch_thumb_pressed = 0x7f070133;
  
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f070134;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070135;
  
  public static final int mtrl_switch_thumb_unchecked = 0x7f070136;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070137;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070138;
  
  public static final int mtrl_switch_track = 0x7f070139;
  
  public static final int mtrl_switch_track_decoration = 0x7f07013a;
  
  public static final int mtrl_tabs_default_indicator = 0x7f07013b;
  
  /**
   * Position check: 0x13c is 316, and 316 minus 40 gives index 276, matching this field's place in
   * the list.
   */
  public static final int navigation_empty_icon = 0x7f07013c;
  
  public static final int notification_action_background = 0x7f07013d;
  
  public static final int notification_bg = 0x7f07013e;
  
  public static final int notification_bg_low = 0x7f07013f;
  
  public static final int notification_bg_low_normal = 0x7f070140;
  
  public static final int notification_bg_low_pressed = 0x7f070141;
  
  public static final int notification_bg_normal = 0x7f070142;
  
  public static final int notification_bg_normal_pressed = 0x7f070143;
  
  public static final int notification_icon_background = 0x7f070144;
  
  public static final int notification_template_icon_bg = 0x7f070145;
  
  public static final int notification_template_icon_low_bg = 0x7f070146;
  
  public static final int notification_tile_bg = 0x7f070147;
  
  public static final int notify_panel_notification_icon_bg = 0x7f070148;
  
  public static final int permission_alert_ok_radius_bg = 0x7f070149;
  
  public static final int permission_alert_radius_bg = 0x7f07014a;
  
  public static final int permission_cancel_bg = 0x7f07014b;
  
  public static final int permission_dialog_bg = 0x7f07014c;
  
  public static final int permission_dialog_icon = 0x7f07014d;
  
  public static final int permission_ok_bg = 0x7f07014e;
  
  /**
   * This field and photo_press are adjacent at 0x14f and 0x150. The following photograph entries
   * come after them because "photo_" sorts before "photog".
   */
  public static final int photo_normal = 0x7f07014f;
  
  public static final int photo_press = 0x7f070150;
  
  public static final int photograph_normal = 0x7f070151;
  
  public static final int photograph_press = 0x7f070152;
  
  public static final int picture_missing = 0x7f070153;
  
  public static final int picture_normal = 0x7f070154;
  
  public static final int picture_press = 0x7f070155;
  
  public static final int play_normal = 0x7f070156;
  
  public static final int play_press = 0x7f070157;
  
  public static final int point_normal = 0x7f070158;
  
  public static final int point_selected = 0x7f070159;
  
  public static final int praise_top_bg = 0x7f07015a;
  
  public static final int praise_top_text_bg = 0x7f07015b;
  
  public static final int privacy_back = 0x7f07015c;
  
  public static final int privacy_scrollbar_thumb_color = 0x7f07015d;
  
  public static final int return_normal = 0x7f07015e;
  
  public static final int save_img_bg = 0x7f07015f;
  
  public static final int seekbar = 0x7f070160;
  
  /**
   * Underscore ordering puts "sel_" names before "selected_eye" at 0x163, even though "sel" is a
   * prefix of both.
   */
  public static final int sel_check = 0x7f070161;
  
  public static final int sel_nor = 0x7f070162;
  
  public static final int selected_eye = 0x7f070163;
  
  /**
   * Position check: 0x164 is 356, and 356 minus 40 gives index 316.
   */
  public static final int setting = 0x7f070164;
  
  public static final int shape_btn_26_green = 0x7f070165;
  
  public static final int shape_btn_pay = 0x7f070166;
  
  public static final int shape_cancel = 0x7f070167;
  
  public static final int shape_confirm = 0x7f070168;
  
  public static final int shape_gray_round = 0x7f070169;
  
  public static final int shape_radius_white_bg = 0x7f07016a;
  
  public static final int shape_recommend = 0x7f07016b;
  
  public static final int shape_round_vip_bg = 0x7f07016c;
  
  public static final int shape_round_vip_bg_gray = 0x7f07016d;
  
  public static final int shape_round_white_14 = 0x7f07016e;
  
  public static final int shape_tra_round = 0x7f07016f;
  
  public static final int shape_view_now = 0x7f070170;
  
  public static final int shape_vip_hint = 0x7f070171;
  
  public static final int shape_white_round = 0x7f070172;
  
  public static final int shape_white_round_6 = 0x7f070173;
  
  public static final int shape_white_stroke = 0x7f070174;
  
  public static final int shape_yellow_round = 0x7f070175;
  
  public static final int shape_yellow_round_20 = 0x7f070176;
  
  public static final int shape_yellow_stroke = 0x7f070177;
  
  public static final int share_normal = 0x7f070178;
  
  public static final int share_press = 0x7f070179;
  
  public static final int shi = 0x7f07017a;
  
  public static final int skipbtn_bg = 0x7f07017b;
  
  public static final int skipbtn_vip_bg = 0x7f07017c;
  
  public static final int sm_sp_logo = 0x7f07017d;
  
  public static final int sp_logo = 0x7f07017e;
  
  public static final int speech_guide = 0x7f07017f;
  
  public static final int start_backup_btn_bg = 0x7f070180;
  
  public static final int stop_normal = 0x7f070181;
  
  public static final int stop_press = 0x7f070182;
  
  public static final int switchclose_bg = 0x7f070183;
  
  public static final int switchopen_bg = 0x7f070184;
  
  public static final int test_level_drawable = 0x7f070185;
  
  public static final int thumb_dn = 0x7f070186;
  
  public static final int time = 0x7f070187;
  
  public static final int tooltip_frame_dark = 0x7f070188;
  
  public static final int tooltip_frame_light = 0x7f070189;
  
  /**
   * The tt_ entries begin here at 0x18a, which is 394, so this field is at index 354. They
   * continue without a break up to 0x21b.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f07018a;
  
  public static final int tt_ad_logo = 0x7f07018b;
  
  public static final int tt_ad_logo_backup = 0x7f07018c;
  
  public static final int tt_ad_logo_new = 0x7f07018d;
  
  public static final int tt_ad_logo_small = 0x7f07018e;
  
  public static final int tt_ad_skip_btn_bg = 0x7f07018f;
  
  public static final int tt_adapter_baidu_logo = 0x7f070190;
  
  public static final int tt_adapter_gdt_logo = 0x7f070191;
  
  public static final int tt_adapter_ks_logo = 0x7f070192;
  
  public static final int tt_adl_action_bg = 0x7f070193;
  
  public static final int tt_adl_action_new_bg = 0x7f070194;
  
  public static final int tt_adl_download_progress_bar_horizontal = 0x7f070195;
  
  public static final int tt_adl_download_progress_bar_horizontal_new = 0x7f070196;
  
  public static final int tt_adl_install_action_bg = 0x7f070197;
  
  public static final int tt_app_detail_back_btn = 0x7f070198;
  
  public static final int tt_app_detail_black = 0x7f070199;
  
  public static final int tt_app_detail_info = 0x7f07019a;
  
  public static final int tt_appdownloader_action_bg = 0x7f07019b;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f07019c;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f07019d;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f07019e;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f07019f;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0701a0;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0701a1;
  
  public static final int tt_arrow_down = 0x7f0701a2;
  
  public static final int tt_arrow_left = 0x7f0701a3;
  
  public static final int tt_arrow_right = 0x7f0701a4;
  
  public static final int tt_arrow_up = 0x7f0701a5;
  
  public static final int tt_back_video = 0x7f0701a6;
  
  public static final int tt_blue_hand = 0x7f0701a7;
  
  public static final int tt_browser_progress_style = 0x7f0701a8;
  
  public static final int tt_close_btn = 0x7f0701a9;
  
  public static final int tt_close_move_details_normal = 0x7f0701aa;
  
  public static final int tt_copy_privacy_url_btn = 0x7f0701ab;
  
  public static final int tt_coupon_bg = 0x7f0701ac;
  
  public static final int tt_dislike_icon = 0x7f0701ad;
  
  public static final int tt_dislike_icon2 = 0x7f0701ae;
  
  public static final int tt_dislike_icon_inter_night = 0x7f0701af;
  
  public static final int tt_dislike_icon_night = 0x7f0701b0;
  
  public static final int tt_download_btn_bg = 0x7f0701b1;
  
  public static final int tt_download_dialog_btn_bg = 0x7f0701b2;
  
  public static final int tt_ecomm_page_backup_img = 0x7f0701b3;
  
  public static final int tt_ecomm_page_btn_bg = 0x7f0701b4;
  
  public static final int tt_ecomm_page_line = 0x7f0701b5;
  
  public static final int tt_enlarge_video = 0x7f0701b6;
  
  public static final int tt_forward_video = 0x7f0701b7;
  
  public static final int tt_ic_back_light = 0x7f0701b8;
  
  public static final int tt_ic_top_again_bg = 0x7f0701b9;
  
  public static final int tt_ic_top_arrow_right = 0x7f0701ba;
  
  public static final int tt_icon_live_video = 0x7f0701bb;
  
  public static final int tt_im_fs_handle = 0x7f0701bc;
  
  public static final int tt_im_fs_tip = 0x7f0701bd;
  
  public static final int tt_live_ad_loading_btn_status = 0x7f0701be;
  
  public static final int tt_live_ad_status_icon = 0x7f0701bf;
  
  public static final int tt_live_avatar_bg = 0x7f0701c0;
  
  public static final int tt_live_feed_status_icon = 0x7f0701c1;
  
  public static final int tt_live_icon_red = 0x7f0701c2;
  
  public static final int tt_live_loading = 0x7f0701c3;
  
  public static final int tt_live_video_loading_progress = 0x7f0701c4;
  
  public static final int tt_lu_backup_img = 0x7f0701c5;
  
  public static final int tt_mute = 0x7f0701c6;
  
  public static final int tt_new_pause_video = 0x7f0701c7;
  
  public static final int tt_new_play_video = 0x7f0701c8;
  
  public static final int tt_normalscreen_loading = 0x7f0701c9;
  
  public static final int tt_open_app_detail_download_btn_bg = 0x7f0701ca;
  
  public static final int tt_open_app_detail_list_item = 0x7f0701cb;
  
  public static final int tt_play_movebar_textpage = 0x7f0701cc;
  
  public static final int tt_playable_btn_bk = 0x7f0701cd;
  
  public static final int tt_playable_game_icon = 0x7f0701ce;
  
  public static final int tt_ratingbar_empty_star2 = 0x7f0701cf;
  
  public static final int tt_ratingbar_full_star2 = 0x7f0701d0;
  
  public static final int tt_refreshing_video_textpage = 0x7f0701d1;
  
  public static final int tt_refreshing_video_textpage_normal = 0x7f0701d2;
  
  public static final int tt_refreshing_video_textpage_pressed = 0x7f0701d3;
  
  public static final int tt_retain_gift = 0x7f0701d4;
  
  /**
   * Position check: 0x1d5 is 469, and 469 minus 40 gives index 429.
   */
  public static final int tt_reward_again_gift = 0x7f0701d5;
  
  public static final int tt_reward_auth_gold_icon = 0x7f0701d6;
  
  public static final int tt_reward_box_time_bg = 0x7f0701d7;
  
  public static final int tt_reward_browse_multi_icon = 0x7f0701d8;
  
  public static final int tt_reward_chest_box = 0x7f0701d9;
  
  public static final int tt_reward_chest_btn_bg = 0x7f0701da;
  
  public static final int tt_reward_chest_gift2 = 0x7f0701db;
  
  public static final int tt_reward_chest_gift_open2 = 0x7f0701dc;
  
  public static final int tt_reward_chest_tip = 0x7f0701dd;
  
  public static final int tt_reward_coin = 0x7f0701de;
  
  public static final int tt_reward_dislike_icon = 0x7f0701df;
  
  public static final int tt_reward_full_feedback = 0x7f0701e0;
  
  public static final int tt_reward_full_mute = 0x7f0701e1;
  
  public static final int tt_reward_full_unmute = 0x7f0701e2;
  
  public static final int tt_right_arrow = 0x7f0701e3;
  
  public static final int tt_saas_close = 0x7f0701e4;
  
  public static final int tt_shadow_fullscreen_top = 0x7f0701e5;
  
  public static final int tt_shop_page_red_bag = 0x7f0701e6;
  
  public static final int tt_shop_page_return = 0x7f0701e7;
  
  public static final int tt_shrink_fullscreen = 0x7f0701e8;
  
  public static final int tt_shrink_video = 0x7f0701e9;
  
  public static final int tt_skip_btn = 0x7f0701ea;
  
  public static final int tt_splash_ad_backup_bg = 0x7f0701eb;
  
  public static final int tt_splash_ad_backup_btn_bg = 0x7f0701ec;
  
  public static final int tt_splash_arrow = 0x7f0701ed;
  
  public static final int tt_splash_card_btn_bg = 0x7f0701ee;
  
  public static final int tt_splash_card_close = 0x7f0701ef;
  
  public static final int tt_splash_card_feedback_bg = 0x7f0701f0;
  
  public static final int tt_splash_card_shake = 0x7f0701f1;
  
  public static final int tt_splash_click_bar_go = 0x7f0701f2;
  
  public static final int tt_splash_hand = 0x7f0701f3;
  
  public static final int tt_splash_hand2 = 0x7f0701f4;
  
  public static final int tt_splash_hand3 = 0x7f0701f5;
  
  public static final int tt_splash_mute = 0x7f0701f6;
  
  public static final int tt_splash_rock = 0x7f0701f7;
  
  public static final int tt_splash_shake_hand = 0x7f0701f8;
  
  public static final int tt_splash_slide_right_bg = 0x7f0701f9;
  
  public static final int tt_splash_slide_right_circle = 0x7f0701fa;
  
  public static final int tt_splash_slide_up_10 = 0x7f0701fb;
  
  public static final int tt_splash_slide_up_arrow = 0x7f0701fc;
  
  public static final int tt_splash_slide_up_bg = 0x7f0701fd;
  
  public static final int tt_splash_slide_up_circle = 0x7f0701fe;
  
  /**
   * The low half reaches 0x01ff here, which is 511, so this field's position is 511 minus 40, or
   * 471.
   */
  public static final int tt_splash_slide_up_finger = 0x7f0701ff;
  
  /**
   * The next value carries to 0x0200, which is 512, and the run goes on at index 472 with no gap.
   */
  public static final int tt_splash_twist = 0x7f070200;
  
  public static final int tt_splash_unlock_btn_bg = 0x7f070201;
  
  public static final int tt_splash_unlock_icon_empty = 0x7f070202;
  
  public static final int tt_splash_unlock_image_arrow = 0x7f070203;
  
  public static final int tt_splash_unlock_image_go = 0x7f070204;
  
  public static final int tt_splash_unmute = 0x7f070205;
  
  public static final int tt_star = 0x7f070206;
  
  public static final int tt_star_empty_bg = 0x7f070207;
  
  public static final int tt_star_full_bg = 0x7f070208;
  
  public static final int tt_star_thick = 0x7f070209;
  
  public static final int tt_stop_movebar_textpage = 0x7f07020a;
  
  public static final int tt_suggestion_logo = 0x7f07020b;
  
  public static final int tt_tooltip_people = 0x7f07020c;
  
  public static final int tt_ugen_back = 0x7f07020d;
  
  public static final int tt_ugen_close = 0x7f07020e;
  
  public static final int tt_ugen_logo = 0x7f07020f;
  
  public static final int tt_ugen_muted = 0x7f070210;
  
  public static final int tt_ugen_rating_star = 0x7f070211;
  
  public static final int tt_ugen_unmuted = 0x7f070212;
  
  public static final int tt_unmute = 0x7f070213;
  
  public static final int tt_user = 0x7f070214;
  
  public static final int tt_video_close_drawable = 0x7f070215;
  
  public static final int tt_video_loading_progress_bar = 0x7f070216;
  
  public static final int tt_white_hand = 0x7f070217;
  
  public static final int tt_white_righterbackicon_titlebar = 0x7f070218;
  
  public static final int tt_white_slide_up = 0x7f070219;
  
  public static final int tt_wriggle_union = 0x7f07021a;
  
  public static final int tt_wriggle_union_white = 0x7f07021b;
  
  /**
   * The ttdownloader names follow every tt_ name because underscore (0x5F) sorts before "d"
   * (0x64). That places this field at 0x21c, index 500, just after tt_wriggle_union_white at
   * 0x21b.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f07021c;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f07021d;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f07021e;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f07021f;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f070220;
  
  public static final int ttdownloader_bg_transparent = 0x7f070221;
  
  public static final int ttdownloader_bg_white_corner = 0x7f070222;
  
  public static final int ttdownloader_dash_line = 0x7f070223;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f070224;
  
  public static final int ttdownloader_icon_download = 0x7f070225;
  
  public static final int ttdownloader_icon_yes = 0x7f070226;
  
  /**
   * Position check: 0x227 is 551, and 551 minus 40 gives index 511.
   */
  public static final int turn = 0x7f070227;
  
  public static final int white_radius_bg = 0x7f070228;
  
  /**
   * Last and highest value. 0x229 minus 0x28 is 0x201, or 513, so the run holds 514 fields in all
   * and ends at 2131165737 in decimal. A name sorting after this one could take 0x7f07022a without
   * moving any earlier value.
   */
  public static final int white_radius_top_bg = 0x7f070229;
  
  /**
   * Private and never called inside the class, so no instance can exist. Every member is static
   * and is reached through the class name.
   */
  private R$drawable() {}
}
