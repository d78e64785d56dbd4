/*
 * Forwards each lifecycle callback to a status bar delegate that getStatusBarHelper builds lazily
 * from the class set in StatusBarDelegate's companion fields. onCreate sets the subclass layout
 * before the delegate's onCreate, so the delegate works on content that already exists.
 */
package app.ui.base.activity.delegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.android.core.ui.activity.ActivityDelegateImpl
import androidx.appcompat.app.AppCompatActivity

abstract class DelegatingActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    /**
     * Built on the first getStatusBarHelper call and kept for the activity's life.
     */
    private var delegate: StatusBarDelegate? = null
    /**
     * The delegate handles the result before super does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getStatusBarHelper().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after getLayoutId() is set as the content, which the bar view below M needs.
        setContentView(getLayoutId())
        getStatusBarHelper().onCreate()
    }


    /**
     * Delegate teardown runs before super.onDestroy rather than after it.
     */
    override fun onDestroy() {
        getStatusBarHelper().onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getStatusBarHelper().onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.i("aaaa", "计时器开始计时器: ")
        getStatusBarHelper().onResume()
    }

    override fun onStart() {
        super.onStart()
        getStatusBarHelper().onStart()
    }

    override fun onStop() {
        super.onStop()
        getStatusBarHelper().onStop()
    }

    /**
     * Chooses the delegate class once: oneTimeDelegateClass if set, else baseDelegateClass, and
     * with neither set a plain ActivityDelegateImpl is built.
     */
    fun getStatusBarHelper(): StatusBarDelegate {
        if (delegate == null) {
            var delegateClass: Class<out ActivityDelegateImpl?>? = StatusBarDelegate.oneTimeDelegateClass
            if (delegateClass == null) {
                delegateClass = StatusBarDelegate.baseDelegateClass
            }
            if (delegateClass == null) {
                delegate = ActivityDelegateImpl(this)
            } else {
                // getConstructor finds only a public constructor taking an Activity; a missing
                // one, or any exception while building, falls back to ActivityDelegateImpl.
                try {
                    val constructor = delegateClass.getConstructor(Activity::class.java)
                    delegate = constructor.newInstance(this) as ActivityDelegateImpl
                } catch (e: Exception) {
                    delegate = ActivityDelegateImpl(this)
                } finally {
                    // Clears the one-time class whether reflection worked or not, so the next
                    // activity that builds a delegate does not reuse it.
                    StatusBarDelegate.oneTimeDelegateClass = null
                }
            }
        }
        // Every branch above assigns delegate, so it is not null here.
        return delegate!!
    }

}
