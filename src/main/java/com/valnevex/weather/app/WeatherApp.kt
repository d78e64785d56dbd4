/*
 * Sets up the application at startup. It installs MultiDex, initializes MMKV, hands the city
 * database name and paths to UpdateCityDbRunnable on a background thread, and configures XLog with
 * a console printer and a file printer. getAppContext returns the application context through
 * BaseApplication.
 */
package com.valnevex.weather.app

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.flattener.ClassicFlattener
import android.content.Context
import android.os.Environment
import androidx.multidex.MultiDex
import app.data.local.db.UpdateCityDbRunnable
import app.ui.base.BaseApplication
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.file.FilePrinter
import com.tencent.mmkv.MMKV
import java.io.File

class WeatherApp : BaseApplication() {

    companion object {
        /**
         * The configuration handed to XLog.init, kept for RequestInterceptor's file log.
         */
        var logConfiguration: LogConfiguration? = null

        @JvmStatic
        fun getAppContext(): Context {
            return BaseApplication.instance().applicationContext
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)

        //配置数据库
        val path =
            applicationContext?.filesDir?.parent + "/databases/"
        val dbName = "Location.db"
        val dbFullName = path + dbName
        // The runnable runs off the main thread, and onCreate continues without waiting for it.
        Thread(
            UpdateCityDbRunnable(
                this,
                dbName,
                dbFullName,
                path
            )
        ).start()
        val filePrinter = getFilePrinter()
        val printer = AndroidPrinter()
        val configBuilder = LogConfiguration.Builder()
        // LogLevel.NONE suppresses all XLog output, so neither printer writes anything, and
        // logConfiguration is stored before XLog.init receives it.
        configBuilder.logLevel(LogLevel.NONE)
        logConfiguration = configBuilder.build()
        XLog.init(logConfiguration, printer, filePrinter)
    }


    /**
     * Log files go into a WifiXlog folder on external storage, one file per date, with lines in
     * XLog's classic format.
     */
    private fun getFilePrinter(): FilePrinter {
        val builder = FilePrinter.Builder(
            File(Environment.getExternalStorageDirectory(), "WifiXlog").path
        )
        builder.fileNameGenerator(DateFileNameGenerator())
        builder.flattener(ClassicFlattener())

        return builder.build()
    }
}
