package app.ui.base.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseApplication

/**
 * In-app broadcasts by action, handed on to LocalBroadcastManager. A handler is unregistered with
 * an equal handler for the same action.
 */
object MessageBus {
    private val receivers = HashMap<Pair<String, (Context, Intent) -> Unit>, BroadcastReceiver>()

    fun register(action: String, handler: (Context, Intent) -> Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = handler(context, intent)
        }
        receivers.put(Pair(action, handler), receiver)?.let { manager().unregisterReceiver(it) }
        manager().registerReceiver(receiver, IntentFilter(action))
    }

    fun unregister(action: String, handler: (Context, Intent) -> Unit) {
        receivers.remove(Pair(action, handler))?.let { manager().unregisterReceiver(it) }
    }

    private fun manager() = LocalBroadcastManager.getInstance(BaseApplication.instance())
}
