/*
 * Maps layout resource ids to the generated ViewDataBinding classes, so the data binding framework
 * can build a binding for an inflated root view. A static table gives each registered LayoutRes id
 * an internal id from 1 to 166. getDataBinder looks that id up, checks the root view's tag against
 * the expected "layout/<name>_0" string and builds the matching binding, passing ids to one of
 * four switch methods in blocks of fifty. A View[] overload serves layouts whose bindings take
 * several roots. getLayoutId turns a tag back into a layout id, convertBrIdToString names variable
 * ids, and collectDependencies adds the base adapters mapper.
 */
package happy.paint.number.color.draw.puzzle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutRes;

import app.binding.AchievementDetailBinding;
import app.binding.AchievementStageBindingImpl;
import app.binding.AchStageConnectBinding;
import app.binding.AchievementListBindingImpl;
import app.binding.AchievementItemBinding;
import app.binding.AchievementV2ListItemDividerBinding;
import app.binding.AchievementHeadBinding2;
import app.binding.RootLinearBinding;
import app.binding.BadgesViewAllBindingImpl;
import app.binding.AchievementWeeklyInfoBinding;
import app.binding.AchievementV2ShareBindingImpl;
import app.binding.TitleListBinding;
import app.binding.ActivityCollectPreviewBinding;
import app.binding.DebugSettingsBindingImpl;
import app.binding.CategoryBottomSheetBindingImpl;
import app.binding.LoadingBindingImpl;
import app.binding.TitleRecyclerBindingImpl;
import app.binding.WebPageBindingImpl;
import app.binding.DailyCalendarItemBindingImpl;
import app.binding.SingleFrameBindingImpl;
import app.binding.TemplatePreviewBindingImpl;
import app.binding.NavBarBinding;
import app.binding.AchievementCardBinding2;
import app.binding.GuideToastBinding;
import app.binding.ColorGuideBinding2;
import app.binding.ResultStatsBindingImpl;
import app.binding.ColorPanelBindingImpl;
import app.binding.LoginBindingImpl;
import app.binding.ThemeListBindingImpl;
import app.binding.AldaTixBindingImpl;
import app.binding.ViewPagerBindingImpl;
import app.binding.CollectItemBindingImpl;
import app.binding.TemplateZenPreviewBindingImpl;
import app.binding.CircleButtonsBindingImpl;
import app.binding.DailyAchievementCardBindingImpl;
import app.binding.SelbeViaIncentiveBindingImpl;
import app.binding.ReplayResultBindingImpl;
import app.binding.AchieveFloatBindingImpl;
import app.binding.ClaimRewardBindingImpl;
import app.binding.SharePreviewBindingImpl;
import app.binding.GuideLoadingBinding;
import app.binding.UserInfoBinding;
import app.binding.DailyCalendarDayBinding2;
import app.binding.DailyItemBinding2;
import app.binding.TemplateSceneBinding2;
import app.binding.AldaTixTimeBinding;
import app.binding.TabCategoryBinding2;
import app.binding.EmptyTipsBinding;
import app.binding.VideoViewBinding;
import app.binding.PictureVideoBindingImpl;
import app.binding.TitleContentBindingImpl;
import app.binding.ReplayResultBindingImpl2;
import app.binding.DailyFragmentBindingImpl;
import app.binding.ClaimRewardBindingImpl2;
import app.binding.SingleViewBindingImpl;
import app.binding.ButtonIconBindingImpl;
import app.binding.ContentZenSceneBindingImpl;
import app.binding.WorkDetailBindingImpl;
import app.binding.MultiViewBindingImpl;
import app.binding.ErrorViewBindingImpl;
import app.binding.LogoSloganBindingImpl;
import app.binding.DialogBottomSheetBinding;
import app.binding.StarRatingBinding;
import app.binding.LoginMethodsBinding;
import app.binding.DailyCalendarBinding2;
import app.binding.IconTextBinding2;
import app.binding.CalendarMonthBinding;
import app.binding.SwitchItemBinding;
import app.binding.TopicBinding;
import app.binding.EmptyViewBinding;
import app.binding.IconTextCardBinding2;
import app.binding.LottieBinding2;
import app.binding.SplashBinding;
import app.binding.ConfirmDialogBindingImpl;
import app.binding.DebugPanelBindingImpl;
import app.binding.ShareDialogBindingImpl;
import app.binding.FragmentFinishBinding;
import app.binding.ItemAchievementHeadBinding;
import app.binding.ItemDailyCalendarWeekBinding;
import app.binding.ItemSimpleImageBinding;
import app.binding.ItemTopicBottomBinding;
import app.binding.MergeCommonButtonBinding;
import app.binding.ViewAchieveLogoSloganBinding;
import app.binding.ViewGuideSplashBinding;
import app.binding.ViewTemplateZenScene1Binding;
import app.binding.BottomSheetDialogBindingImpl;
import app.binding.PaintInfoDialogBindingImpl;
import app.binding.SimilarNewDialogBindingImpl;
import app.binding.HomeFragmentBindingImpl;
import app.binding.LineTitleBindingImpl;
import app.binding.MonthBindingImpl;
import app.binding.SingleTextBindingImpl;
import app.binding.RoundImageBindingImpl;
import app.binding.ImageCardBinding;
import app.binding.WeeklyInfoBinding;
import app.binding.LogoBinding;
import app.binding.LogoSloganBinding;
import app.binding.ProgressDialogBinding;
import app.binding.PicPlanDialogBinding;
import app.binding.DownloadDialogBinding;
import app.binding.AchievementPageBinding;
import app.binding.ClaimRewardBinding3;
import app.binding.MonthTitleBinding;
import app.binding.CollectItemBinding3;
import app.binding.AldaTixCardBinding2;
import app.binding.NavItemBinding;
import app.binding.EmptyStateBinding;
import app.binding.RecyclerListBinding2;
import app.binding.ThumbItemBinding;
import app.binding.ShadowImageBindingImpl;
import app.binding.PicListBindingImpl;
import app.binding.DialogBindingImpl;
import app.binding.SearchBindingImpl;
import app.binding.ThreeImageBindingImpl;
import app.binding.ProgressImageBindingImpl;
import app.binding.LottieProgressBindingImpl;
import app.binding.FinishStatisticsBindingImpl;
import app.binding.TwoIconBindingImpl;
import app.binding.ImageTextBindingImpl;
import app.binding.MultiShareBindingImpl;
import app.binding.ToastBindingImpl;
import app.binding.AchieveClaimBindingImpl;
import app.binding.ReplayPreviewBinding2;
import app.binding.FillColorEffectBinding2;
import app.binding.SettingsBinding3;
import app.binding.ContentTextBinding;
import app.binding.PanelCardBinding;
import app.binding.LockedImageBinding;
import app.binding.FinishHardBinding;
import app.binding.Hint2ProgressBinding;
import app.binding.ToastBinding;
import app.binding.PadPanelBinding2;
import app.binding.AldaTixShareBinding2;
import app.binding.AchieveClaimBinding2;
import app.binding.LoadingBinding;
import app.binding.ColorPanelSwitchBinding;
import app.binding.SimilarBinding;
import app.binding.ColorPanelBinding;
import app.binding.CategoryItemBinding;
import app.binding.CollectSelectItemBindingImpl;
import app.binding.FinishStatisticsBindingImpl2;
import app.binding.AchievementTabsBindingImpl;
import app.binding.CommonButtonDialogBindingImpl;
import app.binding.SearchBarBindingImpl;
import app.binding.AchieveNewDialogBindingImpl;
import app.binding.AccountBinding;
import app.binding.LoadMoreListBinding2;
import app.binding.GalleryListBinding;
import app.binding.LuidTextBinding;
import app.binding.TemplateContentBinding;
import app.binding.LineDividerBinding;
import app.binding.AchievementItemBinding2;
import app.binding.ToastBinding3;
import app.binding.ToastBgBinding;
import app.binding.AdPayDialogBindingImpl;
import app.binding.SettingShadowImageBindingImpl;
import app.binding.AchievementHintBindingImpl;
import app.binding.VibratorSettingBindingImpl;
import app.binding.SplashBannerBindingImpl;
import app.binding.ImageEndTagBindingImpl;
import app.binding.TemplateContentBindingImpl;
import app.binding.FinishStatisticsBindingImpl3;
import app.binding.PopupAchievementCardBindingImpl;
import app.binding.ViewColorStartHintFloatBindingImpl;
import app.binding.ViewSplashBinding;
import app.binding.ValsaVanPicBindingImpl;

