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

/**
 * Base type holding every view of the settings layout as final references, assigned once in the
 * constructor.
 */
public abstract class SettingsBinding2 extends ViewDataBinding {
  public final ItemSettingView itemFeedback;

  public final ItemSettingView itemAccount;

  public final ConstraintLayout rootLayout;

  public final ConstraintLayout contentLayout;

  public final ItemSettingView itemSupport;

  public final ItemSettingView itemLanguage;

  public final ItemSettingView itemSound;

  public final ItemSettingView itemVibrate;

  public final View divider;

  public final ItemSettingView itemNotification;

  public final ItemSettingView itemPrivacy;

  public final ItemSettingView itemLogin;

  public final ItemSettingView itemHelp;

  public final SettingShadowImageView avatarImage;

  public final AppCompatImageView arrowImage;

  public final AppCompatImageView badgeImage;

  public final ItemSettingView itemAbout;

  public final TextView statusText;

  public final CommonButton logoutButton;

  public final AppCompatImageView closeImage;

  public final AppCompatTextView titleText;

  public final ConstraintLayout profileLayout;

  public final LinearLayout actionsLayout;

  public final ConstraintLayout footerLayout;

  public final AppCompatImageView iconImage;

  public final AppCompatImageView shareImage;

  public final AppCompatTextView shareText;

  public final LottieAnimationView animView;

  public final TextView versionText;

  public final NestedScrollView scrollView;

  public final ItemSettingView itemTheme;

  public final TextView hintText;

  public final ItemSettingView itemRate;

  public final ItemSettingView itemShare;

  public final ItemSettingView itemTerms;

  public final AppCompatTextView tipText;

  public final ItemSettingView itemPolicy;

  public final AppCompatTextView nameText;

  public final TextView emailText;

  public final SingleBackTitleBar titleBar;

  public final AppCompatTextView countText;

  public final CommonButton saveButton;

  public final ItemSettingView itemRestore;

  public final ShapeableImageView avatarShape;

  public final ConstraintLayout bannerLayout;

  public final AppCompatTextView bannerText;

  public final ItemSettingView itemLast;

  /**
   * The parameter order matches neither the field declarations nor any visual grouping. Many
   * parameters share a type: about twenty ItemSettingView, several ConstraintLayout and
   * AppCompatTextView, and two CommonButton. Passing two of them transposed still compiles and
   * silently binds the wrong view, so callers must follow this list exactly. Adding a view takes
   * four matching edits: the field, the parameter, the assignment below, and the argument in the
   * subclass. Each final field must be assigned exactly once here, or compilation fails.
   */
  protected SettingsBinding2(Object bindingComponent, View root, int localFieldCount,
      ItemSettingView itemAccount, ConstraintLayout rootLayout, ConstraintLayout contentLayout,
      ItemSettingView itemLanguage, ItemSettingView itemSound, ItemSettingView itemVibrate,
      View divider, ItemSettingView itemNotification, ItemSettingView itemPrivacy,
      SettingShadowImageView avatarImage, AppCompatImageView arrowImage,
      AppCompatImageView badgeImage, ItemSettingView itemAbout, CommonButton logoutButton,
      AppCompatImageView closeImage, AppCompatTextView titleText, ConstraintLayout profileLayout,
      LinearLayout actionsLayout, ConstraintLayout footerLayout, AppCompatImageView iconImage,
      AppCompatImageView shareImage, AppCompatTextView shareText, LottieAnimationView animView,
      TextView versionText, NestedScrollView scrollView, ItemSettingView itemTheme,
      ItemSettingView itemSupport, TextView hintText, ItemSettingView itemFeedback,
      ItemSettingView itemRate, ItemSettingView itemShare, ItemSettingView itemHelp,
      ItemSettingView itemTerms, ItemSettingView itemPolicy, AppCompatTextView nameText,
      TextView emailText, SingleBackTitleBar titleBar, AppCompatTextView countText,
      CommonButton saveButton, AppCompatTextView tipText, ItemSettingView itemLogin,
      ItemSettingView itemRestore, ShapeableImageView avatarShape, ConstraintLayout bannerLayout,
      AppCompatTextView bannerText, TextView statusText, ItemSettingView itemLast) {
    // Java requires the superclass call first. The field assignments follow the parameter order,
    // not the declaration order.
    super(bindingComponent, root, localFieldCount);
    this.itemAccount = itemAccount;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.itemLanguage = itemLanguage;
    this.itemSound = itemSound;
    this.itemVibrate = itemVibrate;
    this.divider = divider;
    this.itemNotification = itemNotification;
    this.itemPrivacy = itemPrivacy;
    this.avatarImage = avatarImage;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
    this.itemAbout = itemAbout;
    this.logoutButton = logoutButton;
    this.closeImage = closeImage;
    this.titleText = titleText;
    this.profileLayout = profileLayout;
    this.actionsLayout = actionsLayout;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.shareImage = shareImage;
    this.shareText = shareText;
    this.animView = animView;
    this.versionText = versionText;
    this.scrollView = scrollView;
    this.itemTheme = itemTheme;
    this.itemSupport = itemSupport;
    this.hintText = hintText;
    this.itemFeedback = itemFeedback;
    this.itemRate = itemRate;
    this.itemShare = itemShare;
    this.itemHelp = itemHelp;
    this.itemTerms = itemTerms;
    this.itemPolicy = itemPolicy;
    this.nameText = nameText;
    this.emailText = emailText;
    this.titleBar = titleBar;
    this.countText = countText;
    this.saveButton = saveButton;
    this.itemRestore = itemRestore;
    this.avatarShape = avatarShape;
    this.bannerLayout = bannerLayout;
    this.bannerText = bannerText;
    // tipText, itemLogin and statusText arrive late in the parameter list even though their fields
    // are declared earlier.
    this.tipText = tipText;
    this.itemLogin = itemLogin;
    this.statusText = statusText;
    this.itemLast = itemLast;
  }
}
