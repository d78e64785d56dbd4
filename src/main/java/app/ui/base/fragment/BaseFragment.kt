package app.ui.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * onLazyLoad runs after super.OoOoo() returns.
     */
    override fun OoOoo() {
        super.OoOoo()
        onLazyLoad()
    }
    /**
     * The default does nothing; subclasses override it.
     */
    open fun onLazyLoad() {

    }
}