/**
 * Holds no instance state: every lookup reads only the static layoutIds table or BR_NAMES, so one
 * instance can serve any number of calls. When nothing is registered for the input, a lookup
 * returns null or 0 instead of throwing. A registered layout whose root has no tag always throws.
 * A wrong tag throws in the single-view path, and in the array path only for the ids that path
 * handles.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Keys are layout resource ids from LayoutRes and values are internal ids 1 to 166.
   * SparseIntArray.get returns 0 for an absent key, so 0 is never used as an internal id, and
   * callers test for a value above 0 to mean registered. The initial capacity of 166 equals the
   * number of puts below, and the array grows if more are added.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(166);
  
  static {
    // Internal ids follow the order of these puts and must match the case labels in the four
    // createBindings methods: 1 here pairs with case 1 in createBindingsFirst. If two LayoutRes
    // constants shared one value, the later put would overwrite the earlier entry and one layout
    // would silently lose its binding.
    layoutIds.put(LayoutRes.achievement_v2_detail_fragment, 1);
    layoutIds.put(LayoutRes.achievement_v2_detail_item_stage_badge, 2);
    layoutIds.put(LayoutRes.achievement_v2_detail_item_stage_connect, 3);
    layoutIds.put(LayoutRes.achievement_v2_list_fragment, 4);
    layoutIds.put(LayoutRes.achievement_v2_list_item, 5);
    layoutIds.put(LayoutRes.achievement_v2_list_item_divider, 6);
    layoutIds.put(LayoutRes.achievement_v2_list_item_head, 7);
    layoutIds.put(LayoutRes.achievement_v2_list_item_my_badges_head, 8);
    layoutIds.put(LayoutRes.achievement_v2_list_item_my_badges_view_all, 9);
    layoutIds.put(LayoutRes.achievement_v2_list_item_weekly_calendar, 10);
    layoutIds.put(LayoutRes.achievement_v2_view_share, 11);
    layoutIds.put(LayoutRes.activity_ach_debug, 12);
    layoutIds.put(LayoutRes.activity_collect_preview, 13);
    layoutIds.put(LayoutRes.activity_debug, 14);
    layoutIds.put(LayoutRes.activity_finish_debug, 15);
    // activity_main gets internal id 16, which falls in the first block because (16 - 1) / 50 = 0.
    layoutIds.put(LayoutRes.activity_main, 16);
    layoutIds.put(LayoutRes.bottom_share_layout, 17);
    layoutIds.put(LayoutRes.common_custom_single_dialog, 18);
    layoutIds.put(LayoutRes.common_privacy_dialog, 19);
    layoutIds.put(LayoutRes.common_text_image_two_dialog, 20);
    layoutIds.put(LayoutRes.content_dialog_no_ad_waiting, 21);
    layoutIds.put(LayoutRes.content_leave_confirm, 22);
    layoutIds.put(LayoutRes.dialog_achieve_claim_hint, 23);
    layoutIds.put(LayoutRes.dialog_achieve_claim_pic, 24);
    layoutIds.put(LayoutRes.dialog_achieve_new, 25);
    layoutIds.put(LayoutRes.dialog_ad_letter, 26);
    layoutIds.put(LayoutRes.dialog_category_v2, 27);
    layoutIds.put(LayoutRes.dialog_color_panel_switch_pos, 28);
    layoutIds.put(LayoutRes.dialog_color_start_hint, 29);
    layoutIds.put(LayoutRes.dialog_common_center, 30);
    layoutIds.put(LayoutRes.dialog_custom_score, 31);
    layoutIds.put(LayoutRes.dialog_debug, 32);
    layoutIds.put(LayoutRes.dialog_debug_img_info, 33);
    layoutIds.put(LayoutRes.dialog_debug_release, 34);
    layoutIds.put(LayoutRes.dialog_debug_user_luid, 35);
    layoutIds.put(LayoutRes.dialog_deeplink_preview, 36);
    layoutIds.put(LayoutRes.dialog_delete_account_loading, 37);
    layoutIds.put(LayoutRes.dialog_hide_complete_pic, 38);
    layoutIds.put(LayoutRes.dialog_hint_color_change, 39);
    // dialog_loading (40) and dialog_delete_account_loading (37) are separate entries mapped to
    // distinct classes, LoadingBindingImpl and LoadingBinding, so an edit to one does not affect
    // the other.
    layoutIds.put(LayoutRes.dialog_loading, 40);
    layoutIds.put(LayoutRes.dialog_login, 41);
    layoutIds.put(LayoutRes.dialog_multi_pic_share, 42);
    layoutIds.put(LayoutRes.dialog_preview, 43);
    layoutIds.put(LayoutRes.dialog_quick_login, 44);
    layoutIds.put(LayoutRes.dialog_share_detail, 45);
    layoutIds.put(LayoutRes.dialog_similar_new, 46);
    layoutIds.put(LayoutRes.dialog_theme_loading, 47);
    layoutIds.put(LayoutRes.dialog_aldatix_guide, 48);
    layoutIds.put(LayoutRes.fill_color_effect_v2, 49);
    // Id 50 is the last one for createBindingsFirst: (50 - 1) / 50 = 0. The next put starts the
    // second block.
    layoutIds.put(LayoutRes.float_color_panel_switch_pos, 50);
    // (51 - 1) / 50 = 1, so ids 51 to 100 are built by createBindingsSecond.
    layoutIds.put(LayoutRes.fragment_account, 51);
    layoutIds.put(LayoutRes.fragment_achievement, 52);
    layoutIds.put(LayoutRes.fragment_achievement_detail, 53);
    layoutIds.put(LayoutRes.fragment_collect, 54);
    layoutIds.put(LayoutRes.fragment_color_draw, 55);
    layoutIds.put(LayoutRes.fragment_daily, 56);
    layoutIds.put(LayoutRes.fragment_daily_v2, 57);
    layoutIds.put(LayoutRes.fragment_finish, 58);
    layoutIds.put(LayoutRes.fragment_library, 59);
    layoutIds.put(LayoutRes.fragment_my_gallery, 60);
    layoutIds.put(LayoutRes.fragment_search, 61);
    layoutIds.put(LayoutRes.fragment_setting, 62);
    layoutIds.put(LayoutRes.fragment_similar, 63);
    layoutIds.put(LayoutRes.fragment_story, 64);
    layoutIds.put(LayoutRes.fragment_vibration_effect, 65);
    layoutIds.put(LayoutRes.fragment_webview, 66);
    layoutIds.put(LayoutRes.fragment_zen_life_detail, 67);
    layoutIds.put(LayoutRes.item_ach_behavior, 68);
    layoutIds.put(LayoutRes.item_achievement, 69);
    layoutIds.put(LayoutRes.item_achievement_detail, 70);
    layoutIds.put(LayoutRes.item_achievement_head, 71);
    layoutIds.put(LayoutRes.item_achievement_title, 72);
    layoutIds.put(LayoutRes.item_achievement_week, 73);
    layoutIds.put(LayoutRes.item_bouns_dialog_view, 74);
    layoutIds.put(LayoutRes.item_color_img_loaded, 75);
    layoutIds.put(LayoutRes.item_color_panel, 76);
    layoutIds.put(LayoutRes.item_common_list_view, 77);
    layoutIds.put(LayoutRes.item_daily, 78);
    layoutIds.put(LayoutRes.item_daily_banner, 79);
    layoutIds.put(LayoutRes.item_daily_calendar, 80);
    layoutIds.put(LayoutRes.item_daily_calendar_day, 81);
    layoutIds.put(LayoutRes.item_daily_calendar_empty, 82);
    layoutIds.put(LayoutRes.item_daily_calendar_month, 83);
    layoutIds.put(LayoutRes.item_daily_calendar_week, 84);
    layoutIds.put(LayoutRes.item_daily_recommend_title, 85);
    layoutIds.put(LayoutRes.item_daily_title, 86);
    layoutIds.put(LayoutRes.item_debug_list, 87);
    layoutIds.put(LayoutRes.item_debug_panel, 88);
    layoutIds.put(LayoutRes.item_dialog_category_v2, 89);
    layoutIds.put(LayoutRes.item_dialog_debug_user_behavior, 90);
    layoutIds.put(LayoutRes.item_img_color, 91);
    layoutIds.put(LayoutRes.item_loading_footer, 92);
    layoutIds.put(LayoutRes.item_local_topic, 93);
    layoutIds.put(LayoutRes.item_new_daily, 94);
    layoutIds.put(LayoutRes.item_panel_switch_position, 95);
    layoutIds.put(LayoutRes.item_setting_view, 96);
    layoutIds.put(LayoutRes.item_simple_image, 97);
    layoutIds.put(LayoutRes.item_story_text, 98);
    layoutIds.put(LayoutRes.item_sub_topic, 99);
    // Id 100 closes the second block, since (100 - 1) / 50 = 1. Id 101 moves to the third.
    layoutIds.put(LayoutRes.item_sub_topic_in_progress, 100);
    // (101 - 1) / 50 = 2, so ids 101 to 150 are built by createBindingsThird.
    layoutIds.put(LayoutRes.item_sub_topic_lock, 101);
    layoutIds.put(LayoutRes.item_sub_topic_normal, 102);
    layoutIds.put(LayoutRes.item_template_heavy_workload, 103);
    layoutIds.put(LayoutRes.item_template_normal, 104);
    layoutIds.put(LayoutRes.item_template_normal_scene, 105);
    layoutIds.put(LayoutRes.item_template_zen, 106);
    layoutIds.put(LayoutRes.item_template_zen_scene1, 107);
    layoutIds.put(LayoutRes.item_template_zen_scene2, 108);
    layoutIds.put(LayoutRes.item_topic, 109);
    layoutIds.put(LayoutRes.item_topic_bottom, 110);
    layoutIds.put(LayoutRes.item_zen_life_share, 111);
    layoutIds.put(LayoutRes.item_aldatix_card_view, 112);
    // Ids 113 and 115 to 119 belong to layouts whose bindings are constructed from a View array.
    // They appear both in createBindingsThird, wrapped in a one-element array, and in the View[]
    // overload of getDataBinder. Id 114 between them takes a single View.
    layoutIds.put(LayoutRes.layout_finish_statistics_view, 113);
    layoutIds.put(LayoutRes.layout_finish_work_hard_v2, 114);
    layoutIds.put(LayoutRes.layout_finish_work_integer_view, 115);
    layoutIds.put(LayoutRes.layout_finish_work_multiple, 116);
    layoutIds.put(LayoutRes.layout_finish_work_normal, 117);
    layoutIds.put(LayoutRes.layout_home_nav_old, 118);
    layoutIds.put(LayoutRes.layout_single_back_title_bar, 119);
    layoutIds.put(LayoutRes.layout_zen_life_detail_footer, 120);
    layoutIds.put(LayoutRes.layout_zen_life_detail_header, 121);
    layoutIds.put(LayoutRes.library_foot_all_painted, 122);
    // merge_ layouts 123 to 126 also build from a View array. The next entry, 127, takes a single
    // View.
    layoutIds.put(LayoutRes.merge_common_button, 123);
    layoutIds.put(LayoutRes.merge_common_circle_btn, 124);
    layoutIds.put(LayoutRes.merge_common_with_txt_circle_btn, 125);
    layoutIds.put(LayoutRes.merge_nav_icon, 126);
    layoutIds.put(LayoutRes.merge_pad_hint2_group, 127);
    layoutIds.put(LayoutRes.pic_anim_layout, 128);
    layoutIds.put(LayoutRes.popup_achievement_bubble, 129);
    layoutIds.put(LayoutRes.popup_achievement_card, 130);
    layoutIds.put(LayoutRes.popup_achievement_card_v2, 131);
    layoutIds.put(LayoutRes.popup_achievement_card_v3, 132);
    layoutIds.put(LayoutRes.tab_library, 133);
    layoutIds.put(LayoutRes.theme_bg_view, 134);
    layoutIds.put(LayoutRes.toast_achevement_view, 135);
    layoutIds.put(LayoutRes.view_achieve_logo_slogan, 136);
    layoutIds.put(LayoutRes.view_achievement_v2_weekly_head_day_info, 137);
    layoutIds.put(LayoutRes.view_bonus_list_empty, 138);
    layoutIds.put(LayoutRes.view_category_v2_item, 139);
    layoutIds.put(LayoutRes.view_color_guide_toast, 140);
    layoutIds.put(LayoutRes.view_color_loading_guide, 141);
    layoutIds.put(LayoutRes.view_color_special_toast, 142);
    layoutIds.put(LayoutRes.view_color_start_hint_float, 143);
    layoutIds.put(LayoutRes.view_color_zoom_guide, 144);
    layoutIds.put(LayoutRes.view_draw_stuck_incentive, 145);
    layoutIds.put(LayoutRes.view_global_empty, 146);
    layoutIds.put(LayoutRes.view_global_error, 147);
    layoutIds.put(LayoutRes.view_global_loading, 148);
    layoutIds.put(LayoutRes.view_guide_splash, 149);
    // Id 150 closes the third block: (150 - 1) / 50 = 2.
    layoutIds.put(LayoutRes.view_logo_slogan, 150);
    // (151 - 1) / 50 = 3, so ids 151 to 166 go to createBindingsFourth, the last block
    // getDataBinder dispatches to.
    layoutIds.put(LayoutRes.view_multi_finish_pic, 151);
    layoutIds.put(LayoutRes.view_multi_pic_share, 152);
    layoutIds.put(LayoutRes.view_pad_panel, 153);
    layoutIds.put(LayoutRes.view_search_edit, 154);
    layoutIds.put(LayoutRes.view_special_toast_custom, 155);
    layoutIds.put(LayoutRes.view_splash, 156);
    layoutIds.put(LayoutRes.view_stub_color_draw, 157);
    // view_template_heavy_workload (158) takes a single View, while view_template_normal through
    // view_template_zen_scene2 (159 to 163) take View arrays. Their item_template_ counterparts,
    // 103 to 108, all take a single View.
    layoutIds.put(LayoutRes.view_template_heavy_workload, 158);
    layoutIds.put(LayoutRes.view_template_normal, 159);
    layoutIds.put(LayoutRes.view_template_normal_scene, 160);
    layoutIds.put(LayoutRes.view_template_zen, 161);
    layoutIds.put(LayoutRes.view_template_zen_scene1, 162);
    layoutIds.put(LayoutRes.view_template_zen_scene2, 163);
    layoutIds.put(LayoutRes.view_thumb, 164);
    layoutIds.put(LayoutRes.view_toast_custom, 165);
    // The last entry: (166 - 1) / 50 = 3. More entries would still land in the fourth block up to
    // id 200. Id 201 gives quotient 4, which has no case in getDataBinder, so it would return null
    // unless a fifth method and case were added.
    layoutIds.put(LayoutRes.view_zen_life_detail_share, 166);
  }
  
  /**
   * Builds the binding for internal ids 1 to 50. It is reached only through getDataBinder's
   * quotient-0 branch, with a tag already checked for null. Each case accepts one exact tag string
   * and otherwise throws IllegalArgumentException naming the layout and echoing the tag it
   * received.
   */
  private final ViewDataBinding createBindingsFirst(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // The switch runs on the internal id from layoutIds, not the resource id, so these labels do
    // not depend on the values LayoutRes assigns.
    switch(internalId) {
      case  1:
        // equals is called on the literal, so a tag of another type, such as an Integer, fails the
        // test and reaches the throw below instead of a ClassCastException. The whole string must
        // match: "layout/achievement_v2_detail_fragment_1" is rejected.
        if ("layout/achievement_v2_detail_fragment_0".equals(tag)) {
          return new AchievementDetailBinding(component, view);
        }
        // String concatenation prints the received tag through its toString, so the message shows
        // what the root actually carried.
        throw new IllegalArgumentException("The tag for achievement_v2_detail_fragment is invalid. Received: " + tag);
      case  2:
        if ("layout/achievement_v2_detail_item_stage_badge_0".equals(tag)) {
          return new AchievementStageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_detail_item_stage_badge is invalid. Received: " + tag);
      case  3:
        if ("layout/achievement_v2_detail_item_stage_connect_0".equals(tag)) {
          return new AchStageConnectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_detail_item_stage_connect is invalid. Received: " + tag);
      case  4:
        if ("layout/achievement_v2_list_fragment_0".equals(tag)) {
          return new AchievementListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_fragment is invalid. Received: " + tag);
      // achievement_v2_list_item (5) builds AchievementItemBinding, a different class from
      // AchievementItemBinding2, which popup_achievement_bubble (129) builds.
      case  5:
        if ("layout/achievement_v2_list_item_0".equals(tag)) {
          return new AchievementItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item is invalid. Received: " + tag);
      case  6:
        if ("layout/achievement_v2_list_item_divider_0".equals(tag)) {
          return new AchievementV2ListItemDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item_divider is invalid. Received: " + tag);
      case  7:
        if ("layout/achievement_v2_list_item_head_0".equals(tag)) {
          return new AchievementHeadBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item_head is invalid. Received: " + tag);
      case  8:
        if ("layout/achievement_v2_list_item_my_badges_head_0".equals(tag)) {
          return new RootLinearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item_my_badges_head is invalid. Received: " + tag);
      case  9:
        if ("layout/achievement_v2_list_item_my_badges_view_all_0".equals(tag)) {
          return new BadgesViewAllBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item_my_badges_view_all is invalid. Received: " + tag);
      case  10:
        if ("layout/achievement_v2_list_item_weekly_calendar_0".equals(tag)) {
          return new AchievementWeeklyInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_list_item_weekly_calendar is invalid. Received: " + tag);
      case  11:
        if ("layout/achievement_v2_view_share_0".equals(tag)) {
          return new AchievementV2ShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for achievement_v2_view_share is invalid. Received: " + tag);
      case  12:
        if ("layout/activity_ach_debug_0".equals(tag)) {
          return new TitleListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ach_debug is invalid. Received: " + tag);
      case  13:
        if ("layout/activity_collect_preview_0".equals(tag)) {
          return new ActivityCollectPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_collect_preview is invalid. Received: " + tag);
      case  14:
        if ("layout/activity_debug_0".equals(tag)) {
          return new DebugSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      case  15:
        if ("layout/activity_finish_debug_0".equals(tag)) {
          return new ResultStatsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finish_debug is invalid. Received: " + tag);
      // activity_main's root is bound by AchieveFloatBindingImpl. The class name is not derived
      // from the layout name anywhere in this mapper, so each pairing has to be read from its
      // case.
      case  16:
        if ("layout/activity_main_0".equals(tag)) {
          return new AchieveFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      case  17:
        if ("layout/bottom_share_layout_0".equals(tag)) {
          return new PictureVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_share_layout is invalid. Received: " + tag);
      case  18:
        if ("layout/common_custom_single_dialog_0".equals(tag)) {
          return new DialogBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for common_custom_single_dialog is invalid. Received: " + tag);
      case  19:
        if ("layout/common_privacy_dialog_0".equals(tag)) {
          return new ConfirmDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_privacy_dialog is invalid. Received: " + tag);
      case  20:
        if ("layout/common_text_image_two_dialog_0".equals(tag)) {
          return new BottomSheetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_text_image_two_dialog is invalid. Received: " + tag);
      case  21:
        if ("layout/content_dialog_no_ad_waiting_0".equals(tag)) {
          return new ProgressDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_dialog_no_ad_waiting is invalid. Received: " + tag);
      case  22:
        if ("layout/content_leave_confirm_0".equals(tag)) {
          return new ShadowImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_leave_confirm is invalid. Received: " + tag);
      // The two achieve-claim dialogs use distinct classes: id 23 builds AchieveClaimBindingImpl
      // and id 24 builds AchieveClaimBinding2.
      case  23:
        if ("layout/dialog_achieve_claim_hint_0".equals(tag)) {
          return new AchieveClaimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_achieve_claim_hint is invalid. Received: " + tag);
      case  24:
        if ("layout/dialog_achieve_claim_pic_0".equals(tag)) {
          return new AchieveClaimBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_achieve_claim_pic is invalid. Received: " + tag);
      case  25:
        if ("layout/dialog_achieve_new_0".equals(tag)) {
          return new AchieveNewDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_achieve_new is invalid. Received: " + tag);
      case  26:
        if ("layout/dialog_ad_letter_0".equals(tag)) {
          return new AdPayDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ad_letter is invalid. Received: " + tag);
      case  27:
        if ("layout/dialog_category_v2_0".equals(tag)) {
          return new CategoryBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_category_v2 is invalid. Received: " + tag);
      case  28:
        if ("layout/dialog_color_panel_switch_pos_0".equals(tag)) {
          return new ColorPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_color_panel_switch_pos is invalid. Received: " + tag);
      // dialog_color_start_hint (29) builds ClaimRewardBindingImpl. The similarly named
      // ClaimRewardBindingImpl2 and ClaimRewardBinding3 belong to ids 69 and 73.
      case  29:
        if ("layout/dialog_color_start_hint_0".equals(tag)) {
          return new ClaimRewardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_color_start_hint is invalid. Received: " + tag);
      case  30:
        if ("layout/dialog_common_center_0".equals(tag)) {
          return new TitleContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_center is invalid. Received: " + tag);
      case  31:
        if ("layout/dialog_custom_score_0".equals(tag)) {
          return new StarRatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_score is invalid. Received: " + tag);
      case  32:
        if ("layout/dialog_debug_0".equals(tag)) {
          return new DebugPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug is invalid. Received: " + tag);
      case  33:
        if ("layout/dialog_debug_img_info_0".equals(tag)) {
          return new PaintInfoDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug_img_info is invalid. Received: " + tag);
      case  34:
        if ("layout/dialog_debug_release_0".equals(tag)) {
          return new PicPlanDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug_release is invalid. Received: " + tag);
      case  35:
        if ("layout/dialog_debug_user_luid_0".equals(tag)) {
          return new PicListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug_user_luid is invalid. Received: " + tag);
      case  36:
        if ("layout/dialog_deeplink_preview_0".equals(tag)) {
          return new ReplayPreviewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deeplink_preview is invalid. Received: " + tag);
      // dialog_delete_account_loading builds LoadingBinding. dialog_loading (40) builds
      // LoadingBindingImpl, a separate class.
      case  37:
        if ("layout/dialog_delete_account_loading_0".equals(tag)) {
          return new LoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_account_loading is invalid. Received: " + tag);
      case  38:
        if ("layout/dialog_hide_complete_pic_0".equals(tag)) {
          return new ValsaVanPicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hide_complete_pic is invalid. Received: " + tag);
      case  39:
        if ("layout/dialog_hint_color_change_0".equals(tag)) {
          return new SettingShadowImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hint_color_change is invalid. Received: " + tag);
      case  40:
        if ("layout/dialog_loading_0".equals(tag)) {
          return new LoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
      case  41:
        if ("layout/dialog_login_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
      case  42:
        if ("layout/dialog_multi_pic_share_0".equals(tag)) {
          return new SharePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multi_pic_share is invalid. Received: " + tag);
      // dialog_preview (43) builds ReplayResultBindingImpl2, while view_template_heavy_workload
      // (158) builds ReplayResultBindingImpl.
      case  43:
        if ("layout/dialog_preview_0".equals(tag)) {
          return new ReplayResultBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_preview is invalid. Received: " + tag);
      case  44:
        if ("layout/dialog_quick_login_0".equals(tag)) {
          return new LoginMethodsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quick_login is invalid. Received: " + tag);
      case  45:
        if ("layout/dialog_share_detail_0".equals(tag)) {
          return new ShareDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_detail is invalid. Received: " + tag);
      case  46:
        if ("layout/dialog_similar_new_0".equals(tag)) {
          return new SimilarNewDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_similar_new is invalid. Received: " + tag);
      case  47:
        if ("layout/dialog_theme_loading_0".equals(tag)) {
          return new DownloadDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_theme_loading is invalid. Received: " + tag);
      case  48:
        if ("layout/dialog_aldatix_guide_0".equals(tag)) {
          return new DialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_aldatix_guide is invalid. Received: " + tag);
      case  49:
        if ("layout/fill_color_effect_v2_0".equals(tag)) {
          return new FillColorEffectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fill_color_effect_v2 is invalid. Received: " + tag);
      // Last case of this block. Id 51 has no case here and would fall through to null, but
      // getDataBinder never sends it to this method.
      case  50:
        if ("layout/float_color_panel_switch_pos_0".equals(tag)) {
          return new ColorPanelSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for float_color_panel_switch_pos is invalid. Received: " + tag);
    }
    // Reached only for an id outside 1 to 50. getDataBinder's block arithmetic keeps that from
    // happening, so every registered id here returns a binding or throws.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 100, the quotient-1 block of getDataBinder. It
   * follows the same exact-tag-or-throw rule as createBindingsFirst. Every case here takes a
   * single View.
   */
  private final ViewDataBinding createBindingsSecond(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Labels run without gaps from 51 to 100, matching the puts from fragment_account to
    // item_sub_topic_in_progress.
    switch(internalId) {
      case  51:
        if ("layout/fragment_account_0".equals(tag)) {
          return new AccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      case  52:
        if ("layout/fragment_achievement_0".equals(tag)) {
          return new AchievementHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_achievement is invalid. Received: " + tag);
      case  53:
        if ("layout/fragment_achievement_detail_0".equals(tag)) {
          return new TitleRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_achievement_detail is invalid. Received: " + tag);
      case  54:
        if ("layout/fragment_collect_0".equals(tag)) {
          return new ThemeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collect is invalid. Received: " + tag);
      case  55:
        if ("layout/fragment_color_draw_0".equals(tag)) {
          return new GuideLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_color_draw is invalid. Received: " + tag);
      // fragment_daily (56) and fragment_daily_v2 (57) are separate layouts with separate classes,
      // DailyFragmentBindingImpl and DailyCalendarBinding2, and each tag accepts only its own
      // name.
      case  56:
        if ("layout/fragment_daily_0".equals(tag)) {
          return new DailyFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily is invalid. Received: " + tag);
      case  57:
        if ("layout/fragment_daily_v2_0".equals(tag)) {
          return new DailyCalendarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_v2 is invalid. Received: " + tag);
      case  58:
        if ("layout/fragment_finish_0".equals(tag)) {
          return new FragmentFinishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_finish is invalid. Received: " + tag);
      case  59:
        if ("layout/fragment_library_0".equals(tag)) {
          return new HomeFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
      case  60:
        if ("layout/fragment_my_gallery_0".equals(tag)) {
          return new AchievementPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_gallery is invalid. Received: " + tag);
      case  61:
        if ("layout/fragment_search_0".equals(tag)) {
          return new SearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      case  62:
        if ("layout/fragment_setting_0".equals(tag)) {
          return new SettingsBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
      case  63:
        if ("layout/fragment_similar_0".equals(tag)) {
          return new SimilarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_similar is invalid. Received: " + tag);
      case  64:
        if ("layout/fragment_story_0".equals(tag)) {
          return new LoadMoreListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_story is invalid. Received: " + tag);
      case  65:
        if ("layout/fragment_vibration_effect_0".equals(tag)) {
          return new VibratorSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vibration_effect is invalid. Received: " + tag);
      case  66:
        if ("layout/fragment_webview_0".equals(tag)) {
          return new WebPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      case  67:
        if ("layout/fragment_zen_life_detail_0".equals(tag)) {
          return new AldaTixBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zen_life_detail is invalid. Received: " + tag);
      case  68:
        if ("layout/item_ach_behavior_0".equals(tag)) {
          return new UserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ach_behavior is invalid. Received: " + tag);
      // item_achievement (69) builds ClaimRewardBindingImpl2, not to be confused with
      // ClaimRewardBindingImpl for dialog_color_start_hint (29).
      case  69:
        if ("layout/item_achievement_0".equals(tag)) {
          return new ClaimRewardBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_achievement is invalid. Received: " + tag);
      case  70:
        if ("layout/item_achievement_detail_0".equals(tag)) {
          return new IconTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_achievement_detail is invalid. Received: " + tag);
      case  71:
        if ("layout/item_achievement_head_0".equals(tag)) {
          return new ItemAchievementHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_achievement_head is invalid. Received: " + tag);
      case  72:
        if ("layout/item_achievement_title_0".equals(tag)) {
          return new LineTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_achievement_title is invalid. Received: " + tag);
      // item_achievement_week (73) builds ClaimRewardBinding3, the third class in that family of
      // names.
      case  73:
        if ("layout/item_achievement_week_0".equals(tag)) {
          return new ClaimRewardBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_achievement_week is invalid. Received: " + tag);
      case  74:
        if ("layout/item_bouns_dialog_view_0".equals(tag)) {
          return new ThreeImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bouns_dialog_view is invalid. Received: " + tag);
      case  75:
        if ("layout/item_color_img_loaded_0".equals(tag)) {
          return new ContentTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_color_img_loaded is invalid. Received: " + tag);
      // item_color_panel (76) builds ColorPanelBinding. dialog_color_panel_switch_pos (28) builds
      // ColorPanelBindingImpl, and float_color_panel_switch_pos (50) builds
      // ColorPanelSwitchBinding.
      case  76:
        if ("layout/item_color_panel_0".equals(tag)) {
          return new ColorPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_color_panel is invalid. Received: " + tag);
      case  77:
        if ("layout/item_common_list_view_0".equals(tag)) {
          return new GalleryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_list_view is invalid. Received: " + tag);
      case  78:
        if ("layout/item_daily_0".equals(tag)) {
          return new DailyCalendarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily is invalid. Received: " + tag);
      case  79:
        if ("layout/item_daily_banner_0".equals(tag)) {
          return new SplashBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_banner is invalid. Received: " + tag);
      case  80:
        if ("layout/item_daily_calendar_0".equals(tag)) {
          return new ViewPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_calendar is invalid. Received: " + tag);
      case  81:
        if ("layout/item_daily_calendar_day_0".equals(tag)) {
          return new DailyCalendarDayBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_calendar_day is invalid. Received: " + tag);
      case  82:
        if ("layout/item_daily_calendar_empty_0".equals(tag)) {
          return new SingleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_calendar_empty is invalid. Received: " + tag);
      case  83:
        if ("layout/item_daily_calendar_month_0".equals(tag)) {
          return new CalendarMonthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_calendar_month is invalid. Received: " + tag);
      case  84:
        if ("layout/item_daily_calendar_week_0".equals(tag)) {
          return new ItemDailyCalendarWeekBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_calendar_week is invalid. Received: " + tag);
      case  85:
        if ("layout/item_daily_recommend_title_0".equals(tag)) {
          return new MonthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_recommend_title is invalid. Received: " + tag);
      case  86:
        if ("layout/item_daily_title_0".equals(tag)) {
          return new MonthTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_title is invalid. Received: " + tag);
      case  87:
        if ("layout/item_debug_list_0".equals(tag)) {
          return new ProgressImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_debug_list is invalid. Received: " + tag);
      case  88:
        if ("layout/item_debug_panel_0".equals(tag)) {
          return new PanelCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_debug_panel is invalid. Received: " + tag);
      case  89:
        if ("layout/item_dialog_category_v2_0".equals(tag)) {
          return new CategoryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_category_v2 is invalid. Received: " + tag);
      case  90:
        if ("layout/item_dialog_debug_user_behavior_0".equals(tag)) {
          return new LuidTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_debug_user_behavior is invalid. Received: " + tag);
      case  91:
        if ("layout/item_img_color_0".equals(tag)) {
          return new ImageEndTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_img_color is invalid. Received: " + tag);
      case  92:
        if ("layout/item_loading_footer_0".equals(tag)) {
          return new SingleFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loading_footer is invalid. Received: " + tag);
      // item_local_topic (93) builds CollectItemBindingImpl, while item_sub_topic (99) builds
      // CollectItemBinding3.
      case  93:
        if ("layout/item_local_topic_0".equals(tag)) {
          return new CollectItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_local_topic is invalid. Received: " + tag);
      case  94:
        if ("layout/item_new_daily_0".equals(tag)) {
          return new DailyItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_new_daily is invalid. Received: " + tag);
      case  95:
        if ("layout/item_panel_switch_position_0".equals(tag)) {
          return new ButtonIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_panel_switch_position is invalid. Received: " + tag);
      case  96:
        if ("layout/item_setting_view_0".equals(tag)) {
          return new SwitchItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_view is invalid. Received: " + tag);
      case  97:
        if ("layout/item_simple_image_0".equals(tag)) {
          return new ItemSimpleImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_image is invalid. Received: " + tag);
      case  98:
        if ("layout/item_story_text_0".equals(tag)) {
          return new SingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_story_text is invalid. Received: " + tag);
      case  99:
        if ("layout/item_sub_topic_0".equals(tag)) {
          return new CollectItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_topic is invalid. Received: " + tag);
      // Last case of the second block, matching the put that maps item_sub_topic_in_progress to
      // 100.
      case  100:
        if ("layout/item_sub_topic_in_progress_0".equals(tag)) {
          return new LottieProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_topic_in_progress is invalid. Received: " + tag);
    }
    // Only an id outside 51 to 100 gets here. getDataBinder never routes one.
    return null;
  }

  /**
   * Builds the binding for internal ids 101 to 150, the quotient-2 block. Ids 113, 115 to 119, 123
   * to 126, 134, 139, 141 and 143 need a View array, so their single root is wrapped before
   * construction. The rest pass the View directly.
   */
  private final ViewDataBinding createBindingsThird(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      case  101:
        if ("layout/item_sub_topic_lock_0".equals(tag)) {
          return new LockedImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_topic_lock is invalid. Received: " + tag);
      case  102:
        if ("layout/item_sub_topic_normal_0".equals(tag)) {
          return new CollectSelectItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_topic_normal is invalid. Received: " + tag);
      // item_template_heavy_workload (103) builds TemplateContentBinding, and item_template_normal
      // (104) builds TemplateContentBindingImpl. The names differ only by the suffix.
      case  103:
        if ("layout/item_template_heavy_workload_0".equals(tag)) {
          return new TemplateContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_heavy_workload is invalid. Received: " + tag);
      case  104:
        if ("layout/item_template_normal_0".equals(tag)) {
          return new TemplateContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_normal is invalid. Received: " + tag);
      case  105:
        if ("layout/item_template_normal_scene_0".equals(tag)) {
          return new TemplatePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_normal_scene is invalid. Received: " + tag);
      case  106:
        if ("layout/item_template_zen_0".equals(tag)) {
          return new TemplateZenPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_zen is invalid. Received: " + tag);
      case  107:
        if ("layout/item_template_zen_scene1_0".equals(tag)) {
          return new TemplateSceneBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_zen_scene1 is invalid. Received: " + tag);
      case  108:
        if ("layout/item_template_zen_scene2_0".equals(tag)) {
          return new ContentZenSceneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_template_zen_scene2 is invalid. Received: " + tag);
      case  109:
        if ("layout/item_topic_0".equals(tag)) {
          return new TopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic is invalid. Received: " + tag);
      case  110:
        if ("layout/item_topic_bottom_0".equals(tag)) {
          return new ItemTopicBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_bottom is invalid. Received: " + tag);
      case  111:
        if ("layout/item_zen_life_share_0".equals(tag)) {
          return new RoundImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_zen_life_share is invalid. Received: " + tag);
      case  112:
        if ("layout/item_aldatix_card_view_0".equals(tag)) {
          return new AldaTixCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_aldatix_card_view is invalid. Received: " + tag);
      // Id 113 is the first layout in this mapper whose binding takes a View array.
      case  113:
        if ("layout/layout_finish_statistics_view_0".equals(tag)) {
          // The single root becomes a one-element array to fit the View[] constructor. The View[]
          // overload of getDataBinder builds the same class from the caller's whole array instead.
          return new FinishStatisticsBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_finish_statistics_view is invalid. Received: " + tag);
      // Id 114 sits among array layouts but takes a plain View, and it has no case in the View[]
      // overload, so an array for it yields null.
      case  114:
        if ("layout/layout_finish_work_hard_v2_0".equals(tag)) {
          return new FinishHardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_finish_work_hard_v2 is invalid. Received: " + tag);
      case  115:
        if ("layout/layout_finish_work_integer_view_0".equals(tag)) {
          return new FinishStatisticsBindingImpl2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_finish_work_integer_view is invalid. Received: " + tag);
      case  116:
        if ("layout/layout_finish_work_multiple_0".equals(tag)) {
          return new LineDividerBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_finish_work_multiple is invalid. Received: " + tag);
      case  117:
        if ("layout/layout_finish_work_normal_0".equals(tag)) {
          // layout_finish_work_normal (117) builds FinishStatisticsBindingImpl3. Ids 113 and 115
          // build FinishStatisticsBindingImpl and FinishStatisticsBindingImpl2, and all three take
          // arrays.
          return new FinishStatisticsBindingImpl3(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_finish_work_normal is invalid. Received: " + tag);
      case  118:
        if ("layout/layout_home_nav_old_0".equals(tag)) {
          return new NavBarBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_home_nav_old is invalid. Received: " + tag);
      case  119:
        if ("layout/layout_single_back_title_bar_0".equals(tag)) {
          return new CircleButtonsBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_single_back_title_bar is invalid. Received: " + tag);
      case  120:
        if ("layout/layout_zen_life_detail_footer_0".equals(tag)) {
          return new AldaTixTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_zen_life_detail_footer is invalid. Received: " + tag);
      case  121:
        if ("layout/layout_zen_life_detail_header_0".equals(tag)) {
          return new WorkDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_zen_life_detail_header is invalid. Received: " + tag);
      case  122:
        if ("layout/library_foot_all_painted_0".equals(tag)) {
          return new EmptyViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for library_foot_all_painted is invalid. Received: " + tag);
      case  123:
        if ("layout/merge_common_button_0".equals(tag)) {
          // Each merge_ case from 123 to 126 wraps the root the same way and is repeated in the
          // View[] overload, so a change to one constructor call must be made in both places.
          return new MergeCommonButtonBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_common_button is invalid. Received: " + tag);
      case  124:
        if ("layout/merge_common_circle_btn_0".equals(tag)) {
          return new ImageCardBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_common_circle_btn is invalid. Received: " + tag);
      case  125:
        if ("layout/merge_common_with_txt_circle_btn_0".equals(tag)) {
          return new NavItemBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_common_with_txt_circle_btn is invalid. Received: " + tag);
      case  126:
        if ("layout/merge_nav_icon_0".equals(tag)) {
          return new TwoIconBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for merge_nav_icon is invalid. Received: " + tag);
      // merge_pad_hint2_group (127) takes a single View despite the merge_ prefix, and it is
      // absent from the View[] overload.
      case  127:
        if ("layout/merge_pad_hint2_group_0".equals(tag)) {
          return new Hint2ProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merge_pad_hint2_group is invalid. Received: " + tag);
      case  128:
        if ("layout/pic_anim_layout_0".equals(tag)) {
          return new AchievementTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pic_anim_layout is invalid. Received: " + tag);
      case  129:
        if ("layout/popup_achievement_bubble_0".equals(tag)) {
          return new AchievementItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_achievement_bubble is invalid. Received: " + tag);
      // The popup achievement cards 130, 131 and 132 each build their own class:
      // PopupAchievementCardBindingImpl, AchievementCardBinding2 and
      // DailyAchievementCardBindingImpl.
      case  130:
        if ("layout/popup_achievement_card_0".equals(tag)) {
          return new PopupAchievementCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_achievement_card is invalid. Received: " + tag);
      case  131:
        if ("layout/popup_achievement_card_v2_0".equals(tag)) {
          return new AchievementCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_achievement_card_v2 is invalid. Received: " + tag);
      case  132:
        if ("layout/popup_achievement_card_v3_0".equals(tag)) {
          return new DailyAchievementCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_achievement_card_v3 is invalid. Received: " + tag);
      case  133:
        if ("layout/tab_library_0".equals(tag)) {
          return new TabCategoryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_library is invalid. Received: " + tag);
      // theme_bg_view (134) is an array layout and also appears in the View[] overload.
      case  134:
        if ("layout/theme_bg_view_0".equals(tag)) {
          return new MultiViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for theme_bg_view is invalid. Received: " + tag);
      case  135:
        if ("layout/toast_achevement_view_0".equals(tag)) {
          return new IconTextCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for toast_achevement_view is invalid. Received: " + tag);
      case  136:
        if ("layout/view_achieve_logo_slogan_0".equals(tag)) {
          return new ViewAchieveLogoSloganBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_achieve_logo_slogan is invalid. Received: " + tag);
      case  137:
        if ("layout/view_achievement_v2_weekly_head_day_info_0".equals(tag)) {
          return new WeeklyInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_achievement_v2_weekly_head_day_info is invalid. Received: " + tag);
      case  138:
        if ("layout/view_bonus_list_empty_0".equals(tag)) {
          return new EmptyStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_bonus_list_empty is invalid. Received: " + tag);
      // view_category_v2_item (139) is an array layout, while item_dialog_category_v2 (89) takes a
      // single View.
      case  139:
        if ("layout/view_category_v2_item_0".equals(tag)) {
          return new ImageTextBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_category_v2_item is invalid. Received: " + tag);
      // view_color_guide_toast (140) builds ToastBinding. ToastBinding3 (142), ToastBgBinding
      // (155) and ToastBindingImpl (165) are distinct classes.
      case  140:
        if ("layout/view_color_guide_toast_0".equals(tag)) {
          return new ToastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_color_guide_toast is invalid. Received: " + tag);
      // view_color_loading_guide (141) wraps its root for CommonButtonDialogBindingImpl's array
      // constructor.
      case  141:
        if ("layout/view_color_loading_guide_0".equals(tag)) {
          return new CommonButtonDialogBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_color_loading_guide is invalid. Received: " + tag);
      case  142:
        if ("layout/view_color_special_toast_0".equals(tag)) {
          return new ToastBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for view_color_special_toast is invalid. Received: " + tag);
      // Id 143 is the last array layout handled in this block.
      case  143:
        if ("layout/view_color_start_hint_float_0".equals(tag)) {
          return new ViewColorStartHintFloatBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_color_start_hint_float is invalid. Received: " + tag);
      case  144:
        if ("layout/view_color_zoom_guide_0".equals(tag)) {
          return new GuideToastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_color_zoom_guide is invalid. Received: " + tag);
      case  145:
        if ("layout/view_draw_stuck_incentive_0".equals(tag)) {
          return new SelbeViaIncentiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_draw_stuck_incentive is invalid. Received: " + tag);
      case  146:
        if ("layout/view_global_empty_0".equals(tag)) {
          return new EmptyTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_global_empty is invalid. Received: " + tag);
      case  147:
        if ("layout/view_global_error_0".equals(tag)) {
          return new ErrorViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_global_error is invalid. Received: " + tag);
      case  148:
        if ("layout/view_global_loading_0".equals(tag)) {
          return new LottieBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_global_loading is invalid. Received: " + tag);
      case  149:
        if ("layout/view_guide_splash_0".equals(tag)) {
          return new ViewGuideSplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_splash is invalid. Received: " + tag);
      // view_logo_slogan (150) builds LogoBinding. The names LogoSloganBinding and
      // LogoSloganBindingImpl belong to ids 163 and 160, and view_achieve_logo_slogan (136) has
      // its own ViewAchieveLogoSloganBinding.
      case  150:
        if ("layout/view_logo_slogan_0".equals(tag)) {
          return new LogoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_logo_slogan is invalid. Received: " + tag);
    }
    // Only ids outside 101 to 150 fall through here.
    return null;
  }

  /**
   * Builds the binding for internal ids 151 to 166, the quotient-3 block and the last one
   * getDataBinder reaches. Ids 151, 153, 154, 157 and 159 to 164 take View arrays, and the rest
   * take a single View.
   */
  private final ViewDataBinding createBindingsFourth(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      case  151:
        if ("layout/view_multi_finish_pic_0".equals(tag)) {
          // Id 151 opens the fourth block with an array layout.
          return new RecyclerListBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_multi_finish_pic is invalid. Received: " + tag);
      case  152:
        if ("layout/view_multi_pic_share_0".equals(tag)) {
          // view_multi_pic_share (152) takes a single View, unlike its neighbours 151 and 153, and
          // has no case in the View[] overload.
          return new MultiShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_multi_pic_share is invalid. Received: " + tag);
      case  153:
        if ("layout/view_pad_panel_0".equals(tag)) {
          return new PadPanelBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_pad_panel is invalid. Received: " + tag);
      case  154:
        if ("layout/view_search_edit_0".equals(tag)) {
          return new SearchBarBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_search_edit is invalid. Received: " + tag);
      case  155:
        if ("layout/view_special_toast_custom_0".equals(tag)) {
          return new ToastBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_special_toast_custom is invalid. Received: " + tag);
      case  156:
        if ("layout/view_splash_0".equals(tag)) {
          return new ViewSplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_splash is invalid. Received: " + tag);
      case  157:
        if ("layout/view_stub_color_draw_0".equals(tag)) {
          return new ColorGuideBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_stub_color_draw is invalid. Received: " + tag);
      // view_template_heavy_workload builds ReplayResultBindingImpl with a single View. Its
      // array-taking neighbours start at 159.
      case  158:
        if ("layout/view_template_heavy_workload_0".equals(tag)) {
          return new ReplayResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_template_heavy_workload is invalid. Received: " + tag);
      // Ids 159 to 164 all wrap the root for array constructors.
      case  159:
        if ("layout/view_template_normal_0".equals(tag)) {
          return new VideoViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_template_normal is invalid. Received: " + tag);
      case  160:
        if ("layout/view_template_normal_scene_0".equals(tag)) {
          return new LogoSloganBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_template_normal_scene is invalid. Received: " + tag);
      case  161:
        if ("layout/view_template_zen_0".equals(tag)) {
          return new SplashBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_template_zen is invalid. Received: " + tag);
      case  162:
        if ("layout/view_template_zen_scene1_0".equals(tag)) {
          return new ViewTemplateZenScene1Binding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_template_zen_scene1 is invalid. Received: " + tag);
      // view_template_zen_scene2 (163) builds LogoSloganBinding, while view_template_normal_scene
      // (160) builds LogoSloganBindingImpl.
      case  163:
        if ("layout/view_template_zen_scene2_0".equals(tag)) {
          return new LogoSloganBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_template_zen_scene2 is invalid. Received: " + tag);
      case  164:
        if ("layout/view_thumb_0".equals(tag)) {
          return new ThumbItemBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_thumb is invalid. Received: " + tag);
      case  165:
        if ("layout/view_toast_custom_0".equals(tag)) {
          return new ToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toast_custom is invalid. Received: " + tag);
      // Id 166 is the highest internal id in layoutIds, so this is the final case any registered
      // layout can reach.
      case  166:
        if ("layout/view_zen_life_detail_share_0".equals(tag)) {
          return new AldaTixShareBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_zen_life_detail_share is invalid. Received: " + tag);
    }
    // Only ids outside 151 to 166 fall through here.
    return null;
  }

  /**
   * Returns the other mappers the data binding framework also consults, so layouts and ids from
   * the library's base adapters module resolve even though they are absent from layoutIds. A new
   * list is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The package prefix is required because this class shares the simple name
    // DataBinderMapperImpl. Without it, the expression would create another instance of this
    // class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for one inflated root view, or null if layoutId was never registered. A
   * registered layout whose root has no tag, or a tag not matching "layout/<name>_0", throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId, for example a layout without data binding, yields 0 and skips
    // straight to the final return null.
    int internalId = layoutIds.get(layoutId);
    if(internalId > 0) {
      // The tag is read only after the table lookup, so unregistered layouts never need a tag.
      Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag fails here, before any switch. It throws a
        // plain RuntimeException rather than the IllegalArgumentException the helpers use for a
        // wrong tag.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups ids into blocks of fifty. Id 1 gives 0 / 50 = 0, id 50 gives 49 /
      // 50 = 0, id 51 gives 1, id 113 gives 112 / 50 = 2 and id 166 gives 165 / 50 = 3. The block
      // picks the helper whose switch holds that id.
      switch((internalId - 1) / 50) {
        case  0:
          return createBindingsFirst(component, view, internalId, tag);
        case  1:
          return createBindingsSecond(component, view, internalId, tag);
        case  2:
          return createBindingsThird(component, view, internalId, tag);
        case  3:
          // Quotient 3 covers ids 151 to 200. With no case 4, an internal id of 201 or more would
          // fall through to null.
          return createBindingsFourth(component, view, internalId, tag);
      }
    }
    // Reached for unregistered layouts and for a quotient outside 0 to 3. A registered id from 1
    // to 166 always returns from a helper or throws there.
    return null;
  }

  /**
   * Variant for layouts bound from several root views. It builds only the 24 internal ids listed
   * below. Any other registered id returns null even with a valid tag, after the null-tag check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before the table lookup, so view[0] below is always in
    // bounds.
    if(view == null || view.length == 0) {
      return null;
    }
    int internalId = layoutIds.get(layoutId);
    if(internalId > 0) {
      // Only the first root's tag is checked. Tags on view[1] and later are not examined here.
      Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switches on the internal id directly, without the blocks of fifty, because its cases
      // are a sparse subset scattered between 113 and 164.
      switch(internalId) {
        case  113: {
          // The expected tag is the same string the single-view path checks for id 113, so one
          // root tag serves both entry points.
          if ("layout/layout_finish_statistics_view_0".equals(tag)) {
            // The caller's whole array is passed on, not just view[0]. The single-view path wraps
            // one root to reach this same constructor.
            return new FinishStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_finish_statistics_view is invalid. Received: " + tag);
        }
        case  115: {
          if ("layout/layout_finish_work_integer_view_0".equals(tag)) {
            return new FinishStatisticsBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_finish_work_integer_view is invalid. Received: " + tag);
        }
        case  116: {
          if ("layout/layout_finish_work_multiple_0".equals(tag)) {
            return new LineDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_finish_work_multiple is invalid. Received: " + tag);
        }
        case  117: {
          if ("layout/layout_finish_work_normal_0".equals(tag)) {
            return new FinishStatisticsBindingImpl3(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_finish_work_normal is invalid. Received: " + tag);
        }
        // Ids 113 and 115 to 119 are covered consecutively here. Id 114 is skipped because its
        // binding takes a single View.
        case  118: {
          if ("layout/layout_home_nav_old_0".equals(tag)) {
            return new NavBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_nav_old is invalid. Received: " + tag);
        }
        case  119: {
          if ("layout/layout_single_back_title_bar_0".equals(tag)) {
            return new CircleButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_single_back_title_bar is invalid. Received: " + tag);
        }
        // Ids 123 to 126 are the merge_ layouts with array constructors. Id 127 is registered but
        // missing here, so an array for it returns null.
        case  123: {
          if ("layout/merge_common_button_0".equals(tag)) {
            return new MergeCommonButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_common_button is invalid. Received: " + tag);
        }
        case  124: {
          if ("layout/merge_common_circle_btn_0".equals(tag)) {
            return new ImageCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_common_circle_btn is invalid. Received: " + tag);
        }
        case  125: {
          if ("layout/merge_common_with_txt_circle_btn_0".equals(tag)) {
            return new NavItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_common_with_txt_circle_btn is invalid. Received: " + tag);
        }
        case  126: {
          if ("layout/merge_nav_icon_0".equals(tag)) {
            return new TwoIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_nav_icon is invalid. Received: " + tag);
        }
        // Ids 134, 139, 141 and 143 are the remaining array layouts from the third block.
        case  134: {
          if ("layout/theme_bg_view_0".equals(tag)) {
            return new MultiViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_bg_view is invalid. Received: " + tag);
        }
        case  139: {
          if ("layout/view_category_v2_item_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_category_v2_item is invalid. Received: " + tag);
        }
        case  141: {
          if ("layout/view_color_loading_guide_0".equals(tag)) {
            return new CommonButtonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_color_loading_guide is invalid. Received: " + tag);
        }
        case  143: {
          if ("layout/view_color_start_hint_float_0".equals(tag)) {
            return new ViewColorStartHintFloatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_color_start_hint_float is invalid. Received: " + tag);
        }
        // Ids 151 to 164 from the fourth block follow. Ids 152, 155, 156 and 158 are skipped
        // because their bindings take a single View.
        case  151: {
          if ("layout/view_multi_finish_pic_0".equals(tag)) {
            return new RecyclerListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_multi_finish_pic is invalid. Received: " + tag);
        }
        case  153: {
          if ("layout/view_pad_panel_0".equals(tag)) {
            return new PadPanelBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pad_panel is invalid. Received: " + tag);
        }
        case  154: {
          if ("layout/view_search_edit_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_search_edit is invalid. Received: " + tag);
        }
        case  157: {
          if ("layout/view_stub_color_draw_0".equals(tag)) {
            return new ColorGuideBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_stub_color_draw is invalid. Received: " + tag);
        }
        // view_template_normal through view_template_zen_scene2 (159 to 163) are the template
        // views built from arrays.
        case  159: {
          if ("layout/view_template_normal_0".equals(tag)) {
            return new VideoViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_template_normal is invalid. Received: " + tag);
        }
        case  160: {
          if ("layout/view_template_normal_scene_0".equals(tag)) {
            return new LogoSloganBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_template_normal_scene is invalid. Received: " + tag);
        }
        case  161: {
          if ("layout/view_template_zen_0".equals(tag)) {
            return new SplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_template_zen is invalid. Received: " + tag);
        }
        case  162: {
          if ("layout/view_template_zen_scene1_0".equals(tag)) {
            return new ViewTemplateZenScene1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_template_zen_scene1 is invalid. Received: " + tag);
        }
        case  163: {
          if ("layout/view_template_zen_scene2_0".equals(tag)) {
            return new LogoSloganBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_template_zen_scene2 is invalid. Received: " + tag);
        }
        case  164: {
          if ("layout/view_thumb_0".equals(tag)) {
            return new ThumbItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_thumb is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unregistered layout, or a registered one outside the 24 cases above.
    return null;
  }

  // The layout id behind a root tag "layout/<name>_0", for DataBindingUtil.bind(View) and getBinding.
  @Override
  public int getLayoutId(String tag) {
    // This rejects null, tags without the "layout/" prefix, and tags whose last underscore comes
    // before index 8. "layout/" is 7 characters, so index 8 is the first position that leaves a
    // name of at least one character. "layout/x_0" has its underscore at 8 and passes, while
    // "layout/_0" has it at 7 and returns 0. A tag with no underscore gives -1 and also returns 0.
    if (tag == null || !tag.startsWith("layout/") || tag.lastIndexOf('_') < 8) return 0;
    // The reflective lookup can fail when the name is not a field of LayoutRes, and the catch
    // below turns those failures into 0.
    try {
      // The name is the text between the prefix and the last underscore, so
      // "layout/dialog_loading_0" yields "dialog_loading" and keeps its inner underscores.
      // getField finds a public field of that name, including inherited ones, and getInt(null)
      // reads it as a static int.
      int id = LayoutRes.class.getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
      // A field that exists but is not in layoutIds, such as a layout without data binding, still
      // returns 0. A nonzero result is therefore always a key of the table.
      return layoutIds.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException and IllegalAccessException both extend ReflectiveOperationException,
      // so an unknown name maps to 0 like any other unrecognised tag.
      return 0;
    }
  }

  // BR: the variables of the app's layouts (those of TitleContentBindingImpl), _all at 0.
  private static final String[] BR_NAMES = {"_all", "subtitle", "buttonText", "title", "hint"};

  /**
   * Turns a variable id into its name by using it as an index into BR_NAMES. 0 gives "_all" and 3
   * gives "title", while 5 or -1 fall outside the array and give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The bounds test runs before indexing, so an out-of-range id returns null instead of throwing
    // ArrayIndexOutOfBoundsException. The array order fixes each id's name, so reordering BR_NAMES
    // changes every name returned after the moved entry.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
