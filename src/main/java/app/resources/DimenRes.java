/*
 * Holds a lookup table of named int ids: one public static field per dimension resource name. The
 * fields are sorted by name, and their values rise in the same order, so no two fields in the
 * table share a value. Nothing in the class reads or changes them, so callers read the fields
 * directly.
 */
package app.resources;

/**
 * Dimension resource ids.
 */
public final class DimenRes {
  /**
   * None of these fields is final, so none is a compile-time constant. javac cannot inline them
   * into callers, which read the current value at run time. They also cannot be used as case
   * labels in a switch, which needs constant expressions, so callers must compare them with
   * if/else instead. Any code can reassign them, because Java puts no guard on a public static
   * non-final field.
   */
  public static int appcompat_dialog_background_inset = 2131165417;

  /**
   * The value here is 23 above the previous field (2131165440 − 2131165417), not 1. Ids in this
   * table are not one unbroken sequence, so code must never reach a field's id by adding an offset
   * to a neighbour's id.
   */
  public static int clock_face_margin_start = 2131165440;

  /**
   * This field starts a run of 50 ids that step by exactly 1, from 2131165508 up to 2131165557.
   * The run covers the two default_ fields and all of the design_ fields. It sits 68 above the
   * clock_ field just before it.
   */
  public static int default_navigation_active_text_size = 2131165508;

  public static int default_navigation_text_size = 2131165509;

  /**
   * Some design_ names have a near twin under the m3_ or mtrl_ prefix, for example
   * design_appbar_elevation next to the m3_ elevation fields. Twins are still separate fields with
   * different values, so switching a caller from one prefix to another changes the id it passes
   * on.
   */
  public static int design_appbar_elevation = 2131165510;

  public static int design_bottom_navigation_active_item_max_width = 2131165511;

  public static int design_bottom_navigation_active_item_min_width = 2131165512;

  public static int design_bottom_navigation_active_text_size = 2131165513;

  public static int design_bottom_navigation_elevation = 2131165514;

  public static int design_bottom_navigation_height = 2131165515;

  public static int design_bottom_navigation_icon_size = 2131165516;

  public static int design_bottom_navigation_item_max_width = 2131165517;

  public static int design_bottom_navigation_item_min_width = 2131165518;

  public static int design_bottom_navigation_label_padding = 2131165519;

  public static int design_bottom_navigation_margin = 2131165520;

  public static int design_bottom_navigation_shadow_height = 2131165521;

  public static int design_bottom_navigation_text_size = 2131165522;

  /**
   * Here design_bottom_sheet_elevation is 2131165523, while m3_bottom_sheet_elevation further down
   * is 2131166428. This is a concrete case of how names that differ only in prefix map to
   * unrelated ids.
   */
  public static int design_bottom_sheet_elevation = 2131165523;

  public static int design_bottom_sheet_modal_elevation = 2131165524;

  public static int design_bottom_sheet_peek_height_min = 2131165525;

  public static int design_fab_border_width = 2131165526;

  public static int design_fab_elevation = 2131165527;

  public static int design_fab_image_size = 2131165528;

  public static int design_fab_size_mini = 2131165529;

  public static int design_fab_size_normal = 2131165530;

  public static int design_fab_translation_z_hovered_focused = 2131165531;

  public static int design_fab_translation_z_pressed = 2131165532;

  public static int design_navigation_elevation = 2131165533;

  public static int design_navigation_icon_padding = 2131165534;

  public static int design_navigation_icon_size = 2131165535;

  public static int design_navigation_item_horizontal_padding = 2131165536;

  public static int design_navigation_item_icon_padding = 2131165537;

  public static int design_navigation_item_vertical_padding = 2131165538;

  public static int design_navigation_max_width = 2131165539;

  public static int design_navigation_padding_bottom = 2131165540;

  public static int design_navigation_separator_vertical_padding = 2131165541;

  public static int design_snackbar_action_inline_max_width = 2131165542;

  public static int design_snackbar_action_text_color_alpha = 2131165543;

  public static int design_snackbar_background_corner_radius = 2131165544;

  public static int design_snackbar_elevation = 2131165545;

  public static int design_snackbar_extra_spacing_horizontal = 2131165546;

  public static int design_snackbar_max_width = 2131165547;

  public static int design_snackbar_min_width = 2131165548;

  public static int design_snackbar_padding_horizontal = 2131165549;

  public static int design_snackbar_padding_vertical = 2131165550;

  public static int design_snackbar_padding_vertical_2lines = 2131165551;

  public static int design_snackbar_text_size = 2131165552;

  public static int design_tab_max_width = 2131165553;

  public static int design_tab_scrollable_min_width = 2131165554;

  public static int design_tab_text_size = 2131165555;

  public static int design_tab_text_size_2line = 2131165556;

  /**
   * This is the last field of the run that began at default_navigation_active_text_size. The next
   * field jumps from 2131165557 to 2131166387, a gap of 830.
   */
  public static int design_textinput_caption_translate_y = 2131165557;

  /**
   * This field starts the longest unbroken run in the table: 652 ids stepping by 1, from
   * 2131166387 to 2131167038. The run holds all 614 m3_ fields, and the material_ fields carry on
   * from it without a gap.
   */
  public static int m3_alert_dialog_action_bottom_padding = 2131166387;

  public static int m3_alert_dialog_action_top_padding = 2131166388;

  public static int m3_alert_dialog_corner_size = 2131166389;

  public static int m3_alert_dialog_elevation = 2131166390;

  public static int m3_alert_dialog_icon_margin = 2131166391;

  public static int m3_alert_dialog_icon_size = 2131166392;

  public static int m3_alert_dialog_title_bottom_margin = 2131166393;

  public static int m3_appbar_expanded_title_margin_bottom = 2131166394;

  public static int m3_appbar_expanded_title_margin_horizontal = 2131166395;

  public static int m3_appbar_scrim_height_trigger = 2131166396;

  public static int m3_appbar_scrim_height_trigger_large = 2131166397;

  public static int m3_appbar_scrim_height_trigger_medium = 2131166398;

  public static int m3_appbar_size_compact = 2131166399;

  public static int m3_appbar_size_large = 2131166400;

  public static int m3_appbar_size_large_with_subtitle = 2131166401;

  public static int m3_appbar_size_medium = 2131166402;

  public static int m3_appbar_size_medium_with_subtitle = 2131166403;

  public static int m3_back_progress_bottom_container_max_scale_x_distance = 2131166404;

  public static int m3_back_progress_bottom_container_max_scale_y_distance = 2131166405;

  public static int m3_back_progress_main_container_max_translation_y = 2131166406;

  public static int m3_back_progress_main_container_min_edge_gap = 2131166407;

  public static int m3_back_progress_side_container_max_scale_x_distance_grow = 2131166408;

  public static int m3_back_progress_side_container_max_scale_x_distance_shrink = 2131166409;

  public static int m3_back_progress_side_container_max_scale_y_distance = 2131166410;

  public static int m3_badge_horizontal_offset = 2131166411;

  public static int m3_badge_offset = 2131166412;

  public static int m3_badge_size = 2131166413;

  public static int m3_badge_vertical_offset = 2131166414;

  public static int m3_badge_with_text_horizontal_offset = 2131166415;

  public static int m3_badge_with_text_offset = 2131166416;

  public static int m3_badge_with_text_size = 2131166417;

  public static int m3_badge_with_text_vertical_offset = 2131166418;

  public static int m3_badge_with_text_vertical_padding = 2131166419;

  public static int m3_bottom_nav_item_active_indicator_height = 2131166420;

  public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 2131166421;

  public static int m3_bottom_nav_item_active_indicator_width = 2131166422;

  public static int m3_bottom_nav_item_expanded_active_indicator_height = 2131166423;

  public static int m3_bottom_nav_item_padding_bottom = 2131166424;

  public static int m3_bottom_nav_item_padding_top = 2131166425;

  public static int m3_bottom_nav_min_height = 2131166426;

  public static int m3_bottom_sheet_drag_handle_bottom_padding = 2131166427;

  public static int m3_bottom_sheet_elevation = 2131166428;

  public static int m3_bottom_sheet_modal_elevation = 2131166429;

  public static int m3_bottomappbar_fab_cradle_margin = 2131166430;

  public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 2131166431;

  public static int m3_bottomappbar_fab_cradle_vertical_offset = 2131166432;

