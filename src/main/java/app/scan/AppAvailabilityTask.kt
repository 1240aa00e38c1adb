package app.scan

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import kotlinx.coroutines.CoroutineScope

/** The "check-apps-availability" coroutine: fills in the availability of each asked app and gives the map to feedback. */
class AppAvailabilityTask(
    private val availability: MutableMap<String, Any>,
    private val activity: AppActivityBase,
    private val feedback: (Map<String, Any>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. The map is filled in place by checkAppsAvailability and then passed
     * to feedback.
     */
    override suspend fun invoke(scope: CoroutineScope) = checkAppsAvailability(availability, activity, feedback)
}
