/*
 * Maps each name to a fixed int through public static fields of one final class; the values are
 * distinct and rise in declaration order from 2131755008 to 2131755029.
 */
package app.res;

public final class DrawableRes {
  /**
   * Like every field here, it is static but not final, so it is not a compile-time constant: it
   * cannot be a switch case label, and any write to it is seen by every later reader.
   */
  public static int achievement_v2_badge_locked = 2131755008;

  public static int achievement_v2_badge_placeholder_daily = 2131755009;

  public static int achievement_v2_badge_placeholder_normal = 2131755010;

  public static int achievement_v2_badge_placeholder_weekly = 2131755011;

  public static int achievement_v2_badge_shadow_normal = 2131755012;

  public static int achievement_v2_badge_shadow_weekly = 2131755013;

  public static int achievement_v2_badge_stage_shadow = 2131755014;

  public static int achievement_v2_detail_stage_connect_img_0 = 2131755015;

  public static int achievement_v2_detail_stage_connect_img_1 = 2131755016;

  public static int achievement_v2_list_bg_beam = 2131755017;

  public static int achievement_v2_list_bg_light = 2131755018;

  public static int achievement_v2_list_bg_purple = 2131755019;

  public static int achievement_v2_list_daily_head_timer = 2131755020;

  public static int achievement_v2_list_my_badges_head_wheat = 2131755021;

  public static int achievement_v2_list_none_icon = 2131755022;

  public static int achievement_v2_reward_pic = 2131755023;

  public static int ic_launcher = 2131755028;

  public static int ic_launcher_round = 2131755029;
}