  public static int m3_bottomappbar_fab_end_margin = 2131166433;

  public static int m3_bottomappbar_height = 2131166434;

  public static int m3_bottomappbar_horizontal_padding = 2131166435;

  public static int m3_btn_dialog_btn_min_width = 2131166436;

  public static int m3_btn_dialog_btn_spacing = 2131166437;

  public static int m3_btn_disabled_elevation = 2131166438;

  public static int m3_btn_disabled_translation_z = 2131166439;

  public static int m3_btn_elevated_translation_z_hovered = 2131166440;

  public static int m3_btn_elevation = 2131166441;

  public static int m3_btn_icon_btn_padding_left = 2131166442;

  public static int m3_btn_icon_btn_padding_right = 2131166443;

  public static int m3_btn_icon_only_default_padding = 2131166444;

  public static int m3_btn_icon_only_default_size = 2131166445;

  public static int m3_btn_icon_only_icon_padding = 2131166446;

  public static int m3_btn_icon_only_min_width = 2131166447;

  public static int m3_btn_inset = 2131166448;

  public static int m3_btn_max_width = 2131166449;

  public static int m3_btn_padding_bottom = 2131166450;

  public static int m3_btn_padding_left = 2131166451;

  public static int m3_btn_padding_right = 2131166452;

  public static int m3_btn_padding_top = 2131166453;

  public static int m3_btn_stroke_size = 2131166454;

  public static int m3_btn_text_btn_icon_padding_left = 2131166455;

  public static int m3_btn_text_btn_icon_padding_right = 2131166456;

  public static int m3_btn_text_btn_padding_left = 2131166457;

  public static int m3_btn_text_btn_padding_right = 2131166458;

  public static int m3_btn_translation_z_base = 2131166459;

  public static int m3_btn_translation_z_hovered = 2131166460;

  public static int m3_card_disabled_z = 2131166461;

  public static int m3_card_dragged_z = 2131166462;

  public static int m3_card_elevated_disabled_z = 2131166463;

  public static int m3_card_elevated_dragged_z = 2131166464;

  public static int m3_card_elevated_elevation = 2131166465;

  public static int m3_card_elevated_hovered_z = 2131166466;

  public static int m3_card_elevation = 2131166467;

  public static int m3_card_hovered_z = 2131166468;

  public static int m3_card_stroke_width = 2131166469;

  public static int m3_carousel_debug_keyline_width = 2131166470;

  public static int m3_carousel_extra_small_item_size = 2131166471;

  public static int m3_carousel_gone_size = 2131166472;

  public static int m3_carousel_small_item_default_corner_size = 2131166473;

  public static int m3_carousel_small_item_size_max = 2131166474;

  public static int m3_carousel_small_item_size_min = 2131166475;

  public static int m3_chip_checked_hovered_translation_z = 2131166476;

  public static int m3_chip_corner_size = 2131166477;

  public static int m3_chip_disabled_translation_z = 2131166478;

  public static int m3_chip_dragged_translation_z = 2131166479;

  public static int m3_chip_elevated_elevation = 2131166480;

  public static int m3_chip_hovered_translation_z = 2131166481;

  public static int m3_chip_icon_size = 2131166482;

  /**
   * The m3_comp_ group runs from 2131166483 to 2131166832, which is 350 consecutive ids, one for
   * each field in the group. Adding a field in the middle of this group in hand-kept form would
   * break the sorted, step-by-one pattern that the rest of the table follows.
   */
  public static int m3_comp_app_bar_container_elevation = 2131166483;

  public static int m3_comp_app_bar_large_container_height = 2131166484;

  public static int m3_comp_app_bar_large_flexible_container_height = 2131166485;

  public static int m3_comp_app_bar_medium_container_height = 2131166486;

  public static int m3_comp_app_bar_medium_flexible_container_height = 2131166487;

  public static int m3_comp_app_bar_on_scroll_container_elevation = 2131166488;

  public static int m3_comp_app_bar_small_container_height = 2131166489;

  public static int m3_comp_assist_chip_container_height = 2131166490;

  public static int m3_comp_assist_chip_elevated_container_elevation = 2131166491;

  public static int m3_comp_assist_chip_flat_container_elevation = 2131166492;

  public static int m3_comp_assist_chip_flat_outline_width = 2131166493;

  public static int m3_comp_assist_chip_with_icon_icon_size = 2131166494;

  public static int m3_comp_badge_large_size = 2131166495;

  public static int m3_comp_badge_size = 2131166496;

  public static int m3_comp_bottom_app_bar_container_elevation = 2131166497;

  public static int m3_comp_bottom_app_bar_container_height = 2131166498;

  public static int m3_comp_button_elevated_container_elevation = 2131166499;

  public static int m3_comp_button_elevated_disabled_container_elevation = 2131166500;

  public static int m3_comp_button_filled_container_elevation = 2131166501;

  public static int m3_comp_button_filled_disabled_container_elevation = 2131166502;

  public static int m3_comp_button_group_connected_small_between_space = 2131166503;

  public static int m3_comp_button_group_standard_small_between_space = 2131166504;

  public static int m3_comp_button_large_icon_label_space = 2131166505;

  public static int m3_comp_button_large_icon_size = 2131166506;

  public static int m3_comp_button_large_leading_space = 2131166507;

  public static int m3_comp_button_large_outlined_outline_width = 2131166508;

  public static int m3_comp_button_large_trailing_space = 2131166509;

  public static int m3_comp_button_medium_icon_label_space = 2131166510;

  public static int m3_comp_button_medium_icon_size = 2131166511;

  public static int m3_comp_button_medium_leading_space = 2131166512;

  public static int m3_comp_button_medium_outlined_outline_width = 2131166513;

  public static int m3_comp_button_medium_trailing_space = 2131166514;

  public static int m3_comp_button_outlined_focused_state_layer_opacity = 2131166515;

  public static int m3_comp_button_outlined_hovered_state_layer_opacity = 2131166516;

  public static int m3_comp_button_outlined_pressed_state_layer_opacity = 2131166517;

  public static int m3_comp_button_small_icon_label_space = 2131166518;

  public static int m3_comp_button_small_icon_size = 2131166519;

  public static int m3_comp_button_small_leading_space = 2131166520;

  public static int m3_comp_button_small_outlined_outline_width = 2131166521;

  public static int m3_comp_button_small_trailing_space = 2131166522;

  public static int m3_comp_button_text_focused_state_layer_opacity = 2131166523;

  public static int m3_comp_button_text_hovered_state_layer_opacity = 2131166524;

  public static int m3_comp_button_text_pressed_state_layer_opacity = 2131166525;

  public static int m3_comp_button_tonal_container_elevation = 2131166526;

  public static int m3_comp_button_xlarge_icon_label_space = 2131166527;

  public static int m3_comp_button_xlarge_icon_size = 2131166528;

  public static int m3_comp_button_xlarge_leading_space = 2131166529;

  public static int m3_comp_button_xlarge_outlined_outline_width = 2131166530;

  public static int m3_comp_button_xlarge_trailing_space = 2131166531;

  public static int m3_comp_button_xsmall_icon_label_space = 2131166532;

  public static int m3_comp_button_xsmall_icon_size = 2131166533;

  public static int m3_comp_button_xsmall_leading_space = 2131166534;

  public static int m3_comp_button_xsmall_outlined_outline_width = 2131166535;

  public static int m3_comp_button_xsmall_trailing_space = 2131166536;

  public static int m3_comp_checkbox_selected_disabled_container_opacity = 2131166537;

  public static int m3_comp_date_picker_modal_date_today_container_outline_width = 2131166538;

  public static int m3_comp_date_picker_modal_header_container_height = 2131166539;

  public static int m3_comp_date_picker_modal_range_selection_header_container_height = 2131166540;

  public static int m3_comp_divider_thickness = 2131166541;

  public static int m3_comp_elevated_card_container_elevation = 2131166542;

  public static int m3_comp_elevated_card_icon_size = 2131166543;

  public static int m3_comp_extended_fab_large_container_height = 2131166544;

  public static int m3_comp_extended_fab_large_icon_label_space = 2131166545;

  public static int m3_comp_extended_fab_large_icon_size = 2131166546;

  public static int m3_comp_extended_fab_large_leading_space = 2131166547;

  public static int m3_comp_extended_fab_large_trailing_space = 2131166548;

