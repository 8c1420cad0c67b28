/*
 * Maps names to public static non-final int values, ascending from 2131296256 to 2131296277 with
 * steps after gen_bas_r and nunito_semibold600, read by callers the same way as DrawableIds.
 */
package app.res;

public final class FontIds {

  public static int courgette_regular = 2131296256;
  public static int fredoka_one_regular = 2131296257;
  public static int gen_bas_b = 2131296258;
  public static int gen_bas_r = 2131296259;
  public static int niconne_regular = 2131296270;
  public static int nunito_500 = 2131296271;
  public static int nunito_bold700 = 2131296272;
  public static int nunito_extrabold800 = 2131296273;
  public static int nunito_regular400 = 2131296274;
  public static int nunito_semibold600 = 2131296275;
  public static int zemke_hand_itc = 2131296277;
}
