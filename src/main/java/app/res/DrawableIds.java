/*
 * Maps names to fixed int values: every member is a public static int field holding a literal, so
 * the values are set when the class is initialized, which the first read of any field triggers. No
 * method here reads or changes them; callers read a field by name and pass the number on. All
 * values are distinct and rise in declaration order from 2131230872 to 2131232260, so a given
 * number belongs to at most one name in this class. Because no field is final, each read goes
 * through the field at run time rather than being copied into the caller's code.
 */
package app.res;

/**
 * The class is final but declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry no state, since every field is static and shared by all code in the
 * process. Because no field is final, none is a constant expression, so these names cannot serve
 * as case labels in a switch; compare against them with if checks instead.
 */
public final class DrawableIds {

  /**
   * The first run is consecutive: ach_daily_all_tag is 2131230872 and each field down to
   * achievements_img_light adds one, ending at 2131230888 across seventeen entries. Keeping values
   * unique matters more than keeping them consecutive, because code comparing a number against two
   * fields that shared it could not tell those names apart.
   */
  public static int ach_daily_all_tag = 2131230872;
  public static int ach_daily_morning_tag = 2131230873;
  public static int ach_daily_night_tag = 2131230874;
  public static int ach_float_level1 = 2131230875;
  public static int ach_float_level2 = 2131230876;
  public static int ach_float_level3 = 2131230877;
  public static int ach_float_level4 = 2131230878;
  public static int achievement_progress_bg = 2131230879;
  /**
   * achievement_v2_badge_gift (2131230880) and ic_achievement_v2_badge_gift further down
   * (2131231392) are separate entries with different values, so reading one name in place of the
   * other yields a different number rather than a compile error.
   */
  public static int achievement_v2_badge_gift = 2131230880;
  public static int achievement_v2_badge_reddot = 2131230881;
  public static int achievement_v2_claim_bg = 2131230882;
  public static int achievement_v2_detail_rewarded_bg = 2131230883;
  public static int achievement_v2_list_daily_head_timer = 2131230884;
  public static int achievement_v2_progress = 2131230885;
  public static int achievement_v2_view_all_bg = 2131230886;
  public static int achievement_v2_weekly_day_finished = 2131230887;

  public static int achievements_img_light = 2131230888;
  /**
   * Values step here from 2131230888 to 2131230948, a jump of 60, then run consecutively to
   * 2131230953; nothing in this class depends on the values being contiguous.
   */
  public static int bg_btn_pink_notify = 2131230948;
  public static int bg_card_common = 2131230949;
  public static int bg_card_zen1 = 2131230950;
  public static int bg_card_zen2 = 2131230951;
  public static int bg_dg_get_bonus_shape = 2131230952;
  public static int bg_gradient_black_05 = 2131230953;

  /**
   * Another step: bottom_logo is 2131231103, 150 above bg_gradient_black_05 at 2131230953. Blank
   * lines in the listing do not reliably mark such steps, since the blank line after
   * achievement_v2_weekly_day_finished sits between 2131230887 and 2131230888.
   */
  public static int bottom_logo = 2131231103;
  public static int bottom_splash_logo = 2131231104;
  public static int bouns_ic_gift = 2131231105;
  public static int category_logo_placeholder = 2131231134;
  public static int challenge_1 = 2131231140;
  public static int challenge_2 = 2131231141;
  public static int claim_hint_icon = 2131231146;
  public static int claim_pic_iv_halo = 2131231147;
  /**
   * color_count_hard_img through colorpage_img_noad_right form a consecutive run of fifteen
   * values, 2131231149 to 2131231163. The fields named hard, medium, simple and very_hard are
   * ordered by name, not by level: hard (2131231149) comes before medium (2131231151) and simple
   * (2131231152), so code that maps a level to one of them must pick the field by name rather than
   * by an offset from another.
   */
  public static int color_count_hard_img = 2131231149;
  public static int color_count_img = 2131231150;
  public static int color_count_medium_img = 2131231151;
  public static int color_count_simple_img = 2131231152;
  public static int color_count_very_hard_img = 2131231153;
  public static int color_hint_count_bg = 2131231154;
  public static int color_hint_count_bg_r48 = 2131231155;
  public static int coloring_ic_ad = 2131231156;
  public static int coloring_ic_ad_new = 2131231157;
  public static int coloring_ic_ad_pad = 2131231158;
  public static int coloring_ic_bulge = 2131231159;
  public static int coloring_ic_bulge_new = 2131231160;
  public static int colorpage_doublecolor = 2131231161;
  public static int colorpage_img_noad_left = 2131231162;
  public static int colorpage_img_noad_right = 2131231163;
  public static int common_refresh_btn_shape = 2131231203;
  public static int daily_calendar_ic_lotus = 2131231212;
  public static int daily_calendar_ic_today = 2131231213;
  public static int daily_img_day = 2131231214;
  public static int debug_floating_button_bg = 2131231216;
  public static int dialog_ic_color = 2131231233;
  public static int dialog_img_nowifi = 2131231234;
  public static int empty_img_network = 2131231242;
  public static int empty_img_pictures = 2131231243;
  public static int empty_img_search = 2131231244;
  public static int feedback_line = 2131231345;
  public static int finish_img_light = 2131231346;
  public static int finish_work_line = 2131231347;
  public static int finished_img_picbg = 2131231348;
  public static int finished_img_picframe = 2131231349;
  public static int guide_splash_bg_mask = 2131231352;
  public static int guide_splash_indicator = 2131231353;
  public static int guide_splash_indicator_normal = 2131231354;
  public static int guide_splash_indicator_select = 2131231355;
  public static int hint_badge_unlimit = 2131231356;
  public static int hint_flash_anim = 2131231357;

