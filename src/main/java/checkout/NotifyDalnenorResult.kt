/*
 * Reports a final result to the checkout fragment's listener. It first marks fetching as finished
 * with false. A success result first shows the success icon for 1.5 seconds, while failure or
 * cancel goes straight to the listener.
 */
package checkout

import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.DalnenorResult
import kotlinx.coroutines.delay

internal class NotifyDalnenorResult(
    private val fragment: CheckoutFragment,
    private val result: DalnenorResult) {
    suspend fun run() {
        fragment.finishCheckoutDataFetching(false)

        when (result) {
            is DalnenorResult.Failed,
            is DalnenorResult.Canceled -> {
                // With no listener set, nothing is reported.
                fragment.onCheckoutFinishListener?.onCheckoutFinish(result)
            }
            is DalnenorResult.Succeeded -> {
                fragment.showMessage(0, drawable = R.drawable.ic_state_success_67)

                delay(1500L)

                fragment.onCheckoutFinishListener?.onCheckoutFinish(result)
            }
        }
    }
}
