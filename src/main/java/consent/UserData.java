/*
 * Gson-serialized snapshot written by PrivacyManager.mergePrivacyResult. It records whether the
 * app was in its first session, the app version at that time and a fixed kit version string.
 */
package consent;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.storage.DeviceInfo;
import util.GsonHolder;

public class UserData {
   @SerializedName("isFirstSession")
   private boolean isFirstSession;
   @SerializedName("firstAppVersion")
   private String firstAppVersion;
   @SerializedName("firstKitVersion")
   private String firstKitVersion;

   public UserData(Context context, boolean isFirstSession) {
      this.isFirstSession = isFirstSession;
      this.firstAppVersion = DeviceInfo.getAppVersion(context);
      this.firstKitVersion = "2.5.2.0-ibm-v1";
   }

   /**
    * Returns null instead of throwing on malformed JSON.
    */
   public static UserData fromJson2(String json) {
      try {
         return GsonHolder.getGson().fromJson(json, UserData.class);
      } catch (Throwable e) {
         return null;
      }
   }

   public String toJson() {
      return GsonHolder.getGson().toJson(this);
   }
}
