/*
 * Adds a presenter check to each DelegatingActivity lifecycle callback, where requireNonNull
 * throws NullPointerException if getPresenter returns null.
 */
package app.ui.base.activity.delegate

import android.content.Intent
import android.os.Bundle
import java.util.Objects

/**
 * 可方便使用presenter的父类
 */
abstract class TypedDelegatingActivity<T: BasePresenter<*>> :DelegatingActivity() {

    abstract fun getPresenter(): T
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Objects.requireNonNull(getPresenter())
    }
    /**
     * The check runs after super, so the layout and the delegate's onCreate come first, while
     * onDestroy checks before super instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Objects.requireNonNull(getPresenter())
    }
    override fun onDestroy() {
        Objects.requireNonNull(getPresenter())
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        Objects.requireNonNull(getPresenter())
    }
    override fun onResume() {
        super.onResume()
        Objects.requireNonNull(getPresenter())
    }
    override fun onStart() {
        super.onStart()
        Objects.requireNonNull(getPresenter())
    }
    override fun onStop() {
        super.onStop()
        Objects.requireNonNull(getPresenter())
    }
}
