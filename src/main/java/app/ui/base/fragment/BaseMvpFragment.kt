/*
 * Adds to BaseFragment a check in each lifecycle callback that getPresenter is non-null, throwing
 * NullPointerException otherwise. It also adds an onAttachPresenter hook that onCreate calls after
 * super.
 */
package app.ui.base.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.activity.delegate.BasePresenter
import java.util.Objects

abstract class BaseMvpFragment<D : BasePresenter<*>> : BaseFragment() {

    /**
     * Set by onAttachPresenter, which onCreate calls.
     */
    var presenterAttached = false

    abstract fun getPresenter(): D

    open fun onAttachPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttachPresenter()
    }

    /**
     * Returning null gives the fragment no view, so a subclass has to override this to show a
     * layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Objects.requireNonNull(getPresenter())
        return null
    }

    override fun onDestroy() {
        Objects.requireNonNull(getPresenter())
        super.onDestroy()
    }

    override fun onDestroyView() {
        Objects.requireNonNull(getPresenter())
        super.onDestroyView()
    }

    override fun onPause() {
        Objects.requireNonNull(getPresenter())
        super.onPause()
    }

    override fun onStart() {
        Objects.requireNonNull(getPresenter())
        super.onStart()
    }

    override fun onStop() {
        Objects.requireNonNull(getPresenter())
        super.onStop()
    }

    /**
     * The check comes before super.onResume, which in BaseFragment then calls onLazyLoad, so the
     * order is check, then Fragment resume, then lazy load.
     */
    override fun onResume() {
        Objects.requireNonNull(getPresenter())
        super.onResume()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * Unlike the other callbacks here, super runs before the check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Objects.requireNonNull(getPresenter())
    }

}
