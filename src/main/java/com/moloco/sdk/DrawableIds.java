/*
 * Android drawable resource ids for the SDK's icons: close, replay, skip, play/pause, volume
 * on/off, star, privacy and info badge. Each is a public static int, passed to resource lookups
 * such as painterResource.
 */
package com.moloco.sdk;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Resource id values are fixed numbers; they must match the ids in the app's generated
     * resources.
     */
    public static int double_arrow_24 = 2131231237;

    public static int ic_round_close_24 = 2131231497;

    public static int ic_round_replay_24 = 2131231498;

    public static int ic_round_skip_next_24 = 2131231499;

    public static int ic_round_volume_off_24 = 2131231500;

    public static int ic_round_volume_up_24 = 2131231501;

    public static int info_badge = 2131231596;

    public static int moloco_close = 2131231787;

    public static int moloco_privacy = 2131231788;

    public static int moloco_replay = 2131231789;

    public static int moloco_skip = 2131231790;

    public static int moloco_star = 2131231791;

    /**
     * The twotone volume ids below are the pair the native video mute button loads.
     */
    public static int moloco_twotone_pause_24 = 2131231792;

    public static int moloco_twotone_play_arrow_24 = 2131231793;

    public static int moloco_twotone_volume_off_24 = 2131231794;

    public static int moloco_twotone_volume_up_24 = 2131231795;

    public static int moloco_volume_off = 2131231796;

    public static int moloco_volume_on = 2131231797;

}
