/*
 * Wraps FirebaseCrashlytics to record caught exceptions and to attach the current language and
 * locale tag to crash reports as custom keys.
 */
package app.crashlog

import appcontext.AppContextHolder
import app.storage.LanguageUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {
    fun recordException2(e: Exception) {
        val instance = FirebaseCrashlytics.getInstance()
        instance.recordException(e)
    }

    fun setLanguageKey() {
        val language = LanguageUtil.getCurrentLanguage(false)
        val instance = FirebaseCrashlytics.getInstance()
        instance.setCustomKey("language", language)
    }

    fun setLocaleKey() {
        val context = AppContextHolder.context
        val current = LanguageUtil.getLocaleTag(context)
        val instance = FirebaseCrashlytics.getInstance()
        instance.setCustomKey("local", current)
    }
}
