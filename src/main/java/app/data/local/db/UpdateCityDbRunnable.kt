package app.data.local.db

import android.content.Context
import java.io.File

/**
 * Installs the city database dbName from the app's assets as dbFullName in path, once.
 */
class UpdateCityDbRunnable(
    private val context: Context,
    private val dbName: String,
    private val dbFullName: String,
    private val path: String
) : Runnable {

    override fun run() {
        synchronized(UpdateCityDbRunnable::class.java) {
            val target = File(dbFullName)
            if (target.exists()) return
            File(path).mkdirs()
            // copied beside the target and renamed, so no one opens a half-written file
            val part = File(path, "$dbName.part")
            context.assets.open(dbName).use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(target)
        }
    }
}
