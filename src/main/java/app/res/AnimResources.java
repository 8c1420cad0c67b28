/*
 * Publishes named integer identifiers as public static fields whose values rise in declaration
 * order; being non-final, they can be reassigned by any code.
 */
package app.res;

public final class AnimResources {

    public static int anim_bottom_to_top = 2130771980;

    public static int anim_fragment_in = 2130771981;

    public static int anim_slide_to_again_enter = 2130771982;

    public static int anim_slide_to_enter = 2130771983;

    public static int anim_slide_to_exit = 2130771984;

    public static int anim_top_enter = 2130771985;

    public static int anim_top_exit = 2130771986;

    public static int anim_top_to_bottom = 2130771987;

    /**
     * Values jump here, from 2130771987 on the line above to 2130772004.
     */
    public static int daily_in_anim = 2130772004;

    public static int easeout_interpolator = 2130772009;

    public static int my_fade_in = 2130772037;

    public static int my_fade_out = 2130772038;

}
