/*
 * Holds named integer identifiers in public static int fields, listed in alphabetical name order
 * with values that rise strictly from 2131099743 to 2131100999, so no two fields share a value.
 * Nothing here computes or reads them; other code refers to them by name.
 */
package app.res;

/**
 * Because the fields are not final they are not compile-time constants: they can't be case labels
 * in a switch, the compiler doesn't inline them, and each use reads the field at run time, so a
 * reassignment is seen by later reads everywhere.
 */
public final class ColorResources {

    /**
     * First and lowest value; each later field is larger than the one before it.
     */
    public static int bg_01 = 2131099743;

    public static int bg_01_alpha_0_0 = 2131099744;

    public static int bg_01_alpha_0_8 = 2131099745;

    public static int bg_02 = 2131099746;

    public static int bg_03 = 2131099747;

    public static int bg_category = 2131099748;

    public static int bg_category_nav = 2131099749;

    public static int bg_coloring_palette = 2131099750;

    public static int bg_dialog = 2131099751;

    public static int bg_finish_gradient_end = 2131099752;

    public static int bg_finish_gradient_start = 2131099753;

    public static int bg_gradient_01_end = 2131099754;

    public static int bg_gradient_01_start = 2131099755;

    public static int bg_gradient_01_top_fade_end = 2131099756;

    public static int bg_gradient_01_top_fade_start = 2131099757;

    public static int bg_gradient_02_end = 2131099758;

    public static int bg_gradient_02_start = 2131099759;

    public static int bg_gradient_03_top_fade_end = 2131099760;

    public static int bg_gradient_03_top_fade_start = 2131099761;

    public static int bg_tab = 2131099762;

    /**
     * The sequence skips 2131099763 and 2131099764 between bg_tab and black.
     */
    public static int black = 2131099765;

    /**
     * black and its nine suffixed fields take ten consecutive values, 2131099765 to 2131099774.
     */
    public static int black_alpha_0_08 = 2131099766;

    public static int black_alpha_0_1 = 2131099767;

    public static int black_alpha_0_2 = 2131099768;

    public static int black_alpha_0_3 = 2131099769;

    public static int black_alpha_0_4 = 2131099770;

    public static int black_alpha_0_5 = 2131099771;

    public static int black_alpha_0_6 = 2131099772;

    public static int black_alpha_0_8 = 2131099773;

    public static int black_alpha_0_9 = 2131099774;

    public static int challenge_epic_hard_text_color = 2131099803;

    public static int challenge_hard_text_color = 2131099804;

    public static int cs_progress_bg_color_abtest = 2131099846;

    public static int cs_progress_color_abtest = 2131099847;

    public static int custom_privacy_dialog_btn = 2131099849;

    public static int danger_01 = 2131099850;

    public static int danger_gradient_01_end = 2131099851;

    public static int danger_gradient_01_start = 2131099852;

    public static int draw_stuck_incentive_count = 2131099916;

    public static int home_bottom_tab_text_color = 2131099933;

    public static int home_category_tab_text_color = 2131099934;

    public static int home_gallery_tab_text_color = 2131099935;

    public static int home_tab_text_color = 2131099936;

    public static int login_btn_border = 2131099965;

    /**
     * Largest jump in the list: from 2131099965 on the line above to 2131100892, a gap of 927.
     */
    public static int other_prop_number = 2131100892;

    public static int primary_01 = 2131100918;

    public static int primary_02 = 2131100919;

    public static int primary_03 = 2131100920;

    public static int primary_04 = 2131100921;

    public static int primary_05 = 2131100922;

    public static int primary_gradient_01_end = 2131100925;

    public static int primary_gradient_01_start = 2131100926;

    public static int setting_dividing_color = 2131100945;

    public static int splash_bg = 2131100946;

    public static int tab_category_line_color = 2131100953;

    public static int tab_un_select_color = 2131100954;

    public static int text_01 = 2131100957;

    public static int text_02 = 2131100958;

    public static int text_03 = 2131100959;

    public static int text_04 = 2131100960;

    public static int text_05 = 2131100961;

    public static int text_main_01 = 2131100962;

    public static int transparent = 2131100965;

    public static int week_repeat_bg = 2131100989;

    public static int week_repeat_txt = 2131100990;

    /**
     * white and its seven alpha-suffixed fields take eight consecutive values, 2131100991 to
     * 2131100998.
     */
    public static int white = 2131100991;

    public static int white_alpha_0_1 = 2131100992;

    public static int white_alpha_0_2 = 2131100993;

    public static int white_alpha_0_4 = 2131100994;

    public static int white_alpha_0_5 = 2131100995;

    public static int white_alpha_0_6 = 2131100996;

    public static int white_alpha_0_8 = 2131100997;

    public static int white_alpha_0_9 = 2131100998;

    /**
     * The highest value here; Integer.MAX_VALUE minus 2131100999 leaves 16382648, so adding an
     * offset larger than that to any of these values would overflow int.
     */
    public static int zen_life_default_color = 2131100999;

}