  public static int m3_comp_extended_fab_medium_container_height = 2131166549;

  public static int m3_comp_extended_fab_medium_icon_label_space = 2131166550;

  public static int m3_comp_extended_fab_medium_icon_size = 2131166551;

  public static int m3_comp_extended_fab_medium_leading_space = 2131166552;

  public static int m3_comp_extended_fab_medium_trailing_space = 2131166553;

  public static int m3_comp_extended_fab_primary_container_container_elevation = 2131166554;

  public static int m3_comp_extended_fab_primary_container_focused_container_elevation = 2131166555;

  public static int m3_comp_extended_fab_primary_container_focused_state_layer_opacity = 2131166556;

  public static int m3_comp_extended_fab_primary_container_hovered_container_elevation = 2131166557;

  public static int m3_comp_extended_fab_primary_container_hovered_state_layer_opacity = 2131166558;

  public static int m3_comp_extended_fab_primary_container_pressed_container_elevation = 2131166559;

  public static int m3_comp_extended_fab_primary_container_pressed_state_layer_opacity = 2131166560;

  public static int m3_comp_extended_fab_small_container_height = 2131166561;

  public static int m3_comp_extended_fab_small_icon_label_space = 2131166562;

  public static int m3_comp_extended_fab_small_icon_size = 2131166563;

  public static int m3_comp_extended_fab_small_leading_space = 2131166564;

  public static int m3_comp_extended_fab_small_trailing_space = 2131166565;

  public static int m3_comp_fab_container_height = 2131166566;

  public static int m3_comp_fab_icon_size = 2131166567;

  public static int m3_comp_fab_large_container_height = 2131166568;

  public static int m3_comp_fab_large_icon_size = 2131166569;

  public static int m3_comp_fab_medium_container_height = 2131166570;

  public static int m3_comp_fab_medium_icon_size = 2131166571;

  public static int m3_comp_fab_primary_container_container_elevation = 2131166572;

  public static int m3_comp_fab_primary_container_focused_container_elevation = 2131166573;

  public static int m3_comp_fab_primary_container_focused_state_layer_opacity = 2131166574;

  public static int m3_comp_fab_primary_container_hovered_container_elevation = 2131166575;

  public static int m3_comp_fab_primary_container_hovered_state_layer_opacity = 2131166576;

  public static int m3_comp_fab_primary_container_pressed_container_elevation = 2131166577;

  public static int m3_comp_fab_primary_container_pressed_state_layer_opacity = 2131166578;

  public static int m3_comp_fab_small_container_height = 2131166579;

  public static int m3_comp_fab_small_icon_size = 2131166580;

  public static int m3_comp_filled_autocomplete_menu_container_elevation = 2131166581;

  public static int m3_comp_filled_card_container_elevation = 2131166582;

  public static int m3_comp_filled_card_dragged_state_layer_opacity = 2131166583;

  public static int m3_comp_filled_card_focus_state_layer_opacity = 2131166584;

  public static int m3_comp_filled_card_hover_state_layer_opacity = 2131166585;

  public static int m3_comp_filled_card_icon_size = 2131166586;

  public static int m3_comp_filled_card_pressed_state_layer_opacity = 2131166587;

  public static int m3_comp_filled_text_field_disabled_active_indicator_opacity = 2131166588;

  public static int m3_comp_filter_chip_container_height = 2131166589;

  public static int m3_comp_filter_chip_elevated_container_elevation = 2131166590;

  public static int m3_comp_filter_chip_flat_container_elevation = 2131166591;

  public static int m3_comp_filter_chip_flat_unselected_outline_width = 2131166592;

  public static int m3_comp_filter_chip_with_icon_icon_size = 2131166593;

  public static int m3_comp_icon_button_large_default_leading_space = 2131166594;

  public static int m3_comp_icon_button_large_default_trailing_space = 2131166595;

  public static int m3_comp_icon_button_large_icon_size = 2131166596;

  public static int m3_comp_icon_button_large_narrow_leading_space = 2131166597;

  public static int m3_comp_icon_button_large_narrow_trailing_space = 2131166598;

  public static int m3_comp_icon_button_large_outlined_outline_width = 2131166599;

  public static int m3_comp_icon_button_large_wide_leading_space = 2131166600;

  public static int m3_comp_icon_button_large_wide_trailing_space = 2131166601;

  public static int m3_comp_icon_button_medium_default_leading_space = 2131166602;

  public static int m3_comp_icon_button_medium_default_trailing_space = 2131166603;

  public static int m3_comp_icon_button_medium_icon_size = 2131166604;

  public static int m3_comp_icon_button_medium_narrow_leading_space = 2131166605;

  public static int m3_comp_icon_button_medium_narrow_trailing_space = 2131166606;

  public static int m3_comp_icon_button_medium_outlined_outline_width = 2131166607;

  public static int m3_comp_icon_button_medium_wide_leading_space = 2131166608;

  public static int m3_comp_icon_button_medium_wide_trailing_space = 2131166609;

  public static int m3_comp_icon_button_small_default_leading_space = 2131166610;

  public static int m3_comp_icon_button_small_default_trailing_space = 2131166611;

  public static int m3_comp_icon_button_small_icon_size = 2131166612;

  public static int m3_comp_icon_button_small_narrow_leading_space = 2131166613;

  public static int m3_comp_icon_button_small_narrow_trailing_space = 2131166614;

  public static int m3_comp_icon_button_small_outlined_outline_width = 2131166615;

  public static int m3_comp_icon_button_small_wide_leading_space = 2131166616;

  public static int m3_comp_icon_button_small_wide_trailing_space = 2131166617;

  public static int m3_comp_icon_button_xlarge_default_leading_space = 2131166618;

  public static int m3_comp_icon_button_xlarge_default_trailing_space = 2131166619;

  public static int m3_comp_icon_button_xlarge_icon_size = 2131166620;

  public static int m3_comp_icon_button_xlarge_narrow_leading_space = 2131166621;

  public static int m3_comp_icon_button_xlarge_narrow_trailing_space = 2131166622;

  public static int m3_comp_icon_button_xlarge_outlined_outline_width = 2131166623;

  public static int m3_comp_icon_button_xlarge_wide_leading_space = 2131166624;

  public static int m3_comp_icon_button_xlarge_wide_trailing_space = 2131166625;

  public static int m3_comp_icon_button_xsmall_default_leading_space = 2131166626;

  public static int m3_comp_icon_button_xsmall_default_trailing_space = 2131166627;

  public static int m3_comp_icon_button_xsmall_icon_size = 2131166628;

  public static int m3_comp_icon_button_xsmall_narrow_leading_space = 2131166629;

  public static int m3_comp_icon_button_xsmall_narrow_trailing_space = 2131166630;

  public static int m3_comp_icon_button_xsmall_outlined_outline_width = 2131166631;

  public static int m3_comp_icon_button_xsmall_wide_leading_space = 2131166632;

  public static int m3_comp_icon_button_xsmall_wide_trailing_space = 2131166633;

  public static int m3_comp_input_chip_container_elevation = 2131166634;

  public static int m3_comp_input_chip_container_height = 2131166635;

  public static int m3_comp_input_chip_unselected_outline_width = 2131166636;

  public static int m3_comp_input_chip_with_avatar_avatar_size = 2131166637;

  public static int m3_comp_input_chip_with_leading_icon_leading_icon_size = 2131166638;

  public static int m3_comp_loading_indicator_container_height = 2131166639;

  public static int m3_comp_loading_indicator_container_width = 2131166640;

  public static int m3_comp_menu_container_elevation = 2131166641;

  public static int m3_comp_nav_bar_container_elevation = 2131166642;

  public static int m3_comp_nav_bar_container_height = 2131166643;

  public static int m3_comp_nav_bar_item_active_indicator_icon_label_space = 2131166644;

  public static int m3_comp_nav_bar_item_horizontal_active_indicator_height = 2131166645;

  public static int m3_comp_nav_bar_item_icon_size = 2131166646;

  public static int m3_comp_nav_bar_item_vertical_active_indicator_height = 2131166647;

  public static int m3_comp_nav_bar_item_vertical_active_indicator_width = 2131166648;

  public static int m3_comp_nav_bar_item_vertical_container_between_space = 2131166649;

  public static int m3_comp_nav_rail_collapsed_container_elevation = 2131166650;

