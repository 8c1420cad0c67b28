/*
 * Wraps the UMP consent flow in a process-wide singleton that decides when ads may start. init
 * must run first. checkConsent then reports readiness from stored consent at once, and waits until
 * the "task_key_check_cmp" key is marked done through onTaskCheckCmp before it requests a
 * consent-info update. When consent is required, the update loads and shows the consent form;
 * otherwise it goes straight to the ads check. Success, failure and dismissal paths all end in
 * initAdsIfAllowed, which calls onReady only when canRequestAds is true.
 */
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.minovex.adsdk.common.AdSdkCommon;

import app.lifecycle.AppLifecycleMonitor;

import app.event.BaseEvent;
import app.logging.AppLog;
import storage.ConsentPrefs;

public class ConsentManager {
   /**
    * Set by init and read from asynchronous callbacks, so it is volatile. Apart from isAdsAllowed
    * and isPrivacyOptionsRequired, every method dereferences it without a null check and needs
    * init to have run.
    */
   private volatile ConsentInformation consentInfo;
   private Context context;
   private ConsentRequestParameters requestParams;

   /**
    * Static bridge that lets ConsentFormResumeListener reach the private showConsentForm.
    */
   static void showFormFromCallback(ConsentManager consentManager, Activity activity, ConsentForm consentForm, ConsentManager.ConsentReadyCallback callback) {
      consentManager.showConsentForm(activity, consentForm, callback);
   }

   private boolean canRequestAds() {
      return this.consentInfo.canRequestAds();
   }

   /**
    * The flag is not read and readiness depends only on canRequestAds. onReady can therefore run
    * more than once per checkConsent call: once immediately, and again after the update.
    */
   private void initAdsIfAllowed(boolean paramNotify, ConsentManager.ConsentReadyCallback callback) {
      boolean canRequestAds = this.canRequestAds();
      AppLog.warn("UMPManager", "checkToInitADSDK canRequestAds: " + canRequestAds);
      if (canRequestAds) {
         callback.onReady();
      }
   }

   /**
    * Whether ads may be requested now; false before init.
    */
   public boolean isAdsAllowed() {
      return this.consentInfo != null && this.canRequestAds();
   }

   public static ConsentManager getInstance() {
      return ConsentManager.ManagerHolder.getInstance();
   }

   private void onConsentInfoUpdated(ConsentManager.ConsentReadyCallback callback) {
      AppLog.warn("UMPManager", "checkCMP onConsentInfoUpdateSuccess");
      // status 2: consent is required, so the form has to be shown
      if (this.consentInfo.getConsentStatus() == 2) {
         this.loadConsentForm(callback);
      } else {
         this.initAdsIfAllowed(true, callback);
      }

   }

   private void onConsentInfoUpdateFailed(ConsentManager.ConsentReadyCallback callback, FormError formError) {
      AppLog.warn("UMPManager", formError != null ? "checkCMP onConsentInfoUpdateFailure, errorCode=" + formError.getErrorCode() + " ,errorMsg=" + formError.getMessage() : "checkCMP onConsentInfoUpdateFailure");
      this.initAdsIfAllowed(true, callback);
   }

   private void requestConsentInfo(ConsentManager.ConsentReadyCallback callback) {
      AppLog.warn("UMPManager", "start checkCMP");
      (new BaseEvent.Builder("ump_consent_info_request_start")).build().report();
      // Reads the volatile field once into a local before use.
      ConsentInformation consentInfo = this.consentInfo;
      Activity activity = AdSdkCommon.getInstance().getCurrentActivity();
      // Falls back to default request parameters when none were set on this instance.
      ConsentRequestParameters params = this.requestParams;
      if (params == null) {
         params = (new ConsentRequestParameters.Builder()).build();
      }

      // Results arrive asynchronously in the two lambdas. A failed update still goes on to the ads
      // check, so consent stored earlier can still enable ads.
      consentInfo.requestConsentInfoUpdate(activity, params, () -> this.onConsentInfoUpdated(callback), (formError) -> this.onConsentInfoUpdateFailed(callback, formError));
   }

