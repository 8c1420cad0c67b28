package debug

import android.content.pm.ApplicationInfo
import com.minovex.App

/** True when the app was built debuggable. */
fun isDebugBuild(): Boolean = (App.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/** No debug screen offers fast animations (see [DebugConfig]): animations run at their length. */
fun isFastAnimation(): Boolean = false