  public static int m3_comp_nav_rail_collapsed_container_width = 2131166651;

  public static int m3_comp_nav_rail_collapsed_item_vertical_space = 2131166652;

  public static int m3_comp_nav_rail_collapsed_narrow_container_width = 2131166653;

  public static int m3_comp_nav_rail_collapsed_top_space = 2131166654;

  public static int m3_comp_nav_rail_expanded_container_width_maximum = 2131166655;

  public static int m3_comp_nav_rail_expanded_container_width_minimum = 2131166656;

  public static int m3_comp_nav_rail_item_active_focused_state_layer_opacity = 2131166657;

  public static int m3_comp_nav_rail_item_active_hovered_state_layer_opacity = 2131166658;

  public static int m3_comp_nav_rail_item_active_pressed_state_layer_opacity = 2131166659;

  public static int m3_comp_nav_rail_item_container_height = 2131166660;

  public static int m3_comp_nav_rail_item_container_vertical_space = 2131166661;

  public static int m3_comp_nav_rail_item_header_space_minimum = 2131166662;

  public static int m3_comp_nav_rail_item_horizontal_active_indicator_height = 2131166663;

  public static int m3_comp_nav_rail_item_horizontal_full_width_leading_space = 2131166664;

  public static int m3_comp_nav_rail_item_horizontal_full_width_trailing_space = 2131166665;

  public static int m3_comp_nav_rail_item_horizontal_icon_label_space = 2131166666;

  public static int m3_comp_nav_rail_item_icon_size = 2131166667;

  public static int m3_comp_nav_rail_item_short_container_height = 2131166668;

  public static int m3_comp_nav_rail_item_vertical_active_indicator_height = 2131166669;

  public static int m3_comp_nav_rail_item_vertical_active_indicator_width = 2131166670;

  public static int m3_comp_nav_rail_item_vertical_icon_label_space = 2131166671;

  public static int m3_comp_nav_rail_item_vertical_leading_space = 2131166672;

  public static int m3_comp_nav_rail_item_vertical_trailing_space = 2131166673;

  public static int m3_comp_navigation_drawer_container_width = 2131166674;

  public static int m3_comp_navigation_drawer_focus_state_layer_opacity = 2131166675;

  public static int m3_comp_navigation_drawer_hover_state_layer_opacity = 2131166676;

  public static int m3_comp_navigation_drawer_icon_size = 2131166677;

  public static int m3_comp_navigation_drawer_modal_container_elevation = 2131166678;

  public static int m3_comp_navigation_drawer_pressed_state_layer_opacity = 2131166679;

  public static int m3_comp_navigation_drawer_standard_container_elevation = 2131166680;

  public static int m3_comp_outlined_autocomplete_menu_container_elevation = 2131166681;

  public static int m3_comp_outlined_card_container_elevation = 2131166682;

  public static int m3_comp_outlined_card_disabled_outline_opacity = 2131166683;

  public static int m3_comp_outlined_card_icon_size = 2131166684;

  public static int m3_comp_outlined_card_outline_width = 2131166685;

  public static int m3_comp_outlined_text_field_disabled_input_text_opacity = 2131166686;

  public static int m3_comp_outlined_text_field_disabled_label_text_opacity = 2131166687;

  public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 2131166688;

  public static int m3_comp_outlined_text_field_focus_outline_width = 2131166689;

  public static int m3_comp_outlined_text_field_outline_width = 2131166690;

  public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 2131166691;

  public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 2131166692;

  public static int m3_comp_primary_navigation_tab_active_indicator_height = 2131166693;

  public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 2131166694;

  public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 2131166695;

  public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 2131166696;

  public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 2131166697;

  public static int m3_comp_primary_navigation_tab_with_icon_icon_size = 2131166698;

  public static int m3_comp_progress_indicator_circular_active_indicator_wave_amplitude = 2131166699;

  public static int m3_comp_progress_indicator_circular_active_indicator_wave_wavelength = 2131166700;

  public static int m3_comp_progress_indicator_circular_size = 2131166701;

  public static int m3_comp_progress_indicator_circular_track_active_indicator_space = 2131166702;

  public static int m3_comp_progress_indicator_circular_track_thickness = 2131166703;

  public static int m3_comp_progress_indicator_circular_with_wave_size = 2131166704;

  public static int m3_comp_progress_indicator_linear_active_indicator_wave_amplitude = 2131166705;

  public static int m3_comp_progress_indicator_linear_active_indicator_wave_wavelength = 2131166706;

  public static int m3_comp_progress_indicator_linear_indeterminate_active_indicator_wave_wavelength = 2131166707;

  public static int m3_comp_progress_indicator_linear_stop_indicator_size = 2131166708;

  public static int m3_comp_progress_indicator_linear_track_active_indicator_space = 2131166709;

  public static int m3_comp_progress_indicator_linear_track_thickness = 2131166710;

  public static int m3_comp_radio_button_disabled_selected_icon_opacity = 2131166711;

  public static int m3_comp_radio_button_disabled_unselected_icon_opacity = 2131166712;

  public static int m3_comp_radio_button_selected_focus_state_layer_opacity = 2131166713;

  public static int m3_comp_radio_button_selected_hover_state_layer_opacity = 2131166714;

  public static int m3_comp_radio_button_selected_pressed_state_layer_opacity = 2131166715;

  public static int m3_comp_radio_button_unselected_focus_state_layer_opacity = 2131166716;

  public static int m3_comp_radio_button_unselected_hover_state_layer_opacity = 2131166717;

  public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 2131166718;

  public static int m3_comp_scrim_container_opacity = 2131166719;

  public static int m3_comp_search_bar_avatar_size = 2131166720;

  public static int m3_comp_search_bar_container_elevation = 2131166721;

  public static int m3_comp_search_bar_container_height = 2131166722;

  public static int m3_comp_search_bar_hover_state_layer_opacity = 2131166723;

  public static int m3_comp_search_bar_pressed_state_layer_opacity = 2131166724;

  public static int m3_comp_search_view_container_elevation = 2131166725;

  public static int m3_comp_search_view_docked_header_container_height = 2131166726;

  public static int m3_comp_search_view_full_screen_header_container_height = 2131166727;

  public static int m3_comp_secondary_navigation_tab_active_indicator_height = 2131166728;

  public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 2131166729;

  public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 2131166730;

  public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 2131166731;

  public static int m3_comp_sheet_bottom_docked_drag_handle_height = 2131166732;

  public static int m3_comp_sheet_bottom_docked_drag_handle_width = 2131166733;

  public static int m3_comp_sheet_bottom_docked_modal_container_elevation = 2131166734;

  public static int m3_comp_sheet_bottom_docked_standard_container_elevation = 2131166735;

  public static int m3_comp_sheet_side_docked_container_width = 2131166736;

  public static int m3_comp_sheet_side_docked_modal_container_elevation = 2131166737;

  public static int m3_comp_sheet_side_docked_standard_container_elevation = 2131166738;

  public static int m3_comp_slider_active_handle_height = 2131166739;

  public static int m3_comp_slider_active_handle_leading_space = 2131166740;

  public static int m3_comp_slider_active_handle_width = 2131166741;

  public static int m3_comp_slider_active_stop_indicator_container_opacity = 2131166742;

  public static int m3_comp_slider_disabled_active_track_opacity = 2131166743;

  public static int m3_comp_slider_disabled_handle_opacity = 2131166744;

  public static int m3_comp_slider_disabled_inactive_track_opacity = 2131166745;

  public static int m3_comp_slider_inactive_stop_indicator_container_opacity = 2131166746;

  public static int m3_comp_slider_inactive_track_height = 2131166747;

  public static int m3_comp_slider_large_active_handle_height = 2131166748;

  public static int m3_comp_slider_large_active_track_height = 2131166749;

  public static int m3_comp_slider_large_active_track_shape_leading = 2131166750;

  public static int m3_comp_slider_large_icon_size = 2131166751;

  public static int m3_comp_slider_medium_active_handle_height = 2131166752;

  public static int m3_comp_slider_medium_active_track_height = 2131166753;

  public static int m3_comp_slider_medium_active_track_shape_leading = 2131166754;

  public static int m3_comp_slider_medium_icon_size = 2131166755;

  public static int m3_comp_slider_small_active_handle_height = 2131166756;

