/*
 * Gson-serialized record of a privacy agreement. It holds the agreement time in epoch milliseconds
 * and the app version, and PrivacyManager stores it as JSON.
 */
package consent;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.storage.DeviceInfo;
import util.GsonHolder;

public class PrivacyAgreeData {
   @SerializedName("time")
   private long time;
   @SerializedName("appVersion")
   private String appVersion;

   public PrivacyAgreeData() {
   }

   /**
    * Returns null instead of throwing when parsing fails.
    */
   public static PrivacyAgreeData fromJson3(String json) {
      try {
         return GsonHolder.getGson().fromJson(json, PrivacyAgreeData.class);
      } catch (Throwable e) {
         return null;
      }
   }

   public String toJson() {
      return GsonHolder.getGson().toJson(this);
   }

   public PrivacyAgreeData(Context context) {
      this.time = System.currentTimeMillis();
      this.appVersion = DeviceInfo.getAppVersion(context);
   }
}
