/*
 * Adds a fixed set of common query parameters to every outgoing OkHttp request, logs the final URL
 * to logcat and appends it to a per-day file through an xlog FilePrinter, then passes the
 * rewritten request down the chain. The parameters mix app data from BaseApplication, OS and brand
 * values from Build, and a ROM marker and ROM version chosen by device manufacturer. The file
 * entry is built by running xlog's level check, stack-trace trimming, interceptors and formatting
 * inline against a copy of WeatherApp.logConfiguration, which must be set before the first request
 * is made.
 */
package com.valnevex.weather.http.base

import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogItem
import com.elvishew.xlog.XLog
import com.elvishew.xlog.internal.SystemCompat
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import app.ui.base.BaseApplication
import com.valnevex.weather.app.WeatherApp
import core.common.app.rom.RomProperties

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor : Interceptor {
    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        //拼接的公共请求参数
        val urlBuilder = original.url.newBuilder()
        // addQueryParameter appends rather than replaces, so a parameter already present in the
        // original URL ends up in it twice.
        urlBuilder.addQueryParameter("channel", "0")
        urlBuilder.addQueryParameter("pkg", BaseApplication.instance().packageName)
        urlBuilder.addQueryParameter("app_ver", BaseApplication.instance().getAppVer())
        urlBuilder.addQueryParameter("l_id", "0")
        urlBuilder.addQueryParameter("an_id", "0")
        urlBuilder.addQueryParameter("os_ver", Build.VERSION.RELEASE)
        val manufacturer = Build.MANUFACTURER
        var romMark = ""
        // Maps the manufacturer to a ROM marker by case-insensitive comparison; any manufacturer
        // not listed here gets "gc".
        if (!TextUtils.isEmpty(manufacturer)
            && manufacturer.equals("xiaomi", ignoreCase = true) || manufacturer.equals("redmi", ignoreCase = true)
        ) {
            romMark = "miui"
        } else if (!TextUtils.isEmpty(manufacturer)
            && manufacturer.equals("huawei", ignoreCase = true)
        ) {
            romMark = "emui"
        } else if (!TextUtils.isEmpty(manufacturer)
            && manufacturer.equals("oppo", ignoreCase = true)
        ) {
            romMark = "oppo"
        } else if (!TextUtils.isEmpty(manufacturer)
            && manufacturer.equals("vivo", ignoreCase = true)
        ) {
            romMark = "vivo"
        } else {
            romMark = "gc"
        }
        urlBuilder.addQueryParameter("rom", romMark)
        var rom_ver = ""
        val manufacturerTmp = manufacturer.lowercase(Locale.ROOT)
        // Picks which system property holds the ROM version for the same manufacturers as the
        // marker above; any other manufacturer gets "0", which the digit filter below keeps as
        // "0".
        rom_ver =
            if (manufacturerTmp.equals("xiaomi", ignoreCase = true) || manufacturerTmp.equals(
                    "redmi",
                    true
                )
            ) {
                RomProperties.get("ro.miui.ui.version.name")
            } else if (manufacturerTmp.equals("huawei", ignoreCase = true)) {
                try {
                    // Reads the property through the hidden
                    // android.os.SystemProperties.get(String) by reflection; the method is static,
                    // so the class passed to invoke is not used as a receiver, and any exception
                    // yields an empty version.
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getDeclaredMethod(
                        "get",
                        String::class.java
                    )
                    get.invoke(c, "ro.build.version.emui") as String
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else if (manufacturerTmp.equals("oppo", ignoreCase = true)) {
                RomProperties.get("ro.build.version.opporom")
            } else if (manufacturerTmp.equals("vivo", ignoreCase = true)) {
                RomProperties.get("ro.vivo.os.version")
            } else {
                "0"
            }
        // Strips a known prefix before filtering so only the version remains, e.g.
        // "EmotionUI_10.1.0" becomes "10.1.0".
        rom_ver = rom_ver.replace("EmotionUI_", "")
        val matcher = Pattern.compile("(\\d+(\\.\\d+)*)") //匹配数字及点
            .matcher(rom_ver)
        val buf = StringBuilder()
        // Every run of digits and dots is appended with no separator: "V12.5.1" gives "12.5.1",
        // "12 build 3" gives "123", and a value with no digits gives an empty parameter.
        while (matcher.find()) {
            buf.append(matcher.group().toString())
        }
        urlBuilder.addQueryParameter("rom_ver", buf.toString())
        val brand = Build.BRAND
        urlBuilder.addQueryParameter("brand", brand.lowercase(Locale.ROOT))
        urlBuilder.addQueryParameter("model", "0")
        urlBuilder.addQueryParameter("tt_hume_id", "0")
        urlBuilder.addQueryParameter("g_id", "0")
        urlBuilder.addQueryParameter("track_channel", "0")
        urlBuilder.addQueryParameter("track_plan", "0")
        val url = urlBuilder.build()

        // newBuilder keeps the original method, headers and body; only the URL changes.
        val request = original.newBuilder().url(url).build()

        Log.i("requestApiLog", "request -> " + request.url.toString())


        // Both formats use the default locale; naming the file by date and using
        // ChangelessFileNameGenerator sends all entries of one day to the same file.
        val todayDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val fileName = "$todayDate.txt"
        // Files are written under "<external storage>/WifiXlog/apiLog", so writing depends on
        // storage access on the device.
        val fileDir = Environment.getExternalStorageDirectory().toString() + "/WifiXlog"
        val localTimeFormatFile = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
        // The message treats this value as logger setup; when it is null the whole call fails
        // before anything is sent.
        if (WeatherApp.logConfiguration == null){
            throw IllegalStateException("Do you forget to initialize XLog?")
        }else{
            val printerBuilder = FilePrinter.Builder(fileDir + "/apiLog")
            printerBuilder.fileNameGenerator(ChangelessFileNameGenerator(fileName))
            val printers : Array<Printer?> = arrayOf(printerBuilder.build())
            // Copies the app-wide configuration and overrides only the tag with the current
            // timestamp, so level, formatters and interceptors all come from
            // WeatherApp.logConfiguration.
            val configBuilder = LogConfiguration.Builder(WeatherApp.logConfiguration)
            if (localTimeFormatFile != null) {
                configBuilder.tag(localTimeFormatFile)
            }
            val config: LogConfiguration = configBuilder.build()

            val printer: Printer = printers[0]!!
            // This entry is dropped only when the configured threshold is above error.
            var level = Log.ERROR
            var tag: String? = config.tag
            var msg: String? = "requestApiLog ----> " + request.url.toString()
            // Mirrors xlog's own filtering: when the level does not pass, nothing is written, but
            // the request is still sent below.
            if (level >= config.logLevel) {
                var thread: String? = null
                if (config.withThread) {
                    thread = config.threadFormatter.format(Thread.currentThread())
                }
                var stackTrace: String? = null
                if (config.withStackTrace) {
                    // 只保留日志调用处之后的调用栈，再按配置的深度裁剪
                    val elements = Throwable().stackTrace
                    val origin = config.stackTraceOrigin
                    val depth = config.stackTraceDepth
                    // Scans from the outermost frame toward index 0 and starts one frame outward
                    // of the first match whose class lies in xlog's package or begins with
                    // stackTraceOrigin; with no match start drops to 0 and the whole trace is
                    // kept. Example: 10 frames with a match at index 3 give start 4 and count 6,
                    // and a depth of 2 then keeps frames 4 and 5.
                    var start = elements.size - 1
                    while (true) {
                        if (start < 0) {
                            start = 0
                            break
                        }
                        val className = elements[start].className
                        if (className.startsWith(XLog::class.java.name.substringBeforeLast('.') + ".")
                            || origin != null && className.startsWith(origin)
                        ) {
                            start++
                            break
                        }
                        start--
                    }
                    var count = elements.size - start
                    val realElements = arrayOfNulls<StackTraceElement>(count)
                    System.arraycopy(elements, start, realElements, 0, count)
                    // A depth of 0 or less keeps every remaining frame.
                    if (depth > 0) {
                        count = Math.min(depth, count)
                    }
                    val croppedElements = arrayOfNulls<StackTraceElement>(count)
                    System.arraycopy(realElements, 0, croppedElements, 0, count)
                    stackTrace = config.stackTraceFormatter.format(croppedElements)
                }
                var content: String? = null
                val interceptors = config.interceptors
                if (interceptors != null) {
                    var log = LogItem(level, tag, thread, stackTrace, msg)
                    for (interceptor in interceptors) {
                        // Any interceptor returning null skips writing this entry, and the request
                        // is then sent without further logging.
                        log = interceptor.intercept(log) ?: return chain.proceed(request)
                        // An interceptor may change fields but must keep the tag and message,
                        // otherwise the whole call fails before the request is sent.
                        if (log.tag == null || log.msg == null) {
                            throw IllegalStateException("Interceptor $interceptor should not remove the tag or message of a log," +
                            " if you don't want to print this log, just return a null when intercept.")
                        }
                    }
                    level = log.level
                    tag = log.tag
                    thread = log.threadInfo
                    stackTrace = log.stackTraceInfo
                    msg = log.msg
                }
                // With a border, the formatter receives thread, stack trace and message together;
                // without it, the non-null parts are joined by line separators with the message
                // last.
                if (config.withBorder) {
                    content = config.borderFormatter.format(arrayOf(thread, stackTrace, msg))
                } else {
                    content = ""
                    if (thread != null) {
                        content += thread + SystemCompat.lineSeparator
                    }
                    if (stackTrace != null) {
                        content += stackTrace + SystemCompat.lineSeparator
                    }
                    content += msg
                }
                printer.println(level, tag, content)
            }
        }
        // Logging completes before the network call, so an entry is written even if the request
        // later fails.
        return chain.proceed(request)

    }
}
