package com.valnevex.weather.app

import OoOoooooooOO.OOoOooooOOoOO.OOoO.OOOOoOOoOooOO.oOOoo.OOoOooooOOoOO.oOOOoOoOOOOO
import OoOoooooooOO.OOoOooooOOoOO.OOoO.OOOOoOOoOooOO.ooOOoOoo
import OoOoooooooOO.OOoOooooOOoOO.OOoO.oooOOoOooO.OOoO
import android.content.Context
import android.os.Environment
import androidx.multidex.MultiDex
import app.data.local.db.UpdateCityDbRunnable
import app.ui.base.BaseApplication
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.file.FilePrinter
import com.tencent.mmkv.MMKV
import java.io.File

class WeatherApp : BaseApplication() {

    companion object {
        @JvmStatic
        fun getAppContext(): Context {
            return BaseApplication.instance().applicationContext
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any app code needs them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before any MMKV read or write.
        MMKV.initialize(this)

        //配置数据库
        val path =
            applicationContext?.filesDir?.parent + "/databases/"
        val dbName = "Location.db"
        val dbFullName = path + dbName
        // Runs on its own thread without a join, so onCreate does not wait. Code may run before
        // the city database update has finished.
        Thread(
            UpdateCityDbRunnable(
                this,
                dbName,
                dbFullName,
                path
            )
        ).start()
        val filePrinter = getFilePrinter()
        val printer = ooOOoOoo()
        val configBuilder = LogConfiguration.Builder()
        configBuilder.OOoO = Int.MAX_VALUE
        // Log output goes to both the printer and the file printer.
        XLog.init(configBuilder.build(), printer, filePrinter)
    }


    private fun getFilePrinter(): FilePrinter {
        // Log files are written to a "WifiXlog" folder at the root of external storage.
        val builder = FilePrinter.Builder(
            File(Environment.getExternalStorageDirectory(), "WifiXlog").path
        )
        builder.OoOOoOOOOoOoO_3 = oOOOoOoOOOOO()
        builder.OoOO = OOoO()

        return builder.build()
    }
}
