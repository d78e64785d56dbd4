package com.valnevex.weather.http.base

import OoOoooooooOO.OOoOooooOOoOO.OOoO.OOOOoOOoOooOO.oOOoo.OOoOooooOOoOO.OoOOoOOOOoOoO
import OoOoooooooOO.OOoOooooOOoOO.OOoO.OOOOoOOoOooOO.oooOOoOooO_2
import OoOoooooooOO.OOoOooooOOoOO.OOoO.oOOOoOoOOOOO
import OoOoooooooOO.OOoOooooOOoOO.OOoO.ooOOoOoo

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import core.common.app.AppContext
import core.common.app.rom.RomProperties

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import oOoooooO.oooOOO.h

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds shared query parameters to every outgoing URL and logs the final URL before forwarding the
 * request.
 */
class RequestInterceptor : Interceptor {
    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        //拼接的公共请求参数
        val urlBuilder = original.url.newBuilder()
        urlBuilder.OOoO("channel", "0")
        urlBuilder.OOoO("pkg", AppContext.get().packageName)
        urlBuilder.OOoO("app_ver", AppContext.get().getAppVer())
        urlBuilder.OOoO("l_id", "0")
        urlBuilder.OOoO("an_id", "0")
        urlBuilder.OOoO("os_ver", Build.VERSION.RELEASE)
        val manufacturer = Build.MANUFACTURER
        var romMark = ""
        if (!TextUtils.isEmpty(manufacturer)
            && h.OoOO(manufacturer, "xiaomi", true) || h.OoOO(manufacturer, "redmi", true)
        ) {
            romMark = "miui"
        } else if (!TextUtils.isEmpty(manufacturer)
            && h.OoOO(manufacturer, "huawei", true)
        ) {
            romMark = "emui"
        } else if (!TextUtils.isEmpty(manufacturer)
            && h.OoOO(manufacturer, "oppo", true)
        ) {
            romMark = "oppo"
        } else if (!TextUtils.isEmpty(manufacturer)
            && h.OoOO(manufacturer, "vivo", true)
        ) {
            romMark = "vivo"
        } else {
            // Any other manufacturer is reported as "gc", and its rom_ver becomes "0".
            romMark = "gc"
        }
        urlBuilder.OOoO("rom", romMark)
        var rom_ver = ""
        // Locale.ROOT keeps lower-casing independent of the device language.
        val manufacturerTmp = manufacturer.toLowerCase(Locale.ROOT)
        rom_ver =
            if (h.OoOO(manufacturerTmp, "xiaomi", true) || h.OoOO(
                    manufacturerTmp,
                    "redmi",
                    true
                )
            ) {
                RomProperties.get("ro.miui.ui.version.name")
            } else if (h.OoOO(manufacturerTmp, "huawei", true)) {
                try {
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getDeclaredMethod(
                        "get",
                        String::class.java
                    )
                    // The method is static, so the receiver passed to invoke is ignored. Any
                    // reflection failure leaves rom_ver empty.
                    get.invoke(c, "ro.build.version.emui") as String
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else if (h.OoOO(manufacturerTmp, "oppo", true)) {
                RomProperties.get("ro.build.version.opporom")
            } else if (h.OoOO(manufacturerTmp, "vivo", true)) {
                RomProperties.get("ro.vivo.os.version")
            } else {
                "0"
            }
        rom_ver = rom_ver.replace("EmotionUI_", "")
        // Every numeric run is kept and joined with no separator. "EmotionUI_10.1.0" gives
        // "10.1.0", "V12.5" gives "12.5", "V12 build 3" gives "123", and a value with no digits
        // gives "".
        val matcher = Pattern.compile("(\\d+(\\.\\d+)*)") //匹配数字及点
            .matcher(rom_ver)
        val buf = StringBuilder()
        while (matcher.find()) {
            buf.append(matcher.group().toString())
        }
        urlBuilder.OOoO("rom_ver", buf.toString())
        val brand = Build.BRAND
        urlBuilder.OOoO("brand", brand.toLowerCase(Locale.ROOT))
        urlBuilder.OOoO("model", "0")
        urlBuilder.OOoO("tt_hume_id", "0")
        urlBuilder.OOoO("g_id", "0")
        urlBuilder.OOoO("track_channel", "0")
        urlBuilder.OOoO("track_plan", "0")
        val url = urlBuilder.build()

        // Only the URL changes; method, headers and body carry over from the original request.
        val request1 = original.newBuilder().url(url).build()

        Log.i("requestApiLog", "request -> " + request1.url.oOoooooO())


        // One log file per calendar day, named yyyy-MM-dd.txt. Both formats use the default
        // locale.
        val todayDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val fileName = "$todayDate.txt"
        val fileDir = Environment.getExternalStorageDirectory().toString() + "/WifiXlog"
        val localTimeFormatFile = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
        // The message treats this flag as logger setup; when it is false the whole call fails
        // before anything is sent.
        if (!ooOOoOoo.oOOOoOoOOOOO){
            throw IllegalStateException("Do you forget to initialize XLog?")
        }else{
            val printerBuilder = OoOoooooooOO.OOoOooooOOoOO.OOoO.OOOOoOOoOooOO.oOOoo.OOoO.OoOOoOOOOoOoO(fileDir + "/apiLog")
            printerBuilder.OoOOoOOOOoOoO_3 = OoOOoOOOOoOoO(fileName)
            val printers : Array<oooOOoOooO_2?> = arrayOf(printerBuilder.OOoO())
            val configBuilder = OoOoooooooOO.OOoOooooOOoOO.OOoO.OoOOoOOOOoOoO.OOoO(ooOOoOoo.OOoO)
            if (localTimeFormatFile != null) {
                configBuilder.OoOOoOOOOoOoO_3 = localTimeFormatFile
            }
            val config: OoOoooooooOO.OOoOooooOOoOO.OOoO.OoOOoOOOOoOoO = configBuilder.OOoO()

            val printer: oooOOoOooO_2 = printers[0] ?: ooOOoOoo.OoOOoOOOOoOoO
            // 6 equals Log.ERROR, so this entry is dropped only when the configured threshold is
            // above error.
            var level = 6 // Log.ERROR
            var tag: String? = config.OoOOoOOOOoOoO_3
            var msg: String? = "requestApiLog ----> " + request1.url.oOoooooO()
            if (level >= config.OOoO) {
                var thread: String? = null
                if (config.oOOOoOoOOOOO) {
                    thread = config.OOOOoOOoOooOO.OOoO(Thread.currentThread())
                }
                var stackTrace: String? = null
                if (config.OOoOooooOOoOO) {
                    // 只保留日志调用处之后的调用栈，再按配置的深度裁剪
                    val elements = Throwable().stackTrace
                    val origin = config.OoOO
                    val depth = config.ooOOoOoo
                    // Scans from the outermost frame inward for the deepest frame whose class
                    // matches the prefix or origin, and keeps only the frames after it. With no
                    // match, start ends at 0 and the whole trace is kept. Example: 10 frames with
                    // a match at index 3 gives start 4 and count 6; a depth of 2 then cuts this to
                    // 2.
                    var start = elements.size - 1
                    while (true) {
                        if (start < 0) {
                            start = 0
                            break
                        }
                        val className = elements[start].className
                        if (className.startsWith(OoOoooooooOO.OOoOooooOOoOO.OOoO.OoOoooooooOO.oooOOoOooO.OOoO.OOoO)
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
                    if (depth > 0) {
                        count = Math.min(depth, count)
                    }
                    val croppedElements = arrayOfNulls<StackTraceElement>(count)
                    System.arraycopy(realElements, 0, croppedElements, 0, count)
                    stackTrace = config.oOoooooO.OOoO(croppedElements)
                }
                var content: String? = null
                val interceptors = config.oOoOoOOOoOo
                if (interceptors != null) {
                    var log = oOOOoOoOOOOO(level, tag, thread, stackTrace, msg)
                    for (interceptor in interceptors) {
                        // A null from any interceptor drops this log entry and sends the request
                        // at once, skipping the rest of the logging.
                        log = interceptor.OOoO(log) ?: return chain.proceed(request1)
                        // Tag and message must stay non-null, or this throws and the request is
                        // never sent.
                        if (log.OoOOoOOOOoOoO == null || log.oOOOoOoOOOOO == null) {
                            throw IllegalStateException("Interceptor $interceptor should not remove the tag or message of a log," +
                            " if you don't want to print this log, just return a null when intercept.")
                        }
                    }
                    level = log.OOoO
                    tag = log.OoOOoOOOOoOoO
                    thread = log.OOoOooooOOoOO
                    stackTrace = log.OoOO
                    msg = log.oOOOoOoOOOOO
                }
                if (config.oooOOoOooO) {
                    content = config.ooOoooO.OOoO(arrayOf(thread, stackTrace, msg))
                } else {
                    content = ""
                    if (thread != null) {
                        content += thread + OoOoooooooOO.OOoOooooOOoOO.OOoO.OoOoooooooOO.ooOOoOoo.OOoO
                    }
                    if (stackTrace != null) {
                        content += stackTrace + OoOoooooooOO.OOoOooooOOoOO.OOoO.OoOoooooooOO.ooOOoOoo.OOoO
                    }
                    // With no formatter, each present part is followed by the separator. A null
                    // msg is appended as the text "null".
                    content += msg
                }
                printer.OOoO(level, tag, content)
            }
        }
        // The request forwarded is the rebuilt one, so the shared parameters always reach the
        // server.
        val response = chain.proceed(request1)
        return response

    }
}