  public static int m3_comp_slider_small_active_track_height = 2131166757;

  public static int m3_comp_slider_small_active_track_shape_leading = 2131166758;

  public static int m3_comp_slider_stop_indicator_size = 2131166759;

  public static int m3_comp_slider_value_indicator_active_bottom_space = 2131166760;

  public static int m3_comp_slider_xlarge_active_handle_height = 2131166761;

  public static int m3_comp_slider_xlarge_active_track_height = 2131166762;

  public static int m3_comp_slider_xlarge_active_track_shape_leading = 2131166763;

  public static int m3_comp_slider_xlarge_icon_size = 2131166764;

  public static int m3_comp_slider_xsmall_active_handle_height = 2131166765;

  public static int m3_comp_slider_xsmall_active_track_height = 2131166766;

  public static int m3_comp_slider_xsmall_active_track_shape_leading = 2131166767;

  public static int m3_comp_snackbar_container_elevation = 2131166768;

  public static int m3_comp_split_button_large_leading_button_leading_space = 2131166769;

  public static int m3_comp_split_button_large_leading_button_trailing_space = 2131166770;

  public static int m3_comp_split_button_large_trailing_button_icon_size = 2131166771;

  public static int m3_comp_split_button_large_trailing_button_leading_space = 2131166772;

  public static int m3_comp_split_button_large_trailing_button_trailing_space = 2131166773;

  public static int m3_comp_split_button_medium_leading_button_leading_space = 2131166774;

  public static int m3_comp_split_button_medium_leading_button_trailing_space = 2131166775;

  public static int m3_comp_split_button_medium_trailing_button_icon_size = 2131166776;

  public static int m3_comp_split_button_medium_trailing_button_leading_space = 2131166777;

  public static int m3_comp_split_button_medium_trailing_button_trailing_space = 2131166778;

  public static int m3_comp_split_button_small_leading_button_leading_space = 2131166779;

  public static int m3_comp_split_button_small_leading_button_trailing_space = 2131166780;

  public static int m3_comp_split_button_small_trailing_button_icon_size = 2131166781;

  public static int m3_comp_split_button_small_trailing_button_leading_space = 2131166782;

  public static int m3_comp_split_button_small_trailing_button_trailing_space = 2131166783;

  public static int m3_comp_split_button_xlarge_leading_button_leading_space = 2131166784;

  public static int m3_comp_split_button_xlarge_leading_button_trailing_space = 2131166785;

  public static int m3_comp_split_button_xlarge_trailing_button_icon_size = 2131166786;

  public static int m3_comp_split_button_xlarge_trailing_button_leading_space = 2131166787;

  public static int m3_comp_split_button_xlarge_trailing_button_trailing_space = 2131166788;

  public static int m3_comp_split_button_xsmall_leading_button_leading_space = 2131166789;

  public static int m3_comp_split_button_xsmall_leading_button_trailing_space = 2131166790;

  public static int m3_comp_split_button_xsmall_trailing_button_icon_size = 2131166791;

  public static int m3_comp_split_button_xsmall_trailing_button_leading_space = 2131166792;

  public static int m3_comp_split_button_xsmall_trailing_button_trailing_space = 2131166793;

  public static int m3_comp_suggestion_chip_container_height = 2131166794;

  public static int m3_comp_suggestion_chip_elevated_container_elevation = 2131166795;

  public static int m3_comp_suggestion_chip_flat_container_elevation = 2131166796;

  public static int m3_comp_suggestion_chip_flat_outline_width = 2131166797;

  public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 2131166798;

  public static int m3_comp_switch_disabled_selected_handle_opacity = 2131166799;

  public static int m3_comp_switch_disabled_selected_icon_opacity = 2131166800;

  public static int m3_comp_switch_disabled_track_opacity = 2131166801;

  public static int m3_comp_switch_disabled_unselected_handle_opacity = 2131166802;

  public static int m3_comp_switch_disabled_unselected_icon_opacity = 2131166803;

  public static int m3_comp_switch_selected_focus_state_layer_opacity = 2131166804;

  public static int m3_comp_switch_selected_hover_state_layer_opacity = 2131166805;

  public static int m3_comp_switch_selected_pressed_state_layer_opacity = 2131166806;

  public static int m3_comp_switch_track_height = 2131166807;

  public static int m3_comp_switch_track_width = 2131166808;

  public static int m3_comp_switch_unselected_focus_state_layer_opacity = 2131166809;

  public static int m3_comp_switch_unselected_hover_state_layer_opacity = 2131166810;

  public static int m3_comp_switch_unselected_pressed_state_layer_opacity = 2131166811;

  public static int m3_comp_time_input_time_input_field_focus_outline_width = 2131166812;

  public static int m3_comp_time_picker_container_elevation = 2131166813;

  public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 2131166814;

  public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 2131166815;

  public static int m3_comp_time_picker_period_selector_outline_width = 2131166816;

  public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 2131166817;

  public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 2131166818;

  public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 2131166819;

  public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 2131166820;

  public static int m3_comp_toolbar_docked_container_height = 2131166821;

  public static int m3_comp_toolbar_docked_container_leading_space = 2131166822;

  public static int m3_comp_toolbar_docked_container_trailing_space = 2131166823;

  public static int m3_comp_toolbar_floating_container_elevation = 2131166824;

  public static int m3_comp_toolbar_floating_container_leading_space = 2131166825;

  public static int m3_comp_toolbar_floating_container_trailing_space = 2131166826;

  public static int m3_comp_toolbar_floating_horizontal_container_height = 2131166827;

  public static int m3_comp_toolbar_floating_vertical_container_width = 2131166828;

  public static int m3_comp_toolbar_standard_disabled_icon_opacity = 2131166829;

  public static int m3_comp_toolbar_standard_disabled_label_text_opacity = 2131166830;

  public static int m3_comp_toolbar_vibrant_disabled_icon_opacity = 2131166831;

  public static int m3_comp_toolbar_vibrant_disabled_label_text_opacity = 2131166832;

  public static int m3_datepicker_elevation = 2131166833;

  public static int m3_divider_heavy_thickness = 2131166834;

  public static int m3_extended_fab_bottom_padding = 2131166835;

  public static int m3_extended_fab_disabled_elevation = 2131166836;

  public static int m3_extended_fab_disabled_translation_z = 2131166837;

  public static int m3_extended_fab_end_padding = 2131166838;

  public static int m3_extended_fab_icon_padding = 2131166839;

  public static int m3_extended_fab_min_height = 2131166840;

  public static int m3_extended_fab_start_padding = 2131166841;

  public static int m3_extended_fab_top_padding = 2131166842;

  public static int m3_extended_fab_translation_z_base = 2131166843;

  public static int m3_extended_fab_translation_z_focused = 2131166844;

  public static int m3_extended_fab_translation_z_hovered = 2131166845;

  public static int m3_extended_fab_translation_z_pressed = 2131166846;

  public static int m3_fab_border_width = 2131166847;

  public static int m3_fab_corner_size = 2131166848;

  public static int m3_fab_disabled_elevation = 2131166849;

  public static int m3_fab_disabled_translation_z = 2131166850;

  public static int m3_fab_translation_z_base = 2131166851;

  public static int m3_fab_translation_z_focused = 2131166852;

  public static int m3_fab_translation_z_hovered = 2131166853;

  public static int m3_fab_translation_z_pressed = 2131166854;

  public static int m3_floatingtoolbar_min_height = 2131166855;

  public static int m3_floatingtoolbar_min_width = 2131166856;

  public static int m3_large_fab_max_image_size = 2131166857;

  public static int m3_large_fab_size = 2131166858;

  public static int m3_large_text_vertical_offset_adjustment = 2131166859;

  public static int m3_loading_indicator_container_size = 2131166860;

  public static int m3_loading_indicator_shape_size = 2131166861;

  public static int m3_menu_elevation = 2131166862;

  public static int m3_multiline_hint_filled_text_extra_space = 2131166863;

  public static int m3_nav_badge_with_text_vertical_offset = 2131166864;

  public static int m3_navigation_content_horizontal_margin = 2131166865;

  public static int m3_navigation_divider_bottom_margin = 2131166866;

  public static int m3_navigation_divider_top_margin = 2131166867;

  public static int m3_navigation_drawer_layout_corner_size = 2131166868;

  public static int m3_navigation_item_active_indicator_label_padding = 2131166869;