  /**
   * The ic_ entries start at 2131231391 and are not contiguous: ic_arrow_back is 2131231397 while
   * ic_back is 2131231401, a step of four. Code that walked from one field to the next by adding
   * one would reach values such as 2131231398 that no field in this class holds.
   */
  public static int ic_achieve_float_bg = 2131231391;
  public static int ic_achievement_v2_badge_gift = 2131231392;
  public static int ic_achievements = 2131231393;
  public static int ic_achievements_black = 2131231394;
  public static int ic_achievements_white = 2131231395;
  public static int ic_app_store = 2131231396;
  public static int ic_arrow_back = 2131231397;
  public static int ic_back = 2131231401;
  public static int ic_back_black = 2131231402;
  public static int ic_bg = 2131231403;
  public static int ic_bg_black = 2131231404;
  public static int ic_bg_white = 2131231405;
  public static int ic_bg_wide = 2131231406;
  public static int ic_bottom_sheet_dialog_close = 2131231407;
  public static int ic_category_drag = 2131231414;
  public static int ic_category_selected = 2131231415;
  public static int ic_cells = 2131231416;
  public static int ic_close = 2131231419;
  public static int ic_close_white = 2131231421;
  public static int ic_color = 2131231422;
  public static int ic_color_guide_hand = 2131231423;
  public static int ic_common_close = 2131231424;
  public static int ic_delete = 2131231427;
  public static int ic_download = 2131231428;
  public static int ic_empty_zen_life = 2131231429;
  public static int ic_enter = 2131231430;
  public static int ic_finished = 2131231433;
  public static int ic_finished_bg = 2131231434;
  public static int ic_finished_white = 2131231435;
  public static int ic_float_bg = 2131231436;
  public static int ic_good = 2131231437;
  public static int ic_google_play = 2131231438;
  public static int ic_hint_2_progress = 2131231439;
  public static int ic_hint_black_color = 2131231440;
  public static int ic_hint_black_color_dark = 2131231441;
  public static int ic_img_toast_bg = 2131231443;
  public static int ic_invite = 2131231444;
  public static int ic_launcher_background = 2131231446;
  public static int ic_launcher_notify = 2131231448;
  public static int ic_left_arrow = 2131231449;
  public static int ic_library_category_more = 2131231450;
  public static int ic_loading = 2131231451;
  public static int ic_loading_dark = 2131231453;
  public static int ic_locked_white = 2131231454;
  public static int ic_logo_sticker = 2131231455;
  public static int ic_logo_watermark = 2131231456;
  /**
   * Three similar names hold unrelated values: ic_music_off is 2131231466, nav_ic_music_off is
   * 2131231918 and setting_ic_music is 2131232048. Each name is its own entry, so changing which
   * one a caller reads changes the number it passes on, even though the names overlap.
   */
  public static int ic_music_off = 2131231466;
  public static int ic_music_off_black = 2131231467;
  public static int ic_music_on = 2131231468;
  public static int ic_music_on_black = 2131231469;
  public static int ic_new_daily_day_bg = 2131231480;
  public static int ic_notify = 2131231481;
  public static int ic_num_complete = 2131231482;
  public static int ic_panel_item_shadow = 2131231483;
  public static int ic_panel_layout_bottom = 2131231484;
  public static int ic_panel_layout_left = 2131231485;
  public static int ic_panel_layout_right = 2131231486;
  public static int ic_panel_menu = 2131231487;
  public static int ic_panel_pos_select = 2131231488;
  public static int ic_picture_white = 2131231489;
  public static int ic_push_arrow = 2131231490;
  public static int ic_red_point = 2131231491;
  public static int ic_replay = 2131231492;
  public static int ic_request_benefits = 2131231493;
  public static int ic_restart = 2131231494;
  public static int ic_restart_black = 2131231495;
  public static int ic_right_arrow = 2131231496;
  public static int ic_scale_black = 2131231502;
  public static int ic_scene_waiting = 2131231503;
  public static int ic_scene_white = 2131231504;
  public static int ic_search = 2131231505;
  public static int ic_search_btn = 2131231507;
  public static int ic_search_close = 2131231508;
  public static int ic_search_svg = 2131231509;
  public static int ic_setting = 2131231510;
  public static int ic_setting_white = 2131231511;
  public static int ic_share = 2131231512;
  public static int ic_similat = 2131231513;
  public static int ic_slogan = 2131231514;
  public static int ic_star_sel = 2131231516;
  public static int ic_star_unsel = 2131231517;
  public static int ic_start_hint_btn_icon = 2131231518;
  public static int ic_start_hint_close = 2131231519;
  /**
   * The tab fields come in triples or pairs: ic_tab_home_off is 2131231527 and ic_tab_home_on is
   * 2131231528, and in each off/on pair the on value is one greater. That holds for daily,
   * gallery, home and scene in these literals, but it is a property of the values as written, not
   * a rule the class enforces, so neither should be computed from the other.
   */
  public static int ic_tab_daily = 2131231520;
  public static int ic_tab_daily_off = 2131231521;
  public static int ic_tab_daily_on = 2131231522;
  public static int ic_tab_gallery = 2131231523;
  public static int ic_tab_gallery_off = 2131231524;
  public static int ic_tab_gallery_on = 2131231525;
  public static int ic_tab_home = 2131231526;
  public static int ic_tab_home_off = 2131231527;
  public static int ic_tab_home_on = 2131231528;
  public static int ic_tab_scene_off = 2131231529;
  public static int ic_tab_scene_on = 2131231530;
  public static int ic_time = 2131231531;
  public static int ic_top_hint_guide = 2131231532;
  public static int ic_video_logo_sticker = 2131231533;
  public static int ic_video_white = 2131231534;
  public static int ic_water_marker = 2131231537;
  public static int ic_water_marker_gray = 2131231538;
  public static int ic_zen_life_color = 2131231539;
  public static int ic_zen_life_time = 2131231540;
  /**
   * ic_aldatix_pic_progress breaks the alphabetical order of the names by following
   * ic_zen_life_time, yet its value 2131231541 still continues the ascending sequence; the class
   * is ordered strictly by value, and only mostly by name.
   */
  public static int ic_aldatix_pic_progress = 2131231541;
  public static int img_ach_pop_arrow = 2131231551;
  public static int img_achievement_title_decorate = 2131231552;
  public static int img_ahievement = 2131231553;
  public static int img_ahievement_wheat = 2131231554;
  public static int img_badge_placeholder = 2131231555;
  public static int img_bg = 2131231556;
  public static int img_bg_pad = 2131231557;
  public static int img_color_zoom_guide = 2131231558;
  public static int img_coloring_guide_arrow = 2131231559;
  public static int img_coloring_guide_canvas_zoom = 2131231560;
  public static int img_coloring_guide_toast_bg = 2131231561;
  public static int img_coloring_hintcolor_i = 2131231562;
  public static int img_coloring_hintcolor_j = 2131231563;
  public static int img_dialog_badge = 2131231564;
  public static int img_dialog_start_hint = 2131231565;
  public static int img_finish_pic_light = 2131231566;
  public static int img_guide_skip_bg = 2131231567;
  public static int img_guiding_arrow_bottom_left = 2131231568;
  public static int img_guiding_arrow_bottom_right = 2131231569;
  public static int img_guiding_arrow_left = 2131231570;
  public static int img_guiding_arrow_right = 2131231571;
  public static int img_guiding_arrow_top_right = 2131231572;
  public static int img_hide_imgae_dialog = 2131231573;
  public static int img_hint_light = 2131231574;
  public static int img_logo_ad = 2131231575;
  public static int img_pop_achieve_bottom_right = 2131231576;
  public static int img_pop_achieve_top_right = 2131231577;
  public static int img_pop_scene_top_right = 2131231578;
  public static int img_reward_bow = 2131231579;
  public static int img_reward_pic = 2131231580;
  public static int img_setting_avatar_default = 2131231581;
  /**
   * The img_setting_hintcolor_ fields run through a to f and then i and j, with consecutive values
   * 2131231582 to 2131231589 across those eight names; img_coloring_hintcolor_i and
   * img_coloring_hintcolor_j at 2131231562 and 2131231563 share the last two letters but are
   * separate entries.
   */
  public static int img_setting_hintcolor_a = 2131231582;
  public static int img_setting_hintcolor_b = 2131231583;
  public static int img_setting_hintcolor_c = 2131231584;
  public static int img_setting_hintcolor_d = 2131231585;
  public static int img_setting_hintcolor_e = 2131231586;
  public static int img_setting_hintcolor_f = 2131231587;
  public static int img_setting_hintcolor_i = 2131231588;
  public static int img_setting_hintcolor_j = 2131231589;
  public static int img_start_float_hint = 2131231590;
  public static int img_toast_bg_green = 2131231591;
  public static int img_toast_bg_green_effect = 2131231592;
  public static int img_tray_scroll_left = 2131231593;
  public static int img_tray_scroll_right = 2131231594;
  public static int img_zencolor_achievement_share = 2131231595;
  public static int library_img_letter = 2131231598;
  public static int library_img_questionnaire = 2131231599;
  public static int loading_challenge_light = 2131231600;
  public static int loading_image = 2131231601;
  public static int logo_facebook_black = 2131231602;
  public static int logo_facebook_blue = 2131231603;
  public static int logo_google = 2131231604;
  public static int logo_shadow_white = 2131231605;
  public static int lottie_guideline_tap_number = 2131231606;
  public static int lottie_loading = 2131231607;

