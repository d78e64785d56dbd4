/*
 * Applies a status bar colour and text shade to its activity. On Android M and later it uses
 * window flags, and below M it inserts a coloured view of the status bar's height above the
 * content. onCreate does this with statusBarColor and isDarkText only when isCustomStatusBar is
 * true, and subclasses supply the other lifecycle callbacks.
 */
package app.ui.base.activity.delegate

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.android.core.ui.activity.ActivityDelegateImpl

abstract class StatusBarDelegate(private val activity: Activity) {
    open fun onCreate() {
        if (isCustomStatusBar) {
            setStatusBarColor()
        }
    }
    abstract fun onStart()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()

    abstract fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    abstract val statusBarColor: Int

    /**
     * 状态栏文字是否为深色
     */
    abstract val isDarkText: Boolean

    /**
     * 设置沉浸式所用的布局是否与内自定义状态栏
     *
     * @return true为自定义；false为系统样式
     */
    abstract val isCustomStatusBar: Boolean

    /**
     * Activity设置状态栏颜色
     *
     * @param colorId 状态栏颜色
     * @param lightStatusBarColor true为白色等柔和色，状态栏字体为深色；false为黑色等重色，状态栏字体为浅色
     */
    fun setStatusBarColor(
        colorId: Int = statusBarColor,
        lightStatusBarColor: Boolean = isDarkText
    ) {
        val sdk = Build.VERSION.SDK_INT
        val window = activity.window
        if (sdk >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // colorId is used as an ARGB colour value, not a resource id, here and in
            // setBackgroundColor below.
            window.setStatusBarColor(colorId)
            // setSystemUiVisibility replaces all earlier flags instead of adding to them, so only
            // the flags of the chosen branch stay set.
            if (lightStatusBarColor && sdk >= Build.VERSION_CODES.M) {
                //全屏展示，深色状态栏字体
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            } else {
                //全屏展示，浅色状态栏字体
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
        } else {
            //获取状态栏高度
            val resourceId: Int = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getDimensionPixelSize returns pixels, so a 24dp height at density 3.0 gives 72, and
            // a missing resource makes the bar 0 high.
            val statusBarHeight = if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                activity.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            val view = View(activity)
            view.setBackgroundColor(colorId)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            //找到内容父容器
            val rootView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            // Content must already exist, which DelegatingActivity ensures by calling
            // setContentView first. The first child is marked fitsSystemWindows, then the bar goes
            // in at index 0 ahead of it, and each call adds another bar view.
            if (rootView.childCount > 0) {
                val child = rootView.getChildAt(0)
                child.fitsSystemWindows = true
                rootView.addView(view, 0, params)
            }
        }
    }

    abstract fun showAd()

    companion object {

        // The next getStatusBarHelper that builds a delegate uses this once and then clears it.
        // baseDelegateClass stays set.
        var oneTimeDelegateClass: Class<out ActivityDelegateImpl?>? = null
        // Used by every delegate build that finds no one-time class, and it needs a public
        // constructor taking an Activity.
        var baseDelegateClass: Class<out ActivityDelegateImpl?>? = null
    }
}
