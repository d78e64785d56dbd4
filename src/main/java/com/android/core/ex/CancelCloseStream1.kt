package com.android.core.ex

import java.io.Closeable

/**
 * 取消协程时关闭数据流.
 */
class CancelCloseStream1(private val closeable: Closeable?, private val block: Closeable.() -> Unit):(Throwable?) -> Unit{
    override fun invoke(cause: Throwable?) {
        // Closes regardless of cause, so a null cause also closes the stream.
        closeable?.close()
    }

}