   private void onConsentFormLoaded(ConsentManager.ConsentReadyCallback callback, ConsentForm consentForm) {
      AppLog.warn("UMPManager", "loadCPMConsentForm onConsentFormLoadSuccess");
      Activity activity = AdSdkCommon.getInstance().getCurrentActivity();
      // Shows the form immediately only on a live activity, because a finishing or destroyed
      // activity cannot host it.
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         this.showConsentForm(activity, consentForm, callback);
      } else {
         // Otherwise registers a listener that shows the form on the next resumed activity.
         AdSdkCommon.getInstance().addLifecycleListener(new ConsentFormResumeListener(this, consentForm, callback));
      }

   }

   private void onConsentFormLoadFailed(ConsentManager.ConsentReadyCallback callback, FormError formError) {
      AppLog.warn("UMPManager", formError != null ? "loadCPMConsentForm onConsentFormLoadFailure, errorCode=" + formError.getErrorCode() + " ,errorMsg=" + formError.getMessage() : "loadCPMConsentForm onConsentFormLoadFailure");
      this.initAdsIfAllowed(true, callback);
   }

   private void onPrivacyFormDismissed(Activity activity, ConsentManager.ConsentErrorCallback errorCallback, FormError formError) {
      AppLog.warn("UMPManager", formError != null ? "showCMPUi onConsentFormDismissed, errorCode=" + formError.getErrorCode() + " ,errorMsg=" + formError.getMessage() : "showCMPUi onConsentFormDismissed");
      // getInstance returns this same object, since the constructor is private and the holder
      // creates the only instance.
      AppLog.warn("UMPManager", "showCMPUi canRequestAds: " + getInstance().canRequestAds());
      AppLog.warn("UMPManager", "showCMPUi isPrivacyOptionsRequired: " + getInstance().isPrivacyOptionsRequired());
      // A null error means the privacy options form closed normally. Only errors reach
      // errorCallback, so the caller gets no callback on success.
      if (formError == null) {
         this.logFormShown(activity, "ump_privacy_form_show_success");
      } else {
         errorCallback.onError();
      }

   }

   private void onConsentFormDismissed(Activity activity, ConsentManager.ConsentReadyCallback callback, FormError formError) {
      AppLog.warn("UMPManager", formError != null ? "showCPMConsentForm onConsentFormDismissed, errorCode=" + formError.getErrorCode() + " ,errorMsg=" + formError.getMessage() : "showCPMConsentForm onConsentFormDismissed");
      // The success event is logged only for a clean dismissal, but the ads check runs in both
      // cases.
      if (formError == null) {
         this.logFormShown(activity, "ump_consent_form_show_success");
      }

      this.initAdsIfAllowed(true, callback);
   }

   private void loadConsentForm(ConsentManager.ConsentReadyCallback callback) {
      AppLog.warn("UMPManager", "loadCPMConsentForm");
      (new BaseEvent.Builder("ump_consent_form_load_start")).build().report();
      // Uses the application context stored by init.
      UserMessagingPlatform.loadConsentForm(this.context, (consentForm) -> this.onConsentFormLoaded(callback, consentForm), (formError) -> this.onConsentFormLoadFailed(callback, formError));
   }

   private void logFormShown(Context context, String eventName) {
      // Reports the stored IAB TCF purpose-consent string as the "purpose" parameter, read with an
      // empty default when the key is absent.
      ConsentPrefs prefs = ConsentPrefs.getInstance(context);
      Bundle bundle = new Bundle();
      bundle.putString("purpose", prefs.getString("IABTCF_PurposeConsents", ""));
      (new BaseEvent.Builder(eventName)).setParams(bundle).build().report();
   }

   private void showConsentForm(Activity activity, ConsentForm consentForm, ConsentManager.ConsentReadyCallback callback) {
      AppLog.warn("UMPManager", "showCPMConsentForm");
      (new BaseEvent.Builder("ump_consent_form_try_show")).build().report();
      // The dismissal lambda captures the activity so logFormShown can read prefs through it.
      consentForm.show(activity, (formError) -> this.onConsentFormDismissed(activity, callback, formError));
   }

   public void onTaskCheckCmp(TaskCallback taskCallBack) {
      // The callback argument is not used. Marking the key done runs any requestConsentInfo queued
      // by checkConsent, and checkConsent calls made after this run it at once.
      TaskDispatcher2.getInstance().markDone("task_key_check_cmp");
   }

   public boolean isPrivacyOptionsRequired() {
      if (this.consentInfo == null) {
         return false;
      }

      return this.consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
   }

   /**
    * Keeps the application context rather than the one passed in, so the singleton does not hold
    * an activity.
    */
   public void init(Context context) {
      this.context = context.getApplicationContext();
      this.consentInfo = UserMessagingPlatform.getConsentInformation(this.context);
   }

   public void checkConsent(ConsentManager.ConsentReadyCallback callback) {
      // Reports readiness from consent stored in an earlier session, before any update request.
      this.initAdsIfAllowed(false, callback);
      TaskDispatcher2.getInstance().whenDone("task_key_check_cmp", () -> this.requestConsentInfo(callback));
   }

   public void showPrivacyOptions(Activity activity, ConsentManager.ConsentErrorCallback errorCallback) {
      AppLog.warn("UMPManager", "showCMPUi");
      (new BaseEvent.Builder("ump_privacy_form_try_show")).build().report();
      UserMessagingPlatform.showPrivacyOptionsForm(activity, (formError) -> this.onPrivacyFormDismissed(activity, errorCallback, formError));
   }

   private ConsentManager() {
   }

   /**
    * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
    * call, without explicit locking.
    */
   private static class ManagerHolder {
      private static final ConsentManager instance = new ConsentManager();

      static ConsentManager getInstance() {
         return ConsentManager.ManagerHolder.instance;
      }
   }

   public interface TaskCallback {
   }

   /**
    * No-op implementations of every listener method, so subclasses override only what they need.
    */
   public static class ActivityCallbacksAdapter implements AppLifecycleMonitor.LifecycleListener {
      @Override
      public void onActivityCreated(Activity activity) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onBackToForeground() {
      }

      @Override
      public void onBackground() {
      }
   }

   public interface ConsentErrorCallback {
      void onError();
   }

   public interface ConsentReadyCallback {
      void onReady();
   }
}
