/*
 * Assigns each name a distinct int through public static fields of one final class; the values
 * climb in declaration order from 2131886081 to 2131886119, with some values in that span held by
 * no field.
 */
package app.res;

public final class RawRes {
  public static int bgm = 2131886081;

  public static int bgm_new = 2131886082;

  public static int bgm_aldatix = 2131886083;

  public static int calm_3 = 2131886084;

  public static int complete_pattle_progress = 2131886087;

  public static int draw_stuck_incentive_effect_sound_0 = 2131886088;

  public static int finish_a = 2131886089;

  public static int focus_2 = 2131886092;

  /**
   * num_a through num_d take the four consecutive values 2131886102 to 2131886105.
   */
  public static int num_a = 2131886102;

  public static int num_b = 2131886103;

  public static int num_c = 2131886104;

  public static int num_d = 2131886105;

  public static int scene_video = 2131886113;

  public static int scene_video_land = 2131886114;

  public static int scene_video_aldatix = 2131886115;

  public static int scene_video_aldatix_landscape = 2131886116;

  public static int xinlizhiliao_1 = 2131886118;

  public static int zen_1 = 2131886119;
}
