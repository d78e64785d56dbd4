/*
 * Closes the held stream on every invocation, whatever the cause, including null; a null stream is
 * skipped.
 */
package com.android.core.ex

import java.io.Closeable

/**
 * 取消时关闭 io流.
 */
class CancelCloseStream2(private val closeable: Closeable?, private val block: Closeable.() -> Unit):(Throwable?) -> Unit{
    override fun invoke(cause: Throwable?) {
        closeable?.close()
    }

}
