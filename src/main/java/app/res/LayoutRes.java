/*
 * Gives each name a distinct int through public static fields of one final class. Values rise in
 * declaration order from 2131558460 to 2131559186, but not in one run: they come in clusters
 * separated by gaps that no field here fills. Every field is static and not final, so the compiler
 * does not inline the values, and they cannot serve as switch case labels. None of these values
 * equals a value in DrawableRes, RawRes or StyleRes.
 */
package app.res;

public final class LayoutRes {
  /**
   * This is the lowest value in the class; it and the next eleven fields take consecutive values
   * from 2131558460 to 2131558471.
   */
  public static int achieve_hint_anim_layout = 2131558460;

  public static int achievement_v2_detail_fragment = 2131558461;

  public static int achievement_v2_detail_item_stage_badge = 2131558462;

  public static int achievement_v2_detail_item_stage_connect = 2131558463;

  public static int achievement_v2_list_fragment = 2131558464;

  public static int achievement_v2_list_item = 2131558465;

  public static int achievement_v2_list_item_divider = 2131558466;

  public static int achievement_v2_list_item_head = 2131558467;

  public static int achievement_v2_list_item_my_badges_head = 2131558468;

  public static int achievement_v2_list_item_my_badges_view_all = 2131558469;

  public static int achievement_v2_list_item_weekly_calendar = 2131558470;

  public static int achievement_v2_view_share = 2131558471;

  /**
   * The run breaks here: 2131558472 belongs to no field, and the activity fields that follow skip
   * 2131558474, 2131558475, 2131558478 and 2131558480 to 2131558482.
   */
  public static int activity_ach_debug = 2131558473;

  public static int activity_collect_preview = 2131558476;

  public static int activity_debug = 2131558477;

  public static int activity_finish_debug = 2131558479;

  public static int activity_main = 2131558483;

  /**
   * The values jump by 213, from 2131558483 to 2131558696, and no field in this class lies between
   * them.
   */
  public static int bottom_share_layout = 2131558696;

  /**
   * The three common_ dialog fields take the consecutive values 2131558704 to 2131558706.
   */
  public static int common_custom_single_dialog = 2131558704;

  public static int common_privacy_dialog = 2131558705;

  public static int common_text_image_two_dialog = 2131558706;

  public static int content_dialog_no_ad_waiting = 2131558719;

  public static int content_leave_confirm = 2131558721;

  /**
   * custom_tab and debug_floating_button take the adjacent values 2131558725 and 2131558726, and
   * no field here holds a value between 2131558726 and 2131558752.
   */
  public static int custom_tab = 2131558725;

  public static int debug_floating_button = 2131558726;

  /**
   * The dialog fields from here to dialog_aldatix_guide are consecutive, except that no field
   * holds 2131558761 or 2131558777.
   */
  public static int dialog_achieve_claim_hint = 2131558752;

  public static int dialog_achieve_claim_pic = 2131558753;

  public static int dialog_achieve_new = 2131558754;

  public static int dialog_ad_letter = 2131558755;

  public static int dialog_category_v2 = 2131558756;

  public static int dialog_color_panel_switch_pos = 2131558757;

  public static int dialog_color_start_hint = 2131558758;

  public static int dialog_common_center = 2131558759;

  public static int dialog_custom_score = 2131558760;

  /**
   * The four dialog_debug fields start at 2131558762, just after the unused 2131558761, and follow
   * one step at a time.
   */
  public static int dialog_debug = 2131558762;

  public static int dialog_debug_img_info = 2131558763;

  public static int dialog_debug_release = 2131558764;

  public static int dialog_debug_user_luid = 2131558765;

  public static int dialog_deeplink_preview = 2131558766;

  public static int dialog_delete_account_loading = 2131558767;

  public static int dialog_get_bonus_picture = 2131558768;

  public static int dialog_hide_complete_pic = 2131558769;

  public static int dialog_hint_color_change = 2131558770;

  public static int dialog_loading = 2131558771;

  public static int dialog_login = 2131558772;

  public static int dialog_multi_pic_share = 2131558773;

  public static int dialog_preview = 2131558774;

  public static int dialog_quick_login = 2131558775;

  public static int dialog_share_detail = 2131558776;

  public static int dialog_similar_new = 2131558778;

  public static int dialog_theme_loading = 2131558779;

  /**
   * dialog_aldatix_guide comes after dialog_theme_loading and takes the next value, 2131558780, so
   * the order here follows the numbers rather than the alphabet.
   */
  public static int dialog_aldatix_guide = 2131558780;

  /**
   * No field holds 2131558781 to 2131558796; from here the values climb one step at a time through
   * hint_anim_layout at 2131558816.
   */
  public static int fill_color_effect_v2 = 2131558797;