  /**
   * Values step from 2131231607 up to 2131231917 here, the largest step in this class at 310. Any
   * range check written against these fields must use the first and last values rather than assume
   * one contiguous block.
   */
  public static int nav_ic_loading = 2131231917;
  public static int nav_ic_music_off = 2131231918;
  public static int nav_ic_music_on = 2131231919;
  public static int pic_img_loading_placeholder = 2131231945;
  public static int pic_shadow = 2131231946;
  public static int pic_tag_animated = 2131231947;
  public static int pic_tag_blend = 2131231948;
  public static int pic_tag_complete = 2131231949;
  public static int pic_tag_date = 2131231950;
  public static int pic_tag_mystery = 2131231951;
  public static int pic_tag_new = 2131231952;
  public static int pic_tag_special = 2131231953;
  public static int pop_img_letter_bg = 2131231986;
  public static int pop_img_letter_bg_landscape = 2131231987;
  public static int pop_img_letter_heart = 2131231988;
  public static int pop_nav_ic_enlarge = 2131231989;
  public static int pop_nav_ic_narrow = 2131231990;
  public static int progress_webview = 2131232001;

  /**
   * A step of two separates progress_webview at 2131232001 from ripple_mask_bg1 at 2131232003.
   */
  public static int ripple_mask_bg1 = 2131232003;
  public static int round_mask_img = 2131232004;
  public static int scene_finish_bg = 2131232006;
  public static int scene_finish_bg_landscape = 2131232007;
  public static int scene_ic_used = 2131232008;
  public static int scene_img = 2131232009;
  public static int scene_img_bubble_bg = 2131232010;
  public static int scene_img_bubble_new_bg = 2131232011;
  public static int scene_img_landscape = 2131232012;
  public static int scene_img_thumbnail_placeholder = 2131232013;
  public static int scene_img_aldatix = 2131232014;
  public static int scene_img_aldatix_landscape = 2131232015;
  public static int scene_item_shadow = 2131232016;
  public static int scene_shadow = 2131232017;
  /**
   * The selector_ fields run consecutively from 2131232019 to 2131232031 over thirteen names, four
   * of them ending in tabbar_ with daily, gallery, home and scene. Those four are distinct from
   * the ic_tab_ fields above (for home, 2131232030 versus 2131231528), so swapping one family for
   * the other changes the number passed on.
   */
  public static int selector_achievement_sub_btn_bg = 2131232019;
  public static int selector_common_big_bg = 2131232020;
  public static int selector_dialog_cancel_bg = 2131232021;
  public static int selector_dialog_green_btn_bg = 2131232022;
  public static int selector_dialog_star = 2131232023;
  public static int selector_gallery_tab_btn_bg = 2131232024;
  public static int selector_indicator_bg = 2131232025;
  public static int selector_radios = 2131232026;
  public static int selector_setting_switch = 2131232027;
  public static int selector_tabbar_daily = 2131232028;
  public static int selector_tabbar_gallery = 2131232029;
  public static int selector_tabbar_home = 2131232030;
  public static int selector_tabbar_scene = 2131232031;
  /**
   * From setting_feedback_add at 2131232033 through skip_effects at 2131232120 every value is
   * exactly one more than the one before, 88 entries without a step, the longest consecutive run
   * in this class.
   */
  public static int setting_feedback_add = 2131232033;
  public static int setting_feedback_ic_box_sel = 2131232034;
  public static int setting_feedback_ic_box_unsel = 2131232035;
  public static int setting_ic_auto_swich_color = 2131232036;
  public static int setting_ic_back = 2131232037;
  public static int setting_ic_close = 2131232038;
  public static int setting_ic_color_effect = 2131232039;
  public static int setting_ic_color_progress = 2131232040;
  public static int setting_ic_color_shadow = 2131232041;
  public static int setting_ic_facebook = 2131232042;
  public static int setting_ic_feedback = 2131232043;
  public static int setting_ic_help = 2131232044;
  public static int setting_ic_hide_completed_pics = 2131232045;
  public static int setting_ic_logout = 2131232046;
  public static int setting_ic_longpress_switch_color = 2131232047;
  public static int setting_ic_music = 2131232048;
  public static int setting_ic_notification = 2131232049;
  public static int setting_ic_privacy = 2131232050;
  public static int setting_ic_rate_us = 2131232051;
  public static int setting_ic_restore = 2131232052;
  public static int setting_ic_sound_effect = 2131232053;
  public static int setting_ic_sounds = 2131232054;
  public static int setting_ic_sync = 2131232055;
  /**
   * setting_ic_toggle_off (2131232056) and setting_ic_toggle_on (2131232057) differ by one, as the
   * tab pairs do; again this follows only from the literals.
   */
  public static int setting_ic_toggle_off = 2131232056;
  public static int setting_ic_toggle_on = 2131232057;
  public static int setting_ic_vibration = 2131232058;
  public static int shadow_blue = 2131232059;
  public static int shadow_d = 2131232060;
  public static int shadow_e = 2131232061;
  public static int shadow_f = 2131232062;
  public static int shadow_grey = 2131232063;
  public static int shape_ach_daily_times_desc_bg = 2131232064;
  public static int shape_ach_float_bg = 2131232065;
  public static int shape_ach_float_bg_v3 = 2131232066;
  public static int shape_achievement_old_ui_bg = 2131232067;
  public static int shape_achievement_red_point = 2131232068;
  public static int shape_achievement_shadow = 2131232069;
  public static int shape_achievement_sub_bg_normal = 2131232070;
  public static int shape_achievement_sub_bg_select = 2131232071;
  public static int shape_bg_01_12_bg = 2131232072;
  public static int shape_bg_01_top_16_bg = 2131232073;
  public static int shape_bg_03_16_bg = 2131232074;
  public static int shape_black_09_16_bg = 2131232075;
  public static int shape_black_cycle_bg = 2131232076;
  public static int shape_button_enable_bg = 2131232077;
  public static int shape_button_normal_bg = 2131232078;
  public static int shape_button_press_bg = 2131232079;
  public static int shape_button_unable_bg = 2131232080;
  public static int shape_cancel_normal_bg = 2131232081;
  public static int shape_cancel_press_bg = 2131232082;
  public static int shape_collect_preview_bottom_bg = 2131232083;
  public static int shape_daily_type_1_bg = 2131232084;
  public static int shape_dialog_bg = 2131232085;
  public static int shape_divider = 2131232086;
  public static int shape_gallery_tab_bg = 2131232087;
  public static int shape_gradient_finish_bottom_bg = 2131232088;
  public static int shape_green_button_enable_bg = 2131232089;
  public static int shape_green_button_press_bg = 2131232090;
  public static int shape_indicator = 2131232091;
  public static int shape_indicator_sel = 2131232092;
  public static int shape_mask_music_btn = 2131232093;
  public static int shape_new_fade_up_gradient_bg = 2131232094;
  public static int shape_new_gradient_bg = 2131232095;
  public static int shape_notify_bg = 2131232096;
  public static int shape_panel_switch_dialog_bg = 2131232097;
  public static int shape_privacy_dialog_bg = 2131232098;
  public static int shape_setting_large_bg = 2131232099;
  public static int shape_share_dialog_low_bg = 2131232100;
  public static int shape_splash_new_bg = 2131232101;
  public static int shape_start_hint_bg_a = 2131232102;
  public static int shape_sub_topic_new_shadow_bg = 2131232103;
  public static int shape_sub_topic_select_bg = 2131232104;
  public static int shape_sub_topics_item_bg = 2131232105;
  public static int shape_tab_bg = 2131232106;
  public static int shape_tab_select_bg = 2131232107;
  public static int shape_tab_un_select_bg = 2131232108;
  public static int shape_toast_bg = 2131232109;
  public static int shape_topic_item_bg = 2131232110;
  public static int shape_topic_lock_bg = 2131232111;
  public static int shape_topic_preview_button_bg = 2131232112;
  public static int shape_translate_bg = 2131232113;
  public static int shape_white_12_bg = 2131232114;
  public static int shape_white_28_bg = 2131232115;
  public static int shape_white_8_bg = 2131232116;
  public static int shape_white_bg_r2 = 2131232117;
  public static int shape_white_right_12_bg = 2131232118;
  public static int shape_zen_life_data_bg = 2131232119;
  public static int skip_effects = 2131232120;

