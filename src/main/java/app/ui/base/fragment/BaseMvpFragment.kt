package app.ui.base.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Objects

/**
 * Each override reads presenter before calling super, except onActivityResult.
 */
abstract class BaseMvpFragment<D : FragmentPresenter<*>> : BaseFragment() {

    abstract val presenter: D
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Objects.requireNonNull(presenter)
        // Returning null leaves the fragment without a view unless a subclass overrides this.
        return null
    }

    override fun OOOoOO() {
        Objects.requireNonNull(presenter)
        super.OOOoOO()
    }

    override fun OooOOOOOOO() {
        Objects.requireNonNull(presenter)
        super.OooOOOOOOO()
    }

    override fun oOooooO() {
        Objects.requireNonNull(presenter)
        super.oOooooO()
    }

    override fun oOooooOooOOO() {
        Objects.requireNonNull(presenter)
        super.oOooooOooOOO()
    }

    override fun OoOOOOooOO() {
        Objects.requireNonNull(presenter)
        super.OoOOOOooOO()
    }

    override fun OoOoo() {
        Objects.requireNonNull(presenter)
        super.OoOoo()
        onLazyLoad()
    }

    override fun onLazyLoad() {
        // This only forwards to BaseFragment's empty body.
        super.onLazyLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Objects.requireNonNull(presenter)
    }

}
