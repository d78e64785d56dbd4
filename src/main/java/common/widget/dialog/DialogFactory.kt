package common.widget.dialog

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Builds the app's plain message dialog, closed by its one button.
 */
object DialogFactory {
    fun createDialog(context: Context, message: String): Dialog =
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create()
}
