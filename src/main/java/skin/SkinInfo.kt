/*
 * Holds one loaded skin package's path, resources and package name.
 */
package skin

import android.content.res.Resources

data class SkinInfo(val path: String, val resources: Resources, val packageName: String) {
  var themed = false
}