  public static int m3_navigation_item_expanded_active_indicator_height_default = 2131166870;

  public static int m3_navigation_item_horizontal_padding = 2131166871;

  public static int m3_navigation_item_icon_padding = 2131166872;

  public static int m3_navigation_item_leading_trailing_space = 2131166873;

  public static int m3_navigation_item_shape_inset_bottom = 2131166874;

  public static int m3_navigation_item_shape_inset_end = 2131166875;

  public static int m3_navigation_item_shape_inset_start = 2131166876;

  public static int m3_navigation_item_shape_inset_top = 2131166877;

  public static int m3_navigation_item_vertical_padding = 2131166878;

  public static int m3_navigation_menu_divider_horizontal_padding = 2131166879;

  public static int m3_navigation_menu_headline_horizontal_padding = 2131166880;

  public static int m3_navigation_rail_default_width = 2131166881;

  public static int m3_navigation_rail_elevation = 2131166882;

  public static int m3_navigation_rail_expanded_active_indicator_height = 2131166883;

  public static int m3_navigation_rail_expanded_item_spacing = 2131166884;

  public static int m3_navigation_rail_expanded_leading_trailing_space = 2131166885;

  public static int m3_navigation_rail_icon_label_horizontal_padding = 2131166886;

  public static int m3_navigation_rail_icon_label_padding = 2131166887;

  public static int m3_navigation_rail_icon_size = 2131166888;

  public static int m3_navigation_rail_item_active_indicator_height = 2131166889;

  public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 2131166890;

  public static int m3_navigation_rail_item_active_indicator_width = 2131166891;

  public static int m3_navigation_rail_item_min_height = 2131166892;

  public static int m3_navigation_rail_item_padding_bottom = 2131166893;

  public static int m3_navigation_rail_item_padding_bottom_with_large_font = 2131166894;

  public static int m3_navigation_rail_item_padding_top = 2131166895;

  public static int m3_navigation_rail_item_padding_top_with_large_font = 2131166896;

  public static int m3_navigation_rail_label_padding_horizontal = 2131166897;

  public static int m3_navigation_rail_max_expanded_width = 2131166898;

  public static int m3_navigation_rail_min_expanded_width = 2131166899;

  public static int m3_navigation_subheader_horizontal_padding = 2131166900;

  public static int m3_navigation_subheader_top_margin = 2131166901;

  public static int m3_navigation_subheader_vertical_padding = 2131166902;

  public static int m3_ripple_default_alpha = 2131166903;

  public static int m3_ripple_focused_alpha = 2131166904;

  public static int m3_ripple_hovered_alpha = 2131166905;

  public static int m3_ripple_pressed_alpha = 2131166906;

  public static int m3_ripple_selectable_pressed_alpha = 2131166907;

  public static int m3_searchbar_elevation = 2131166908;

  public static int m3_searchbar_height = 2131166909;

  public static int m3_searchbar_margin_horizontal = 2131166910;

  public static int m3_searchbar_margin_vertical = 2131166911;

  public static int m3_searchbar_outlined_stroke_width = 2131166912;

  public static int m3_searchbar_padding_start = 2131166913;

  public static int m3_searchbar_text_margin_start_no_navigation_icon = 2131166914;

  public static int m3_searchbar_text_size = 2131166915;

  public static int m3_searchview_divider_size = 2131166916;

  public static int m3_searchview_elevation = 2131166917;

  public static int m3_searchview_height = 2131166918;

  public static int m3_side_sheet_margin_detached = 2131166919;

  public static int m3_side_sheet_modal_elevation = 2131166920;

  public static int m3_side_sheet_standard_elevation = 2131166921;

  public static int m3_side_sheet_width = 2131166922;

  public static int m3_simple_item_color_hovered_alpha = 2131166923;

  public static int m3_simple_item_color_selected_alpha = 2131166924;

  public static int m3_slider_thumb_elevation = 2131166925;

  public static int m3_slider_track_icon_padding = 2131166926;

  public static int m3_small_fab_max_image_size = 2131166927;

  public static int m3_small_fab_size = 2131166928;

  public static int m3_snackbar_action_text_color_alpha = 2131166929;

  public static int m3_snackbar_margin = 2131166930;

  /**
   * The m3_sys_ fields cover elevation levels, easing control points, spring settings, shape
   * corners and state-layer opacity. They still sit in the same ascending run as the m3_comp_
   * fields above, with no break in the ids.
   */
  public static int m3_sys_elevation_level0 = 2131166931;

  public static int m3_sys_elevation_level1 = 2131166932;

  public static int m3_sys_elevation_level2 = 2131166933;

  public static int m3_sys_elevation_level3 = 2131166934;

  public static int m3_sys_elevation_level4 = 2131166935;

  public static int m3_sys_elevation_level5 = 2131166936;

  public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 2131166937;

  public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 2131166938;

  public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 2131166939;

  public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 2131166940;

  public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 2131166941;

  public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 2131166942;

  public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 2131166943;

  public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 2131166944;

  public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 2131166945;

  public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 2131166946;

  public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 2131166947;

  public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 2131166948;

  public static int m3_sys_motion_easing_legacy_control_x1 = 2131166949;

  public static int m3_sys_motion_easing_legacy_control_x2 = 2131166950;

  public static int m3_sys_motion_easing_legacy_control_y1 = 2131166951;

  public static int m3_sys_motion_easing_legacy_control_y2 = 2131166952;

  public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 2131166953;

  public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 2131166954;

  public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 2131166955;

  public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 2131166956;

  public static int m3_sys_motion_easing_linear_control_x1 = 2131166957;

  public static int m3_sys_motion_easing_linear_control_x2 = 2131166958;

  public static int m3_sys_motion_easing_linear_control_y1 = 2131166959;

  public static int m3_sys_motion_easing_linear_control_y2 = 2131166960;

  public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 2131166961;

  public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 2131166962;

  public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 2131166963;

  public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 2131166964;

  public static int m3_sys_motion_easing_standard_control_x1 = 2131166965;

  public static int m3_sys_motion_easing_standard_control_x2 = 2131166966;

  public static int m3_sys_motion_easing_standard_control_y1 = 2131166967;

  public static int m3_sys_motion_easing_standard_control_y2 = 2131166968;

  public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 2131166969;

  public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 2131166970;

  public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 2131166971;

  public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 2131166972;

  public static int m3_sys_motion_standard_spring_default_effects_damping = 2131166973;

  public static int m3_sys_motion_standard_spring_default_effects_stiffness = 2131166974;

  public static int m3_sys_motion_standard_spring_default_spatial_damping = 2131166975;

  public static int m3_sys_motion_standard_spring_default_spatial_stiffness = 2131166976;

  public static int m3_sys_motion_standard_spring_fast_effects_damping = 2131166977;

  public static int m3_sys_motion_standard_spring_fast_effects_stiffness = 2131166978;

  public static int m3_sys_motion_standard_spring_fast_spatial_damping = 2131166979;

  public static int m3_sys_motion_standard_spring_fast_spatial_stiffness = 2131166980;

  public static int m3_sys_motion_standard_spring_slow_effects_damping = 2131166981;

  public static int m3_sys_motion_standard_spring_slow_effects_stiffness = 2131166982;

  public static int m3_sys_motion_standard_spring_slow_spatial_damping = 2131166983;

  public static int m3_sys_motion_standard_spring_slow_spatial_stiffness = 2131166984;

  public static int m3_sys_shape_corner_value_extra_extra_large = 2131166985;

  public static int m3_sys_shape_corner_value_extra_large = 2131166986;

  public static int m3_sys_shape_corner_value_extra_large_increased = 2131166987;

  public static int m3_sys_shape_corner_value_extra_small = 2131166988;

  public static int m3_sys_shape_corner_value_large = 2131166989;

  public static int m3_sys_shape_corner_value_large_increased = 2131166990;

  public static int m3_sys_shape_corner_value_medium = 2131166991;

  public static int m3_sys_shape_corner_value_none = 2131166992;

  public static int m3_sys_shape_corner_value_small = 2131166993;

  public static int m3_sys_state_dragged_state_layer_opacity = 2131166994;

  public static int m3_sys_state_focus_state_layer_opacity = 2131166995;

  public static int m3_sys_state_hover_state_layer_opacity = 2131166996;

