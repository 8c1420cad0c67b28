/*
 * Holds the 47 views of a settings screen as public final fields, 18 of them ItemSettingView. A
 * subclass locates the views and passes them all to the protected constructor, which stores each
 * one once after the base ViewDataBinding setup. No inflate helpers or bound values are given
 * here, so all use of these views goes through the fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;
import com.minovex.bussiness.setting.ItemSettingView;
import com.minovex.bussiness.setting.SettingShadowImageView;

public abstract class SettingsBinding2 extends ViewDataBinding {
  /**
   * privacyDialog is declared first but passed as the 29th argument. Field order and argument
   * order differ throughout, so the declaration order says nothing about where a view goes in the
   * call.
   */
  public final ItemSettingView privacyDialog;

  public final ItemSettingView autoSwitchColor;

  public final ConstraintLayout rootLayout;

  public final ConstraintLayout clAd;

  public final ItemSettingView panelProgress;

  public final ItemSettingView colorEffect;

  public final ItemSettingView itemChangeLanguage;

  public final ItemSettingView itemVibrate;

  public final View divider;

  public final ItemSettingView itemHelp;

  public final ItemSettingView hidePic;

  public final ItemSettingView itemNotification;

  public final ItemSettingView settingCloseSelectedColor;

  /**
   * avatarImg is a SettingShadowImageView, while avatarShape further down is a ShapeableImageView.
   * They are separate fields filled from separate arguments.
   */
  public final SettingShadowImageView avatarImg;

  public final AppCompatImageView arrowImage;

  public final AppCompatImageView letterImg;

  public final ItemSettingView itemAboutUs;

  public final TextView statusText;

  public final CommonButton settingLoginBtn;

  public final AppCompatImageView closeImg;

  public final AppCompatTextView titleText;

  public final ConstraintLayout profileLayout;

  /**
   * loginViewRoot is a LinearLayout, unlike the ConstraintLayout fields, so a subclass's cast for
   * it must match this type.
   */
  public final LinearLayout loginViewRoot;

  public final ConstraintLayout settingLayout;

  public final AppCompatImageView iconImage;

  public final AppCompatImageView shareImg;

  public final AppCompatTextView headerText;

  public final LottieAnimationView animView;

  public final TextView versionText;

  public final NestedScrollView scrollView;

  public final ItemSettingView itemNotificationPermission;

  public final TextView hintText;

  public final ItemSettingView itemRate;

  public final ItemSettingView itemRestorePurchase;

  public final ItemSettingView soundBgm;

  public final AppCompatTextView tipText;

  public final ItemSettingView soundEffect;

  public final AppCompatTextView nameText;

  public final TextView emailText;

  /**
   * Typed as SingleBackTitleBar rather than as a plain layout, so its argument must be that view.
   */
  public final SingleBackTitleBar titleLayout;

  public final AppCompatTextView countText;

  public final CommonButton nextBtn;

  public final ItemSettingView itemFeedback;

  public final ShapeableImageView avatarShape;

  public final ConstraintLayout bannerLayout;

  public final AppCompatTextView bannerText;

  public final ItemSettingView vibration;

  /**
   * All 47 arguments are positional. There are 18 ItemSettingView, 6 AppCompatTextView, 5
   * AppCompatImageView, 5 ConstraintLayout and 4 TextView arguments. Exchanging two of the same
   * type still compiles but puts one view in the other's field, so a subclass must pass each view
   * at the position named here.
   */
  protected SettingsBinding2(Object bindingComponent, View root, int localFieldCount,
      ItemSettingView autoSwitchColor, ConstraintLayout rootLayout, ConstraintLayout clAd,
      ItemSettingView colorEffect, ItemSettingView itemChangeLanguage, ItemSettingView itemVibrate,
      View divider, ItemSettingView itemHelp, ItemSettingView hidePic,
      SettingShadowImageView avatarImg, AppCompatImageView arrowImage,
      AppCompatImageView letterImg, ItemSettingView itemAboutUs, CommonButton settingLoginBtn,
      AppCompatImageView closeImg, AppCompatTextView titleText, ConstraintLayout profileLayout,
      LinearLayout loginViewRoot, ConstraintLayout settingLayout, AppCompatImageView iconImage,
      AppCompatImageView shareImg, AppCompatTextView headerText, LottieAnimationView animView,
      TextView versionText, NestedScrollView scrollView, ItemSettingView itemNotificationPermission,
      ItemSettingView panelProgress, TextView hintText, ItemSettingView privacyDialog,
      ItemSettingView itemRate, ItemSettingView itemRestorePurchase, ItemSettingView settingCloseSelectedColor,
      ItemSettingView soundBgm, ItemSettingView soundEffect, AppCompatTextView nameText,
      TextView emailText, SingleBackTitleBar titleLayout, AppCompatTextView countText,
      CommonButton nextBtn, AppCompatTextView tipText, ItemSettingView itemNotification,
      ItemSettingView itemFeedback, ShapeableImageView avatarShape, ConstraintLayout bannerLayout,
      AppCompatTextView bannerText, TextView statusText, ItemSettingView vibration) {
    // The base constructor runs before any field is set. The fields are final, so each is written
    // exactly once below.
    super(bindingComponent, root, localFieldCount);
    // Assignments follow argument order, not declaration order. Each field name equals its
    // argument name, so no this.x = x pair can cross.
    this.autoSwitchColor = autoSwitchColor;
    this.rootLayout = rootLayout;
    this.clAd = clAd;
    this.colorEffect = colorEffect;
    this.itemChangeLanguage = itemChangeLanguage;
    this.itemVibrate = itemVibrate;
    this.divider = divider;
    this.itemHelp = itemHelp;
    this.hidePic = hidePic;
    this.avatarImg = avatarImg;
    this.arrowImage = arrowImage;
    this.letterImg = letterImg;
    this.itemAboutUs = itemAboutUs;
    this.settingLoginBtn = settingLoginBtn;
    this.closeImg = closeImg;
    this.titleText = titleText;
    this.profileLayout = profileLayout;
    this.loginViewRoot = loginViewRoot;
    this.settingLayout = settingLayout;
    this.iconImage = iconImage;
    this.shareImg = shareImg;
    this.headerText = headerText;
    this.animView = animView;
    this.versionText = versionText;
    this.scrollView = scrollView;
    this.itemNotificationPermission = itemNotificationPermission;
    this.panelProgress = panelProgress;
    this.hintText = hintText;
    this.privacyDialog = privacyDialog;
    this.itemRate = itemRate;
    this.itemRestorePurchase = itemRestorePurchase;
    this.settingCloseSelectedColor = settingCloseSelectedColor;
    this.soundBgm = soundBgm;
    this.soundEffect = soundEffect;
    this.nameText = nameText;
    this.emailText = emailText;
    this.titleLayout = titleLayout;
    this.countText = countText;
    this.nextBtn = nextBtn;
    this.itemFeedback = itemFeedback;
    this.avatarShape = avatarShape;
    this.bannerLayout = bannerLayout;
    this.bannerText = bannerText;
    // tipText, itemNotification and statusText arrive late in the parameter list even though their fields
    // are declared earlier.
    this.tipText = tipText;
    this.itemNotification = itemNotification;
    this.statusText = statusText;
    // vibration is the last argument and is distinct from itemVibrate, which arrives sixth; both
    // are ItemSettingView fields.
    this.vibration = vibration;
  }
}
