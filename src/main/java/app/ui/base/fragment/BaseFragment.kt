/*
 * Gives each fragment an onLazyLoad hook, empty by default, that runs at the end of every
 * onResume.
 */
package app.ui.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * onLazyLoad runs after super.onResume() returns.
     */
    override fun onResume() {
        super.onResume()
        onLazyLoad()
    }
    open fun onLazyLoad() {

    }
}
