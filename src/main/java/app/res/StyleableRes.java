/*
 * Pairs int arrays with int index fields: each array lists values in ascending order, and each
 * field named after an array plus a suffix holds a position in that array. A value is found by
 * reading the array at that index, so an array and its index fields must change together. Some
 * arrays repeat the same members. All fields are public, static and not final, so any code holding
 * an array reference can rewrite its elements for every reader.
 */
package app.res;

public final class StyleableRes {
    /**
     * The array has five values in ascending order; BaseTitleBar_tb_title = 4 selects the last,
     * 2130970083, and BaseTitleBar_skin_enable = 0 selects 2130969946.
     */
    public static int[] BaseTitleBar = {
        2130969946, 2130970080, 2130970081, 2130970082,
        2130970083
    };

    /**
     * Indexes count from 0 and must stay below the array length. Inserting a value mid-array
     * shifts every later position, so each index field after it would point at a different value.
     */
    public static int BaseTitleBar_skin_enable = 0;

    public static int BaseTitleBar_tb_has_back_btn = 1;

    public static int BaseTitleBar_tb_has_end_btn = 2;

    public static int BaseTitleBar_tb_has_title = 3;

    public static int BaseTitleBar_tb_title = 4;

    /**
     * CircularProgress_progress = 2 reads 2130969783 and CircularProgress_progress_color = 3 reads
     * 2130969786; the first two entries are far lower, so an array need not be a contiguous run.
     */
    public static int[] CircularProgress = {
        2130968678, 2130968738, 2130969783, 2130969786
    };

    public static int CircularProgress_background_color = 0;

    public static int CircularProgress_border_width = 1;

    public static int CircularProgress_progress = 2;

    public static int CircularProgress_progress_color = 3;

    public static int[] ColorIconButton = {
        2130968850, 2130968851, 2130968852,
        2130968853, 2130968854,
        2130968855, 2130968856, 2130968857,
        2130968858
    };

    public static int ColorIconButton_cib_bg_color = 0;

    public static int ColorIconButton_cib_bg_gradient_end_color = 1;

    public static int ColorIconButton_cib_bg_gradient_start_color = 2;

    public static int ColorIconButton_cib_enable_touch_ui_change = 3;

    public static int ColorIconButton_cib_icon_normal_color = 4;

    public static int ColorIconButton_cib_icon_selected_color = 5;

    public static int ColorIconButton_cib_need_common_adapter = 6;

    public static int ColorIconButton_cib_tag = 7;

    public static int ColorIconButton_cib_the_bottom_bg = 8;

    /**
     * The eight entries have gaps between them; CommonButton_buttonTxtSize = 7 picks the last,
     * 2130968787, while the index values themselves stay contiguous from 0 to 7.
     */
    public static int[] CommonButton = {
        2130968767, 2130968769, 2130968780, 2130968781,
        2130968782, 2130968783, 2130968786,
        2130968787
    };

    public static int CommonButton_buttonBgColor = 0;

    public static int CommonButton_buttonEnableTheme = 1;

    public static int CommonButton_buttonText = 2;

    public static int CommonButton_buttonTextColor = 3;

    public static int CommonButton_buttonTextMaxLines = 4;

    public static int CommonButton_buttonText_AutoScale = 5;

    public static int CommonButton_buttonTouchStatus = 6;

    public static int CommonButton_buttonTxtSize = 7;

    public static int[] CommonCircleButton = {
        2130968809, 2130968810
    };

    public static int CommonCircleButton_ccb_enable_icon_tint = 0;

    public static int CommonCircleButton_ccb_theme_style = 1;

    /**
     * Common_Btn_not_shadow = 6 reads 2130969708 at the end of this seven-entry array; none of its
     * values appear in CommonButton, despite the similar name.
     */
    public static int[] Common_Btn = {
        2130968758, 2130968759, 2130968760, 2130968808,
        2130969318, 2130969702, 2130969708
    };

    public static int Common_Btn_btn_bg = 0;

    public static int Common_Btn_btn_text = 1;

    public static int Common_Btn_btn_text_color = 2;

    public static int Common_Btn_cb_enable_theme = 3;

    public static int Common_Btn_icon = 4;

    public static int Common_Btn_need_update = 5;

    public static int Common_Btn_not_shadow = 6;

    /**
     * The single entry 2130969880 is also the first entry of IShapeView, ZCShapeTextView and
     * ZCShapeView, so index 0 in each of the four arrays reads the same value.
     */
    public static int[] CornerClipFrameLayout = {
        2130969880
    };

    public static int CornerClipFrameLayout_shape_corners = 0;

