package consent;

import android.content.Context;

import storage.ConsentPrefs;

import util.CollectionUtils;

import app.logging.AppLog;

public class UsPrivacyManager {
   /**
    * Agreement is the default. Only a stored GPP string that isMatch pairs with the single value
    * below counts as not agreed.
    */
   public static boolean isUsPrivacyAgreed(Context context) {
      String gppString = ConsentPrefs.getInstance(context).getString("IABGPP_HDR_GppString", "");
      // a GPP string equal to this value marks a user who did not agree
      boolean isUsPrivacyAgreed = !CollectionUtils.isMatch("DBABL~BVQVAAAAAg", gppString);
      AppLog.warn("USPrivacyManager", "gppString: " + gppString);
      AppLog.warn("USPrivacyManager", "isUSPrivacyAgreed: " + isUsPrivacyAgreed);
      return isUsPrivacyAgreed;
   }
}
