/*
 * Defers showing a loaded consent form until an activity resumes, for when no live activity exists
 * at load time. It holds the manager, form and ready callback, hands them back to the manager,
 * then unregisters itself.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import app.lifecycle.AppLifecycleMonitor;

class ConsentFormResumeListener extends ConsentManager.ActivityCallbacksAdapter {
   final ConsentManager consentManager;
   final ConsentForm form;
   final ConsentManager.ConsentReadyCallback callback;

   ConsentFormResumeListener(ConsentManager consentManager, ConsentForm form, ConsentManager.ConsentReadyCallback callback) {
      this.consentManager = consentManager;
      this.form = form;
      this.callback = callback;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      super.onActivityResumed(activity);
      // Shows the form on the resumed activity before unregistering, so only the first resume
      // after registration triggers it.
      ConsentManager.showFormFromCallback(this.consentManager, activity, this.form, this.callback);
      AppLifecycleMonitor.removeListener(this);
   }
}
