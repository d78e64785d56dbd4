/*
 * Builds an error popup from the popup_error layout whose action and close buttons each dismiss
 * it, then tell the caller's Callback which was pressed.
 */
package com.valnevex.weather.view

import android.app.Activity
import android.view.View

import com.weather.daily.authority.R

class ErrorPopup(activity: Activity, val callback: Callback) : BaseFullPopup(activity) {
    override fun getImplLayoutId(): Int = R.layout.popup_error

    override fun bindClickListeners() {
        contentView.findViewById<View>(R.id.tv_action).setOnClickListener {
            // Dismissing comes first, so the callback runs after the popup has begun closing.
            dismiss()
            callback.onAction()
        }
        contentView.findViewById<View>(R.id.tv_close).setOnClickListener {
            dismiss()
            callback.onClose()
        }
    }

    interface Callback {
        fun onAction()
        fun onClose()
    }
}
