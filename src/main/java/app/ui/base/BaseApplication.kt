package app.ui.base

import android.app.Application

/**
 * Keeps the running Application for code without a context.
 */
open class BaseApplication : Application() {

    companion object {
        private lateinit var app: BaseApplication

        @JvmStatic
        fun instance(): BaseApplication = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    fun getAppVer(): String = packageManager.getPackageInfo(packageName, 0).versionName
}