  public static int float_color_panel_switch_pos = 2131558798;

  public static int fragment_account = 2131558799;

  public static int fragment_achievement = 2131558800;

  public static int fragment_achievement_detail = 2131558801;

  public static int fragment_collect = 2131558802;

  public static int fragment_color_draw = 2131558803;

  public static int fragment_daily = 2131558804;

  public static int fragment_daily_v2 = 2131558805;

  public static int fragment_finish = 2131558806;

  public static int fragment_library = 2131558807;

  public static int fragment_my_gallery = 2131558808;

  public static int fragment_search = 2131558809;

  public static int fragment_setting = 2131558810;

  public static int fragment_similar = 2131558811;

  public static int fragment_story = 2131558812;

  public static int fragment_vibration_effect = 2131558813;

  public static int fragment_webview = 2131558814;

  public static int fragment_zen_life_detail = 2131558815;

  public static int hint_anim_layout = 2131558816;

  /**
   * Another run starts at 2131558838 and continues without gaps to library_foot_all_painted at
   * 2131558918, covering the item_ and layout_ fields.
   */
  public static int item_ach_behavior = 2131558838;

  public static int item_achievement = 2131558839;

  public static int item_achievement_detail = 2131558840;

  public static int item_achievement_head = 2131558841;

  public static int item_achievement_title = 2131558842;

  public static int item_achievement_week = 2131558843;

  public static int item_bouns_dialog_view = 2131558844;

  public static int item_color_img_loaded = 2131558845;

  public static int item_color_panel = 2131558846;

  public static int item_common_list_view = 2131558847;

  /**
   * The item_daily fields run from 2131558848 to 2131558857 with one value each; the calendar day,
   * empty, month and week variants sit between item_daily_calendar and item_daily_recommend_title.
   */
  public static int item_daily = 2131558848;

  public static int item_daily_banner = 2131558849;

  public static int item_daily_calendar = 2131558850;

  public static int item_daily_calendar_day = 2131558851;

  public static int item_daily_calendar_empty = 2131558852;

  public static int item_daily_calendar_month = 2131558853;

  public static int item_daily_calendar_week = 2131558854;

  public static int item_daily_recommend_title = 2131558855;

  public static int item_daily_title = 2131558856;

  public static int item_daily_today_label = 2131558857;

  public static int item_debug_list = 2131558858;

  public static int item_debug_panel = 2131558859;

  public static int item_dialog_category_v2 = 2131558860;

  public static int item_dialog_debug_user_behavior = 2131558861;

  public static int item_download_progress = 2131558862;

  public static int item_empty_gallery = 2131558863;

  public static int item_gallery = 2131558864;

  public static int item_gallery_list_view = 2131558865;

  public static int item_img_color = 2131558866;

  public static int item_loading_footer = 2131558867;

  public static int item_local_topic = 2131558868;

  public static int item_new_daily = 2131558869;

  public static int item_panel_switch_position = 2131558870;

  public static int item_point = 2131558871;

  public static int item_setting_view = 2131558872;

  public static int item_simple_image = 2131558873;

  public static int item_story_text = 2131558874;

  public static int item_sub_topic = 2131558875;

  public static int item_sub_topic_in_progress = 2131558876;

  public static int item_sub_topic_lock = 2131558877;

  public static int item_sub_topic_normal = 2131558878;

  /**
   * item_template_heavy_workload and the five template fields after it are distinct from the
   * view_template_ fields with the same suffixes. All are plain ints, so the compiler cannot tell
   * them apart if the wrong one is passed.
   */
  public static int item_template_heavy_workload = 2131558879;

  public static int item_template_normal = 2131558880;

  public static int item_template_normal_scene = 2131558881;

  public static int item_template_zen = 2131558882;

  public static int item_template_zen_scene1 = 2131558883;

  public static int item_template_zen_scene2 = 2131558884;

  public static int item_topic = 2131558885;

  public static int item_topic_bottom = 2131558886;

  public static int item_zen_life_share = 2131558887;

  /**
   * item_aldatix_card_view follows item_zen_life_share with 2131558888, another place where
   * numeric order departs from alphabetical order.
   */
  public static int item_aldatix_card_view = 2131558888;

  public static int layout_color_complete_progress_anim = 2131558889;

  public static int layout_color_count_view = 2131558890;

  public static int layout_color_count_view_v2 = 2131558891;

  public static int layout_color_draw_hard_view_stub = 2131558892;

  public static int layout_color_new_top_btn = 2131558893;

  public static int layout_color_start_hint_float = 2131558894;

  public static int layout_common_only_loading_view = 2131558895;

  public static int layout_feedback_image = 2131558896;

  public static int layout_finish_statistics_view = 2131558897;

