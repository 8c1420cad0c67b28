package gallery

import androidx.fragment.app.Fragment
import com.minovex.bussiness.HomeActivity
import mygallery.MyGalleryFragment

/** The tab in front of the home screen that holds [fragment]; null outside the home screen. */
fun getTabFragment(fragment: Fragment): TabFragment? =
    (fragment.activity as? HomeActivity)?.getCurrentFragment()?.let { TabFragment(it) }

class TabFragment(private val fragment: Fragment) {
    fun isGalleryTab(): Boolean = fragment is MyGalleryFragment
}
