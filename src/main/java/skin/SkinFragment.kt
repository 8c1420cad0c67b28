package skin

import androidx.fragment.app.Fragment

/**
 * Fragment base of the app's screens (BaseFragment); skinning is done through the host activity.
 */
open class SkinFragment : Fragment()
