/*
 * Tracks whether the user has agreed to the privacy policy, using flags in one shared-preferences
 * file. agreePrivacy records an explicit agreement. mergePrivacyResult derives the flags for users
 * who never saw the dialog, using first-session state, app channel, device country and the UMP
 * result. checkPrivacyUiRequired and isPrivacyAgreed read the current flag back.
 */
package consent;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.abcenter.util.AbCenterUtil;

import sdk.SharedPrefsFactory;

import java.util.Arrays;
import java.util.List;

import app.event.BaseEvent;
import app.logging.AppLog;
import util.CollectionUtils;
import app.storage.DeviceInfo;
import channel.ChannelUtil;
import app.storage.PrefsStore;

public class PrivacyManager {
   /**
    * Caches isFirstSession for the life of the process, so later changes to the stored id do not
    * change the answer.
    */
   private static volatile Boolean cachedFirstSession = null;

   public static void agreePrivacy(Context context) {
      (new BaseEvent.Builder("btn_click_LAW")).build().report();
      SharedPrefsFactory.PrefsStore prefs = getPrefs(context);
      // Writing the old-user key as well makes any later mergePrivacyResult call return early,
      // which leaves this agreement intact.
      prefs.putBoolean("sp_key_privacy_agree_result", true);
      prefs.putBoolean("sp_key_old_user_privacy_agree_result", true);
      PrivacyAgreeData data = new PrivacyAgreeData(context);
      prefs.putString("sp_key_privacy_agree_data", data.toJson());
      AppLog.debug("agreePrivacyPolicy privacyAgreeData: " + AbCenterUtil.toJsonString(getPrivacyAgreeData(context)));
   }

   public static boolean checkPrivacyUiRequired(Context context) {
      boolean isPrivacyAgreed = isPrivacyAgreed(context);
      boolean privacyUiRequired = !isPrivacyAgreed;
      AppLog.warn("PrivacyManager", "checkPrivacyUiRequired: " + privacyUiRequired);
      if (!isPrivacyAgreed) {
         (new BaseEvent.Builder("dlg_show_LAW")).build().report();
      }

      return privacyUiRequired;
   }

   public static PrivacyAgreeData getPrivacyAgreeData(Context context) {
      SharedPrefsFactory.PrefsStore prefs = getPrefs(context);
      // Yields null when nothing parseable is stored.
      return PrivacyAgreeData.fromJson3(prefs.getString("sp_key_privacy_agree_data", ""));
   }

   private static SharedPrefsFactory.PrefsStore getPrefs(Context context) {
      return SharedPrefsFactory.getInstance().getPrefs(context, "learnings_unikit_sp_file");
   }

   public static UserData getUserData(Context context) {
      return UserData.fromJson2(getPrefs(context).getString("sp_key_user_data", ""));
   }

   private static boolean isExemptChannel(Context context) {
      String channel = ChannelUtil.getChannel(context);
      List<String> exemptChannels = Arrays.asList("googleplay", "xiaomi_store", "oppo_store", "xiaomi_factory", "oppo_factory", "vivo_factory", "shalltry_factory", "zte_factory", "redmagic_factory");
      // True only when the channel is non-empty, is not one of the listed store and factory
      // channels, and the device country is not in isEuRegion's list. For example, channel "foo"
      // with country "JP" gives true, while channel "googleplay" gives false.
      return !TextUtils.isEmpty(channel) && !CollectionUtils.contains(exemptChannels, channel) ? !isEuRegion(context) : false;
   }

   public static boolean isFirstSession(Context context) {
      if (cachedFirstSession != null) {
         AppLog.warn("PrivacyManager", "isFirstSession: " + cachedFirstSession);
         return cachedFirstSession;
      } else {
         // no stored id yet means the app has never run before
         boolean firstSession = TextUtils.equals("unset", PrefsStore.INSTANCE.getString("key_learningsId", "unset"));
         cachedFirstSession = firstSession;
         AppLog.warn("PrivacyManager", "isFirstSession: " + cachedFirstSession);
         return cachedFirstSession;
      }
   }

   private static boolean isEuRegion(Context context) {
      List<String> countryCodes = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "LI", "IS", "NO", "GB", "BR", "US");
      String countryCode = DeviceInfo.getCountryCode(context);
      return CollectionUtils.contains(countryCodes, countryCode);
   }

   public static boolean isPrivacyAgreed(Context context) {
      return getPrefs(context).getBoolean("sp_key_privacy_agree_result", false);
   }

   private static boolean isXiaomiFactory(Context context) {
      String fullChannel = ChannelUtil.getFullChannel(context);
      return CollectionUtils.isMatch("xiaomi_factory", fullChannel);
   }

   public static void mergePrivacyResult(Context context, boolean isAgreedUMPPolicy) {
      SharedPrefsFactory.PrefsStore prefs = getPrefs(context);
      // Every pass below writes the old-user key, and so does agreePrivacy, so the merge does its
      // work only once per prefs file.
      if (prefs.contains("sp_key_old_user_privacy_agree_result")) {
         return;
      }

      boolean isFirstSession = isFirstSession(context);
      UserData userData = new UserData(context, isFirstSession);
      prefs.putString("sp_key_user_data", userData.toJson());
      AppLog.warn("PrivacyManager", "mergePrivacyResult isAgreed: " + isAgreedUMPPolicy);
      // Returning users count as agreed. A first-session user counts as agreed only on an exempt
      // channel. For example, a first session on "googleplay" makes isExemptChannel false, so the
      // flag is false and checkPrivacyUiRequired returns true.
      boolean privacyAgreedResult = !isFirstSession || isExemptChannel(context);
      prefs.putBoolean("sp_key_privacy_agree_result", privacyAgreedResult);
      // The old-user flag needs the UMP agreement plus either a xiaomi_factory full channel or a
      // listed country. Only then is an agreement record with the current time stored.
      boolean oldUserPrivacyAgreedResult = isAgreedUMPPolicy && (isXiaomiFactory(context) || isEuRegion(context));
      prefs.putBoolean("sp_key_old_user_privacy_agree_result", oldUserPrivacyAgreedResult);
      if (oldUserPrivacyAgreedResult) {
         PrivacyAgreeData data = new PrivacyAgreeData(context);
         prefs.putString("sp_key_privacy_agree_data", data.toJson());
      }

      AppLog.warn("PrivacyManager", "after mergePrivacyResult current isAgreed: " + prefs.getBoolean("sp_key_privacy_agree_result", false));
      AppLog.warn("PrivacyManager", "after mergePrivacyResult oldUser isAgreed: " + prefs.getBoolean("sp_key_old_user_privacy_agree_result", false));
   }
}