  public static int m3_sys_state_pressed_state_layer_opacity = 2131166997;

  public static int m3_timepicker_display_stroke_width = 2131166998;

  public static int m3_timepicker_window_elevation = 2131166999;

  /**
   * This is the last m3_ field, at 2131167000. The next field, material_bottom_sheet_max_width,
   * takes 2131167001, so the run keeps going across the change of prefix.
   */
  public static int m3_toolbar_text_size_title = 2131167000;

  /**
   * The material_ fields are 38 consecutive ids, 2131167001 to 2131167038, and end the long run
   * that started with the first m3_ field.
   */
  public static int material_bottom_sheet_max_width = 2131167001;

  public static int material_clock_display_height = 2131167002;

  public static int material_clock_display_padding = 2131167003;

  public static int material_clock_display_width = 2131167004;

  public static int material_clock_face_margin_bottom = 2131167005;

  public static int material_clock_face_margin_top = 2131167006;

  public static int material_clock_hand_center_dot_radius = 2131167007;

  public static int material_clock_hand_padding = 2131167008;

  public static int material_clock_hand_stroke_width = 2131167009;

  public static int material_clock_number_text_size = 2131167010;

  public static int material_clock_period_toggle_height = 2131167011;

  public static int material_clock_period_toggle_horizontal_gap = 2131167012;

  public static int material_clock_period_toggle_vertical_gap = 2131167013;

  public static int material_clock_period_toggle_width = 2131167014;

  public static int material_clock_size = 2131167015;

  public static int material_cursor_inset = 2131167016;

  public static int material_cursor_width = 2131167017;

  public static int material_divider_thickness = 2131167018;

  public static int material_emphasis_disabled = 2131167019;

  public static int material_emphasis_disabled_background = 2131167020;

  public static int material_emphasis_high_type = 2131167021;

  public static int material_emphasis_medium = 2131167022;

  public static int material_filled_edittext_font_1_3_padding_bottom = 2131167023;

  public static int material_filled_edittext_font_1_3_padding_top = 2131167024;

  public static int material_filled_edittext_font_2_0_padding_bottom = 2131167025;

  public static int material_filled_edittext_font_2_0_padding_top = 2131167026;

  public static int material_font_1_3_box_collapsed_padding_top = 2131167027;

  public static int material_font_2_0_box_collapsed_padding_top = 2131167028;

  public static int material_helper_text_default_padding_top = 2131167029;

  public static int material_helper_text_font_1_3_padding_horizontal = 2131167030;

  public static int material_helper_text_font_1_3_padding_top = 2131167031;

  public static int material_input_text_to_prefix_suffix_padding = 2131167032;

  public static int material_textinput_default_width = 2131167033;

  public static int material_textinput_max_width = 2131167034;

  public static int material_textinput_min_width = 2131167035;

  public static int material_textinput_min_width_with_label = 2131167036;

  public static int material_time_picker_minimum_screen_height = 2131167037;

  public static int material_time_picker_minimum_screen_width = 2131167038;

  /**
   * The value jumps here from 2131167038 to 2131167176, a gap of 138. A new unbroken run begins:
   * all 197 mtrl_ fields, stepping by 1 up to 2131167372.
   */
  public static int mtrl_alert_dialog_background_inset_bottom = 2131167176;

  public static int mtrl_alert_dialog_background_inset_end = 2131167177;

  public static int mtrl_alert_dialog_background_inset_start = 2131167178;

  public static int mtrl_alert_dialog_background_inset_top = 2131167179;

  public static int mtrl_alert_dialog_picker_background_inset = 2131167180;

  public static int mtrl_badge_horizontal_edge_offset = 2131167181;

  public static int mtrl_badge_long_text_horizontal_padding = 2131167182;

  public static int mtrl_badge_size = 2131167183;

  public static int mtrl_badge_text_horizontal_edge_offset = 2131167184;

  public static int mtrl_badge_text_size = 2131167185;

  public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131167186;

  public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131167187;

  public static int mtrl_badge_with_text_size = 2131167188;

  /**
   * The name mixes camelCase into the otherwise snake_case table. Callers must spell it exactly
   * this way, since Java field names are case-sensitive. The same is true of the mtrl_tooltip_
   * fields further down.
   */
  public static int mtrl_bottomappbar_fabOffsetEndMode = 2131167189;

  public static int mtrl_bottomappbar_fab_bottom_margin = 2131167190;

  public static int mtrl_bottomappbar_fab_cradle_margin = 2131167191;

  public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131167192;

  public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131167193;

  public static int mtrl_bottomappbar_height = 2131167194;

  public static int mtrl_btn_corner_radius = 2131167195;

  public static int mtrl_btn_dialog_btn_min_width = 2131167196;

  public static int mtrl_btn_disabled_elevation = 2131167197;

  public static int mtrl_btn_disabled_z = 2131167198;

  public static int mtrl_btn_elevation = 2131167199;

  public static int mtrl_btn_focused_z = 2131167200;

  public static int mtrl_btn_hovered_z = 2131167201;

  public static int mtrl_btn_icon_btn_padding_left = 2131167202;

  public static int mtrl_btn_icon_padding = 2131167203;

  public static int mtrl_btn_inset = 2131167204;

  public static int mtrl_btn_letter_spacing = 2131167205;

  public static int mtrl_btn_max_width = 2131167206;

  public static int mtrl_btn_padding_bottom = 2131167207;

  public static int mtrl_btn_padding_left = 2131167208;

  public static int mtrl_btn_padding_right = 2131167209;

  public static int mtrl_btn_padding_top = 2131167210;

  public static int mtrl_btn_pressed_z = 2131167211;

  public static int mtrl_btn_snackbar_margin_horizontal = 2131167212;

  public static int mtrl_btn_stroke_size = 2131167213;

  public static int mtrl_btn_text_btn_icon_padding = 2131167214;

  public static int mtrl_btn_text_btn_padding_left = 2131167215;

  public static int mtrl_btn_text_btn_padding_right = 2131167216;

  public static int mtrl_btn_text_size = 2131167217;

  public static int mtrl_btn_z = 2131167218;

  public static int mtrl_calendar_action_confirm_button_min_width = 2131167219;

  public static int mtrl_calendar_action_height = 2131167220;

  public static int mtrl_calendar_action_padding = 2131167221;

  public static int mtrl_calendar_bottom_padding = 2131167222;

  public static int mtrl_calendar_content_padding = 2131167223;

  public static int mtrl_calendar_day_corner = 2131167224;

  public static int mtrl_calendar_day_height = 2131167225;

  public static int mtrl_calendar_day_horizontal_padding = 2131167226;

  public static int mtrl_calendar_day_today_stroke = 2131167227;

  public static int mtrl_calendar_day_vertical_padding = 2131167228;

  public static int mtrl_calendar_day_width = 2131167229;

  public static int mtrl_calendar_days_of_week_height = 2131167230;

  public static int mtrl_calendar_dialog_background_inset = 2131167231;

  public static int mtrl_calendar_header_content_padding = 2131167232;

  public static int mtrl_calendar_header_content_padding_fullscreen = 2131167233;

  public static int mtrl_calendar_header_divider_thickness = 2131167234;

  public static int mtrl_calendar_header_height = 2131167235;

  public static int mtrl_calendar_header_height_fullscreen = 2131167236;

  public static int mtrl_calendar_header_selection_line_height = 2131167237;

  public static int mtrl_calendar_header_text_padding = 2131167238;

  public static int mtrl_calendar_header_toggle_margin_bottom = 2131167239;

  public static int mtrl_calendar_header_toggle_margin_top = 2131167240;

  public static int mtrl_calendar_landscape_header_width = 2131167241;

  public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131167242;

  public static int mtrl_calendar_month_horizontal_padding = 2131167243;

  public static int mtrl_calendar_month_vertical_padding = 2131167244;

  public static int mtrl_calendar_navigation_bottom_padding = 2131167245;

  public static int mtrl_calendar_navigation_height = 2131167246;

  public static int mtrl_calendar_navigation_top_padding = 2131167247;

  public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131167248;

  public static int mtrl_calendar_selection_text_baseline_to_bottom = 2131167249;

  public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131167250;

  public static int mtrl_calendar_selection_text_baseline_to_top = 2131167251;

  public static int mtrl_calendar_text_input_padding_top = 2131167252;

  public static int mtrl_calendar_title_baseline_to_top = 2131167253;

