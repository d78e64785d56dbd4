package app.weather.ui.feedback

import com.valnevex.weather.setting.FeedbackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits one second, then marks the feedback screen as ready.
 */
class FeedbackDelayCoroutine(private val activity: FeedbackActivity
) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during this wait, isReady stays unchanged.
        delay(1000)
        activity.isReady  = true
    }
}
