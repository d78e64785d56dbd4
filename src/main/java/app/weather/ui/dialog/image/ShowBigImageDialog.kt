/*
 * Dialog whose layout fills the screen with a transparent window background and shows the image at
 * imageUri. oOoO inflates the layout; OooooO sizes the window and binds the views. A click on the
 * root layout goes to BigImageClickListener.
 */
package app.weather.ui.dialog.image

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weather.daily.authority.R

/**
 * 展示大图的弹窗.
 */
class ShowBigImageDialog : oOOoo.ooOoooO.OoOOoOOOOoOoO.OoOOoOOOOoOoO() {


    /**
     * Read only once, in OooooO, so it must be set before that runs; later changes do not reach
     * the ImageView.
     */
    var imageUri:Uri? = null


    override fun oOoO(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_show_big_image,container,false)
    }

    override fun OooooO(savedInstanceState: Bundle?) {
        super.OooooO(savedInstanceState)
        // A transparent background plus MATCH_PARENT width and height let the inflated layout
        // cover the whole screen.
        val window = oOoooOOOOoOO?.window
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.CENTER
        }

        // Requires ooooOoOOOOOo to be non-null at this point; BigImageClickListener receives this
        // dialog.
        ooooOoOOOOOo!!.findViewById<ConstraintLayout>(R.id.img_dialog_simple_show).setOnClickListener(BigImageClickListener(this))
        ooooOoOOOOOo!!.findViewById<ImageView>(R.id.img_content).setImageURI(imageUri)
    }

    override fun OoOoo() {
        super.OoOoo()
    }

    override fun OOOoOO() {
        super.OOOoOO()

        oOoOOooO = true
        Log.d("ShowBigImageDialog", "onDestroy")
    }
}
