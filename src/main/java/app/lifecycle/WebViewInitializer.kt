/*
 * Prepares WebView data storage for whichever process is starting. In the main process it deletes
 * a leftover data lock file. In other processes, on API 28 and up, it gives WebView a directory
 * suffix taken from the process name, except for names containing "recover" or "remote".
 */
package app.lifecycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import java.io.File

public object WebViewInitializer {

  private fun deleteWebViewLock(context: Context) {
    if (Build.VERSION.SDK_INT >= 28) {
      try {
        // The path is built from dataDir, which is read only behind the API 28 check.
        val lockFile = File(context.dataDir.absolutePath + "/app_webview/webview_data.lock")
        if (lockFile.exists()) {
          lockFile.delete()
        }
      } catch (e: Exception) {
        // ignore
      }
    }
  }

  private fun getCurrentProcessName(application: Application): String? {
    if (Build.VERSION.SDK_INT >= 28) {
      return Application.getProcessName()
    }
    val pid = Process.myPid()
    val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    if (activityManager.runningAppProcesses != null) {
      for (processInfo in activityManager.runningAppProcesses) {
        if (processInfo.pid == pid) {
          return processInfo.processName
        }
      }
    }
    return null
  }

  private fun setWebViewDataSuffix() {
    if (Build.VERSION.SDK_INT >= 28) {
      val processName = Application.getProcessName()
      if (TextUtils.isEmpty(processName)) return
      if (processName.contains("recover")) return
      if (processName.contains("remote")) return
      // Android throws if this is called after WebView has been used in the process.
      WebView.setDataDirectorySuffix(processName)
    }
  }

  private fun isMainProcess(application: Application): Boolean {
    // An unknown name counts as main. "com.x" has no ':' (index −1) and is main; "com.x:push" has
    // a positive index and is not.
    val processName = getCurrentProcessName(application) ?: return true
    return processName.indexOf(':') <= 0
  }

  public fun initProcessSafely(application: Application) {
    if (isMainProcess(application)) {
      deleteWebViewLock(application)
    } else {
      setWebViewDataSuffix()
    }
  }
}
