/*
 * Maps drawable names to fixed int identifiers: each of the 247 public static final int fields
 * holds one ID, and other code reads a field to get the number for that name. The class has no
 * behavior, no mutable state and no required call order, and no object of it is ever made, so the
 * fields are its only use. Fields appear in ascending ASCII name order and their values rise with
 * them, from 0x7f070028 to 0x7f070226. Because every initializer is a constant expression, Java
 * copies these values into callers at compile time, so an edited value reaches only code compiled
 * afterward.
 */
package com.bytedance.gromore;

/**
 * Final and without a public constructor, so it can be neither extended nor instantiated; the
 * dollar sign is part of this top-level class name as it stands, so fields are read as
 * R$drawable.name.
 */
public final class R$drawable {
    /**
     * First and lowest ID; each later field holds a larger value than the one before it, so two
     * names never share an ID, and sorting by value gives the same order as sorting by name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    /**
     * IDs are not contiguous: the field above holds 0x7f07002b and this one 0x7f07002d, so adding
     * one to an ID does not reliably give the next name's ID; look each one up by its field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    /**
     * Another gap: the radio material entry is 0x7f070031 and this is 0x7f070033, with 0x7f070032
     * held by no field here.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    /**
     * Numeric suffixes such as _00001 and _00012 are just part of the names; the two IDs differ by
     * one, so the digits give no arithmetic link to the values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    /**
     * The abc_ic_ names run without gaps from 0x7f07003d to 0x7f070049, thirteen IDs for thirteen
     * fields.
     */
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
    /**
     * Paired _dark and _light names get neighbouring but separate IDs, 0x7f07004a and 0x7f07004b;
     * code that chooses between them should name both fields rather than add one to the first.
     */
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    /**
     * Long names are kept whole; callers compile against the field name, so renaming a field
     * breaks every reference to it, while a changed value leaves caller source untouched.
     */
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
    /**
     * The five scrubber fields start here at 0x7f07005d; the two _to_pressed_mtrl_ entries differ
     * only in their trailing 000 and 005 and sit at 0x7f07005e and 0x7f07005f.
     */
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
    /**
     * Gap of two: the spinner textfield entry above is 0x7f070066 and this switch entry is
     * 0x7f070069, so 0x7f070067 and 0x7f070068 match no field.
     */
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    /**
     * Largest gap inside the abc_ run, from 0x7f07006d on the line above to 0x7f070071 here,
     * skipping three values.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    /**
     * Last abc_ entry; the 72 abc_ fields span 79 values from 0x7f070028, the difference being the
     * seven skipped values noted above.
     */
    public static final int abc_vector_test = 0x7f070076;
    /**
     * The bg_round_ pair takes 0x7f07007e and 0x7f07007f, eight above the last abc_ value.
     */
    public static final int bg_round_blue = 0x7f07007e;
    public static final int bg_round_white = 0x7f07007f;
    /**
     * The jump here to 0x7f070100 skips 128 values; every ID stays positive, since a top byte of
     * 0x7f leaves the int sign bit clear, so comparisons and sorting by value behave as plain
     * numbers.
     */
    public static final int live_loading_anim = 0x7f070100;
    public static final int live_loading_background = 0x7f070101;
    /**
     * The twelve notification_ and notify_ fields run without gaps from 0x7f07013d to 0x7f070148;
     * notification_ sorts before notify_ because i is below y.
     */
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
    /**
     * The tooltip_frame_ pair, 0x7f070188 and 0x7f070189, is followed directly by the tt_ run, so
     * from here to the end every value is exactly one above the previous.
     */
    public static final int tooltip_frame_dark = 0x7f070188;
    public static final int tooltip_frame_light = 0x7f070189;
    /**
     * Start of 157 contiguous fields from 0x7f07018a to 0x7f070226; within this run an ID equals
     * 0x7f07018a plus the field's zero-based position, e.g. tt_ad_logo at position one is
     * 0x7f07018b.
     */
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f07018a;
    public static final int tt_ad_logo = 0x7f07018b;
    public static final int tt_ad_logo_backup = 0x7f07018c;
    public static final int tt_ad_logo_new = 0x7f07018d;
    public static final int tt_ad_logo_small = 0x7f07018e;
    public static final int tt_ad_skip_btn_bg = 0x7f07018f;
    /**
     * The three tt_adapter_ logo fields sit at 0x7f070190 to 0x7f070192; each is its own constant,
     * so code choosing a logo by some key must map that key to one of these fields itself.
     */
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
    /**
     * tt_appdownloader_ names sort after tt_app_detail_ because the underscore is below the letter
     * d; only this ordering ties the groups together.
     */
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
    /**
     * tt_dislike_icon is 0x7f0701ad and tt_dislike_icon2 is 0x7f0701ae; the digit 2 sorts below
     * the underscore, which is why the numbered name precedes the _inter_night one.
     */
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
    /**
     * The empty and full star fields differ by one in value; like every field here they are
     * compile-time constants, so they are usable as case labels in a switch over drawable IDs.
     */
    public static final int tt_ratingbar_empty_star2 = 0x7f0701cf;
    public static final int tt_ratingbar_full_star2 = 0x7f0701d0;
    public static final int tt_refreshing_video_textpage = 0x7f0701d1;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0701d2;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0701d3;
    public static final int tt_retain_gift = 0x7f0701d4;
    /**
     * The fourteen tt_reward_ fields occupy 0x7f0701d5 through 0x7f0701e2 without gaps.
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
    /**
     * The tt_splash_ group holds 27 fields, 0x7f0701eb to 0x7f070205.
     */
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
    /**
     * slide_up_10 precedes slide_up_arrow because the digit 1 sorts below any lowercase letter,
     * giving it 0x7f0701fb, one below the arrow entry.
     */
    public static final int tt_splash_slide_up_10 = 0x7f0701fb;
    public static final int tt_splash_slide_up_arrow = 0x7f0701fc;
    public static final int tt_splash_slide_up_bg = 0x7f0701fd;
    public static final int tt_splash_slide_up_circle = 0x7f0701fe;
    public static final int tt_splash_slide_up_finger = 0x7f0701ff;
    public static final int tt_splash_twist = 0x7f070200;
    public static final int tt_splash_unlock_btn_bg = 0x7f070201;
    public static final int tt_splash_unlock_icon_empty = 0x7f070202;
    public static final int tt_splash_unlock_image_arrow = 0x7f070203;
    public static final int tt_splash_unlock_image_go = 0x7f070204;
    public static final int tt_splash_unmute = 0x7f070205;
    /**
     * tt_star precedes tt_star_empty_bg because a name that is a prefix of another sorts first.
     */
    public static final int tt_star = 0x7f070206;
    public static final int tt_star_empty_bg = 0x7f070207;
    public static final int tt_star_full_bg = 0x7f070208;
    public static final int tt_star_thick = 0x7f070209;
    public static final int tt_stop_movebar_textpage = 0x7f07020a;
    public static final int tt_suggestion_logo = 0x7f07020b;
    public static final int tt_tooltip_people = 0x7f07020c;
    /**
     * The six tt_ugen_ fields cover 0x7f07020d to 0x7f070212.
     */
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
     * The eleven ttdownloader_ names follow every tt_ name because the underscore in tt_ sorts
     * below the letter d; they run to the final 0x7f070226.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f07021c;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f07021d;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f07021e;
    /**
     * kllk_btn1 and kllk_btn2 are separate IDs, 0x7f07021f and 0x7f070220; the trailing digit does
     * not give the value.
     */
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f07021f;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f070220;
    public static final int ttdownloader_bg_transparent = 0x7f070221;
    public static final int ttdownloader_bg_white_corner = 0x7f070222;
    public static final int ttdownloader_dash_line = 0x7f070223;
    public static final int ttdownloader_icon_back_arrow = 0x7f070224;
    public static final int ttdownloader_icon_download = 0x7f070225;
    /**
     * Highest value in the class, 0x7f070028 plus 510; with 247 fields over that span of 511
     * values, 264 values in between are held by no field.
     */
    public static final int ttdownloader_icon_yes = 0x7f070226;

    /**
     * Declaring this constructor stops Java from adding a public default one; being private, it is
     * callable only inside the class, which never calls it.
     */
    private R$drawable() {
    }
}