  /**
   * The splash fields pair a base name with a _landscape name, each landscape value one above its
   * partner (2131232122 and 2131232123, 2131232124 and 2131232125). scene_img and
   * scene_img_landscape, by contrast, are 2131232009 and 2131232012, three apart, so no fixed
   * offset links a name to its _landscape form.
   */
  public static int splash_img_1 = 2131232122;
  public static int splash_img_1_landscape = 2131232123;
  public static int splash_img_2 = 2131232124;
  public static int splash_img_2_landscape = 2131232125;
  public static int splash_oakever_bg = 2131232126;
  public static int splash_oakever_logo = 2131232127;
  public static int start_float_hint_bg = 2131232128;
  public static int tab_dot_active = 2131232129;
  public static int tab_dot_inactive = 2131232130;
  public static int tab_indicator_selector = 2131232131;
  public static int tag_aldatix_completed = 2131232133;
  public static int tag_aldatix_completed_bg = 2131232134;

  /**
   * The vector_ fields start after a step of 103, from tag_aldatix_completed_bg at 2131232134 to
   * vector_coloring_ic_bulge at 2131232237; vector_coloring_ic_bulge and coloring_ic_bulge
   * (2131231159) are separate entries.
   */
  public static int vector_coloring_ic_bulge = 2131232237;
  public static int vector_ic_arrow = 2131232238;
  public static int vector_ic_reddot = 2131232239;
  public static int vector_ic_right = 2131232240;
  public static int vector_ic_sync = 2131232241;
  public static int video_logo_normal_512 = 2131232243;
  public static int video_logo_normal_768 = 2131232244;
  public static int zc_launcher_background = 2131232248;
  public static int zc_launcher_foreground = 2131232249;
  public static int zen_life_logo = 2131232250;
  /**
   * The aldatix_ fields close the class out of alphabetical order yet still ascend, from
   * 2131232251 to 2131232260. That last value is the largest here and still below every value in
   * FontIds, whose smallest is 2131296256, so no number is shared between the two classes.
   */
  public static int aldatix_dialog_l = 2131232251;
  public static int aldatix_dialog_m = 2131232252;
  public static int aldatix_dialog_s = 2131232253;
  public static int aldatix_line_center = 2131232254;
  public static int aldatix_line_left = 2131232255;
  public static int aldatix_line_right = 2131232256;
  public static int aldatix_logo_sdw = 2131232257;
  public static int aldatix_tag_library_all_l = 2131232258;
  public static int aldatix_tag_library_all_m = 2131232259;
  public static int aldatix_tag_library_all_s = 2131232260;
}