  public static int mtrl_calendar_title_baseline_to_top_fullscreen = 2131167254;

  public static int mtrl_calendar_year_corner = 2131167255;

  public static int mtrl_calendar_year_height = 2131167256;

  public static int mtrl_calendar_year_horizontal_padding = 2131167257;

  public static int mtrl_calendar_year_vertical_padding = 2131167258;

  public static int mtrl_calendar_year_width = 2131167259;

  public static int mtrl_card_checked_icon_margin = 2131167260;

  public static int mtrl_card_checked_icon_size = 2131167261;

  public static int mtrl_card_corner_radius = 2131167262;

  public static int mtrl_card_dragged_z = 2131167263;

  public static int mtrl_card_elevation = 2131167264;

  public static int mtrl_card_spacing = 2131167265;

  public static int mtrl_chip_pressed_translation_z = 2131167266;

  public static int mtrl_chip_text_size = 2131167267;

  public static int mtrl_exposed_dropdown_menu_popup_elevation = 2131167268;

  public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131167269;

  public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131167270;

  public static int mtrl_extended_fab_bottom_padding = 2131167271;

  public static int mtrl_extended_fab_disabled_elevation = 2131167272;

  public static int mtrl_extended_fab_disabled_translation_z = 2131167273;

  public static int mtrl_extended_fab_elevation = 2131167274;

  public static int mtrl_extended_fab_end_padding = 2131167275;

  public static int mtrl_extended_fab_end_padding_icon = 2131167276;

  public static int mtrl_extended_fab_icon_size = 2131167277;

  public static int mtrl_extended_fab_icon_text_spacing = 2131167278;

  public static int mtrl_extended_fab_min_height = 2131167279;

  public static int mtrl_extended_fab_min_width = 2131167280;

  public static int mtrl_extended_fab_start_padding = 2131167281;

  public static int mtrl_extended_fab_start_padding_icon = 2131167282;

  public static int mtrl_extended_fab_top_padding = 2131167283;

  public static int mtrl_extended_fab_translation_z_base = 2131167284;

  public static int mtrl_extended_fab_translation_z_hovered_focused = 2131167285;

  public static int mtrl_extended_fab_translation_z_pressed = 2131167286;

  public static int mtrl_fab_elevation = 2131167287;

  public static int mtrl_fab_min_touch_target = 2131167288;

  public static int mtrl_fab_translation_z_hovered_focused = 2131167289;

  public static int mtrl_fab_translation_z_pressed = 2131167290;

  public static int mtrl_high_ripple_default_alpha = 2131167291;

  public static int mtrl_high_ripple_focused_alpha = 2131167292;

  public static int mtrl_high_ripple_hovered_alpha = 2131167293;

  public static int mtrl_high_ripple_pressed_alpha = 2131167294;

  public static int mtrl_low_ripple_default_alpha = 2131167295;

  public static int mtrl_low_ripple_focused_alpha = 2131167296;

  public static int mtrl_low_ripple_hovered_alpha = 2131167297;

  public static int mtrl_low_ripple_pressed_alpha = 2131167298;

  public static int mtrl_min_touch_target_size = 2131167299;

  public static int mtrl_navigation_bar_item_default_icon_size = 2131167300;

  public static int mtrl_navigation_bar_item_default_margin = 2131167301;

  public static int mtrl_navigation_elevation = 2131167302;

  public static int mtrl_navigation_item_horizontal_padding = 2131167303;

  public static int mtrl_navigation_item_icon_padding = 2131167304;

  public static int mtrl_navigation_item_icon_size = 2131167305;

  public static int mtrl_navigation_item_shape_horizontal_margin = 2131167306;

  public static int mtrl_navigation_item_shape_vertical_margin = 2131167307;

  public static int mtrl_navigation_rail_active_text_size = 2131167308;

  public static int mtrl_navigation_rail_compact_width = 2131167309;

  public static int mtrl_navigation_rail_default_width = 2131167310;

  public static int mtrl_navigation_rail_elevation = 2131167311;

  public static int mtrl_navigation_rail_icon_margin = 2131167312;

  public static int mtrl_navigation_rail_icon_size = 2131167313;

  public static int mtrl_navigation_rail_margin = 2131167314;

  public static int mtrl_navigation_rail_text_bottom_margin = 2131167315;

  public static int mtrl_navigation_rail_text_size = 2131167316;

  public static int mtrl_progress_circular_inset = 2131167317;

  public static int mtrl_progress_circular_inset_extra_small = 2131167318;

  public static int mtrl_progress_circular_inset_medium = 2131167319;

  public static int mtrl_progress_circular_inset_small = 2131167320;

  public static int mtrl_progress_circular_radius = 2131167321;

  public static int mtrl_progress_circular_size = 2131167322;

  public static int mtrl_progress_circular_size_extra_small = 2131167323;

  public static int mtrl_progress_circular_size_medium = 2131167324;

  public static int mtrl_progress_circular_size_small = 2131167325;

  public static int mtrl_progress_circular_track_thickness_extra_small = 2131167326;

  public static int mtrl_progress_circular_track_thickness_medium = 2131167327;

  public static int mtrl_progress_circular_track_thickness_small = 2131167328;

  public static int mtrl_progress_indicator_full_rounded_corner_radius = 2131167329;

  public static int mtrl_progress_track_thickness = 2131167330;

  public static int mtrl_shape_corner_size_large_component = 2131167331;

  public static int mtrl_shape_corner_size_medium_component = 2131167332;

  public static int mtrl_shape_corner_size_small_component = 2131167333;

  public static int mtrl_slider_halo_radius = 2131167334;

  public static int mtrl_slider_label_padding = 2131167335;

  public static int mtrl_slider_label_radius = 2131167336;

  public static int mtrl_slider_label_square_side = 2131167337;

  public static int mtrl_slider_thumb_elevation = 2131167338;

  public static int mtrl_slider_thumb_radius = 2131167339;

  public static int mtrl_slider_tick_min_spacing = 2131167340;

  public static int mtrl_slider_tick_radius = 2131167341;

  public static int mtrl_slider_track_height = 2131167342;

  public static int mtrl_slider_track_side_padding = 2131167343;

  public static int mtrl_slider_widget_height = 2131167344;

  public static int mtrl_snackbar_action_text_color_alpha = 2131167345;

  public static int mtrl_snackbar_background_corner_radius = 2131167346;

  public static int mtrl_snackbar_background_overlay_color_alpha = 2131167347;

  public static int mtrl_snackbar_margin = 2131167348;

  public static int mtrl_snackbar_message_margin_horizontal = 2131167349;

  public static int mtrl_snackbar_padding_horizontal = 2131167350;

  public static int mtrl_switch_text_padding = 2131167351;

  public static int mtrl_switch_thumb_elevation = 2131167352;

  public static int mtrl_switch_thumb_icon_size = 2131167353;

  public static int mtrl_switch_thumb_size = 2131167354;

  public static int mtrl_switch_track_height = 2131167355;

  public static int mtrl_switch_track_width = 2131167356;

  public static int mtrl_textinput_box_corner_radius_medium = 2131167357;

  public static int mtrl_textinput_box_corner_radius_small = 2131167358;

  public static int mtrl_textinput_box_label_cutout_padding = 2131167359;

  public static int mtrl_textinput_box_stroke_width_default = 2131167360;

  public static int mtrl_textinput_box_stroke_width_focused = 2131167361;

  public static int mtrl_textinput_counter_margin_start = 2131167362;

  public static int mtrl_textinput_end_icon_margin_start = 2131167363;

  public static int mtrl_textinput_outline_box_expanded_padding = 2131167364;

  public static int mtrl_textinput_start_icon_margin_end = 2131167365;

  public static int mtrl_toolbar_default_height = 2131167366;

  public static int mtrl_tooltip_arrowSize = 2131167367;

  public static int mtrl_tooltip_cornerSize = 2131167368;

  public static int mtrl_tooltip_minHeight = 2131167369;

  public static int mtrl_tooltip_minWidth = 2131167370;

  public static int mtrl_tooltip_padding = 2131167371;

  /**
   * This is the last and highest id in the table, 2131167372. A new field placed after it in name
   * order would keep the ascending pattern only if its value were higher than this one.
   */
  public static int mtrl_transition_shared_axis_slide_distance = 2131167372;
}
