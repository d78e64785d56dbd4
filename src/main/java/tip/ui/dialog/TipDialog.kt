package tip.ui.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * A short message on a coloured background, with an optional icon, shown as a Toast.
 */
object TipDialog {
    fun make(
        context: Context, text: CharSequence, icon: Drawable?, tintColor: Int, textColor: Int,
        duration: Int, withIcon: Boolean, shouldTint: Boolean
    ): Toast {
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(tintColor)
        if (withIcon && icon != null) {
            if (shouldTint) icon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            layout.addView(ImageView(context).apply { setImageDrawable(icon) })
        }
        layout.addView(TextView(context).apply {
            this.text = text
            setTextColor(textColor)
            setPadding(padding, 0, 0, 0)
        })
        val toast = Toast(context)
        toast.duration = duration
        @Suppress("DEPRECATION")
        toast.view = layout
        return toast
    }
}