    /**
     * IShapeView, ZCShapeTextView and ZCShapeView hold identical eight-entry arrays with the same
     * suffixes at indexes 0 to 7. Each initializer creates its own array object, so writing one
     * element changes only that array.
     */
    public static int[] IShapeView = {
        2130969880, 2130969881, 2130969882,
        2130969883, 2130969884, 2130969885,
        2130969886, 2130969887
    };

    public static int IShapeView_shape_corners = 0;

    public static int IShapeView_shape_corners_b = 1;

    public static int IShapeView_shape_corners_l = 2;

    public static int IShapeView_shape_corners_r = 3;

    public static int IShapeView_shape_corners_t = 4;

    public static int IShapeView_shape_solid = 5;

    public static int IShapeView_shape_stroke_color = 6;

    public static int IShapeView_shape_stroke_width = 7;

    public static int[] ItemSettingView = {
        2130969852, 2130969853, 2130969854,
        2130969855
    };

    public static int ItemSettingView_setting_view_icon = 0;

    public static int ItemSettingView_setting_view_switch = 1;

    public static int ItemSettingView_setting_view_title = 2;

    public static int ItemSettingView_setting_view_title_max_line = 3;

    public static int[] MusicImage = {
        2130969690, 2130969691, 2130969692
    };

    public static int MusicImage_music_close = 0;

    public static int MusicImage_music_play = 1;

    public static int MusicImage_music_source = 2;

    public static int[] Nav_Title = {
        2130968666, 2130970199
    };

    public static int Nav_Title_back_icon = 0;

    public static int Nav_Title_title = 1;

    public static int[] NestTextView = {
        2130969608
    };

    public static int NestTextView_minAutoTextScale = 0;

    public static int[] RatioImageView = {
        2130969293, 2130970298
    };

    public static int RatioImageView_heightRatio = 0;

    public static int RatioImageView_widthRatio = 1;

    /**
     * Its entries 2130969856 and 2130969857 follow directly after ItemSettingView's last entry,
     * 2130969855, but they form a separate array with its own indexes starting at 0.
     */
    public static int[] ShadowFrameLayout = {
        2130969856, 2130969857
    };

    public static int ShadowFrameLayout_shadow_radius = 0;

    public static int ShadowFrameLayout_shadow_type = 1;

    /**
     * The array holds seven consecutive values, 2130969888 to 2130969894, starting just after
     * IShapeView's last entry; shimmer_reverse_animation = 6 reads the last one, 2130969894.
     */
    public static int[] ShimmerLayout = {
        2130969888, 2130969889, 2130969890,
        2130969891, 2130969892, 2130969893,
        2130969894
    };

    public static int ShimmerLayout_shimmer_angle = 0;

    public static int ShimmerLayout_shimmer_animation_duration = 1;

    public static int ShimmerLayout_shimmer_auto_start = 2;

    public static int ShimmerLayout_shimmer_color = 3;

    public static int ShimmerLayout_shimmer_gradient_center_color_width = 4;

    public static int ShimmerLayout_shimmer_mask_width = 5;

    public static int ShimmerLayout_shimmer_reverse_animation = 6;

    public static int[] ZCLottie = {
        2130969512, 2130969513
    };

    public static int ZCLottie_lottie_fileName = 0;

    public static int ZCLottie_lottie_imageAssetsFolder = 1;

    public static int[] ZCShapeTextView = {
        2130969880, 2130969881, 2130969882,
        2130969883, 2130969884, 2130969885,
        2130969886, 2130969887
    };

    public static int ZCShapeTextView_shape_corners = 0;

    public static int ZCShapeTextView_shape_corners_b = 1;

    public static int ZCShapeTextView_shape_corners_l = 2;

    public static int ZCShapeTextView_shape_corners_r = 3;

    public static int ZCShapeTextView_shape_corners_t = 4;

    public static int ZCShapeTextView_shape_solid = 5;

    public static int ZCShapeTextView_shape_stroke_color = 6;

    public static int ZCShapeTextView_shape_stroke_width = 7;

    public static int[] ZCShapeView = {
        2130969880, 2130969881, 2130969882,
        2130969883, 2130969884, 2130969885,
        2130969886, 2130969887
    };

    public static int ZCShapeView_shape_corners = 0;

    public static int ZCShapeView_shape_corners_b = 1;

    public static int ZCShapeView_shape_corners_l = 2;

    public static int ZCShapeView_shape_corners_r = 3;

    public static int ZCShapeView_shape_corners_t = 4;

    public static int ZCShapeView_shape_solid = 5;

    public static int ZCShapeView_shape_stroke_color = 6;

    public static int ZCShapeView_shape_stroke_width = 7;

    /**
     * ZCTextView_zc_text_single = 1 reads 2130970313, the highest value in any array here.
     */
    public static int[] ZCTextView = {
        2130970312, 2130970313
    };

    public static int ZCTextView_zc_text_auto_size = 0;

    public static int ZCTextView_zc_text_single = 1;
}