  /**
   * Several names here differ only by a _stub or _v2 suffix, such as layout_finish_work_hard_stub,
   * layout_finish_work_hard_v2 and layout_finish_work_hard_v2_stub at 2131558898 to 2131558900.
   * Each is a separate value, so the full name must match exactly.
   */
  public static int layout_finish_work_hard_stub = 2131558898;

  public static int layout_finish_work_hard_v2 = 2131558899;

  public static int layout_finish_work_hard_v2_stub = 2131558900;

  public static int layout_finish_work_highlight_stub = 2131558901;

  public static int layout_finish_work_integer_view = 2131558902;

  public static int layout_finish_work_integer_view_stub = 2131558903;

  public static int layout_finish_work_multiple = 2131558904;

  public static int layout_finish_work_multiple_view_stub = 2131558905;

  public static int layout_finish_work_normal = 2131558906;

  public static int layout_finish_work_normal_stub = 2131558907;

  public static int layout_hint2_new_plan_view = 2131558908;

  public static int layout_hint2_old_plan_view = 2131558909;

  public static int layout_hint2_pad_plan_view = 2131558910;

  public static int layout_hint_guide_toast = 2131558911;

  public static int layout_home_nav_old = 2131558912;

  public static int layout_home_old_nav_stub = 2131558913;

  public static int layout_search_float_bar = 2131558914;

  public static int layout_single_back_title_bar = 2131558915;

  public static int layout_zen_life_detail_footer = 2131558916;

  public static int layout_zen_life_detail_header = 2131558917;

  public static int library_foot_all_painted = 2131558918;

  /**
   * After 2131558918 the values jump to 2131559015, and the merge_ fields take five consecutive
   * values up to 2131559019.
   */
  public static int merge_common_button = 2131559015;

  public static int merge_common_circle_btn = 2131559016;

  public static int merge_common_with_txt_circle_btn = 2131559017;

  public static int merge_nav_icon = 2131559018;

  public static int merge_pad_hint2_group = 2131559019;

  /**
   * From here the values are sparse: 2131559107, then 2131559120 to 2131559124, then 2131559147,
   * 2131559148 and 2131559150.
   */
  public static int pic_anim_layout = 2131559107;

  public static int pop_collect_progress = 2131559120;

  public static int popup_achievement_bubble = 2131559121;

  public static int popup_achievement_card = 2131559122;

  public static int popup_achievement_card_v2 = 2131559123;

  public static int popup_achievement_card_v3 = 2131559124;

  public static int tab_gallery_view = 2131559147;

  public static int tab_library = 2131559148;

  public static int theme_bg_view = 2131559150;

  /**
   * The last run starts here and climbs without a gap from 2131559154 to
   * view_zen_life_detail_share at 2131559186, the highest value in the class.
   */
  public static int toast_achevement_view = 2131559154;

  public static int view_achieve_logo_slogan = 2131559155;

  public static int view_achievement_v2_weekly_head_day_info = 2131559156;

  public static int view_bonus_list_empty = 2131559157;

  public static int view_category_v2_item = 2131559158;

  public static int view_color_guide_toast = 2131559159;

  public static int view_color_loading_guide = 2131559160;

  public static int view_color_special_toast = 2131559161;

  public static int view_color_start_hint_float = 2131559162;

  public static int view_color_zoom_guide = 2131559163;

  public static int view_draw_stuck_incentive = 2131559164;

  /**
   * view_global_empty, view_global_error and view_global_loading hold the consecutive values
   * 2131559165 to 2131559167.
   */
  public static int view_global_empty = 2131559165;

  public static int view_global_error = 2131559166;

  public static int view_global_loading = 2131559167;

  public static int view_guide_splash = 2131559168;

  public static int view_logo_slogan = 2131559169;

  public static int view_multi_finish_pic = 2131559170;

  public static int view_multi_pic_share = 2131559171;

  public static int view_pad_panel = 2131559172;

  public static int view_search_edit = 2131559173;

  public static int view_special_toast_custom = 2131559174;

  public static int view_splash = 2131559175;

  public static int view_stub_color_draw = 2131559176;

  /**
   * The six view_template_ fields take 2131559177 to 2131559182. Each is exactly 298 above the
   * item_template_ field with the same suffix; for example, 2131559177 minus 2131558879 is 298.
   */
  public static int view_template_heavy_workload = 2131559177;

  public static int view_template_normal = 2131559178;

  public static int view_template_normal_scene = 2131559179;

  public static int view_template_zen = 2131559180;

  public static int view_template_zen_scene1 = 2131559181;

  public static int view_template_zen_scene2 = 2131559182;

  public static int view_thumb = 2131559183;

  public static int view_toast_custom = 2131559184;

  public static int view_video_logo = 2131559185;

  public static int view_zen_life_detail_share = 2131559186;
}
