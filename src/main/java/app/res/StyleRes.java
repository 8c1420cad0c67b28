/*
 * Binds each name to a distinct int as a public static field of one final class; the values ascend
 * in declaration order from 2132017445 to 2132018616, so the last field holds the largest.
 */
package app.res;

public final class StyleRes {
  /**
   * Like every field here, it is static but not final, so each read fetches the current value and
   * a write anywhere is seen by all readers; it also cannot be a switch case label.
   */
  public static int BaseDialogStyle = 2132017445;

  public static int CircleStyle = 2132017459;

  /**
   * The 25 fields from here through RoundStyle take consecutive values, 2132017609 to 2132017633,
   * with no gaps.
   */
  public static int RoundImage10Style = 2132017609;

  public static int RoundImage12Style = 2132017610;

  public static int RoundImage14Style = 2132017611;

  public static int RoundImage16Style = 2132017612;

  public static int RoundImage20Style = 2132017613;

  public static int RoundImage24Style = 2132017614;

  public static int RoundImage2Style = 2132017615;

  public static int RoundImage6BottomStyle = 2132017616;

  public static int RoundImage6Style = 2132017617;

  public static int RoundImage7Style = 2132017618;

  public static int RoundImage8Style = 2132017619;

  public static int RoundImageBottom12 = 2132017620;

  public static int RoundImageBottomRight12 = 2132017621;

  public static int RoundImageRight = 2132017622;

  public static int RoundImageRight12 = 2132017623;

  public static int RoundImageStart12 = 2132017624;

  public static int RoundImageStyle = 2132017625;

  public static int RoundImageTop = 2132017626;

  public static int RoundImageTop16 = 2132017627;

  public static int RoundImageTop24 = 2132017628;

  public static int RoundImageTopLeft12 = 2132017629;

  public static int RoundImageTopLeft13 = 2132017630;

  public static int RoundImageTopLeft7 = 2132017631;

  public static int RoundImageTopRight12 = 2132017632;

  public static int RoundStyle = 2132017633;

  /**
   * The Theme_ fields run from 2132018009 to 2132018018 but skip 2132018015 and 2132018017, which
   * no field here holds.
   */
  public static int Theme_Pbn_plus = 2132018009;

  public static int Theme_Pbn_plus_AppBarOverlay = 2132018010;

  public static int Theme_Pbn_plus_FinishBg = 2132018011;

  public static int Theme_Pbn_plus_NoActionBar = 2132018012;

  public static int Theme_Pbn_plus_NoActionBarNoBg = 2132018013;

  public static int Theme_Pbn_plus_PopupOverlay = 2132018014;

  public static int Theme_Splash = 2132018016;

  public static int Theme_ZC_NoActionBar = 2132018018;

  public static int bottom_dialog_animation = 2132018554;

  public static int color_draw_circle_button_style = 2132018556;

  public static int common_circle_button_style = 2132018590;

  public static int common_color_button_style = 2132018591;

  public static int common_fragment_dialog = 2132018592;

  public static int font_my = 2132018593;

  public static int font_select = 2132018594;

  public static int music_loading_progressbar = 2132018614;

  public static int noAnimTheme = 2132018616;
}
