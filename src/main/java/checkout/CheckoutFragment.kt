package checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.dalnenor.utils.CheckoutApi
import app.dalnenor.utils.CheckoutStore
import app.dalnenor.utils.ConfigManager
import app.payment.PaymentMethod
import app.payment.Result
import checkout2.CheckoutRequest
import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.Dalnenor
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The checkout of a scanned checkout code: FetchCheckoutData loads it for the code's token (sent with the domain as
 * origin) and shows it with the payment methods of its setting; paying creates the charge for the chosen method and runs
 * it through the payment facade, and NotifyDalnenorResult shows the outcome. A full-screen dialog, so that it shows over
 * the page and its processing dialog. The result goes to onCheckoutFinishListener; back gives Canceled, or Failed with
 * the error on show.
 */
class CheckoutFragment : DialogFragment() {
    /**
     * A fun interface, so a lambda can be the listener.
     */
    fun interface OnCheckoutFinishListener {
        fun onCheckoutFinish(result: DalnenorResult)
    }

    var onCheckoutFinishListener: OnCheckoutFinishListener? = null
    var checkoutRequest: CheckoutRequest? = null
    var selectedMethod: PaymentMethod? = null
    /**
     * lifecycleScope is cancelled when the fragment is destroyed, and with it any fetch or charge
     * still running.
     */
    val scope: CoroutineScope
        get() = lifecycleScope
    private var error: DalnenorError? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar; the dialog takes the app theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checkout_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        find<View>(R.id.checkoutPay).setOnClickListener { pay() }
        val arguments = requireArguments()
        // A missing token or domain reads as "" rather than null.
        scope.launch { FetchCheckoutData(arguments.getString(TOKEN, ""), arguments.getString(DOMAIN, ""), this@CheckoutFragment).run() }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Before the checkout has loaded there is no codeId, so the result carries the token
        // instead.
        val id = checkoutRequest?.codeId ?: requireArguments().getString(TOKEN, "")
        // An error shown earlier turns the cancel into Failed, otherwise it is Canceled. With no
        // listener nothing is reported.
        onCheckoutFinishListener?.onCheckoutFinish(error?.let { DalnenorResult.Failed(id, it) } ?: DalnenorResult.Canceled(id))
    }

    fun showCheckout(request: CheckoutRequest) {
        find<TextView>(R.id.checkoutSummary).text = getString(R.string.checkoutSummary, request.orderId, request.amount, request.currency)
        find<TextView>(R.id.checkoutItems).text =
            request.products.orEmpty().joinToString("\n") { "${it.title} × ${it.count}  ${it.unitPrice}" }
        // The config and the method infos are read together under the store's lock, so both come
        // from the same state.
        val (config, infos) = synchronized(CheckoutStore.INSTANCE) { CheckoutStore.config to CheckoutStore.methodInfos }
        val methods = find<RadioGroup>(R.id.checkoutMethods)
        // Cleared first, so a second call does not list the methods twice.
        methods.removeAllViews()
        config?.paymentMethods?.forEach { setting ->
            // The method's name in the payment language, else in English, else its own name.
            val names = infos[setting.method.methodName]?.name.orEmpty()
            methods.addView(RadioButton(requireContext()).apply {
                // With an id the group unchecks this button when another is picked.
                id = View.generateViewId()
                text = names[languageTag()] ?: names["en"] ?: setting.method.methodName
                // A method picked before stays checked when the list is rebuilt.
                isChecked = setting.method == selectedMethod
                setOnCheckedChangeListener { _, checked -> if (checked) selectedMethod = setting.method }
            })
        }
        find<View>(R.id.checkoutState).visibility = View.GONE
        find<View>(R.id.checkoutContent).visibility = View.VISIBLE
    }

    /** A state instead of the checkout: the icon, and the message (0: none). */
    fun showMessage(message: Int, drawable: Int) {
        find<ImageView>(R.id.checkoutStateIcon).setImageResource(drawable)
        // A message of 0 leaves the text empty.
        find<TextView>(R.id.checkoutStateMessage).text = if (message == 0) "" else getString(message)
        find<View>(R.id.checkoutContent).visibility = View.GONE
        find<View>(R.id.checkoutState).visibility = View.VISIBLE
    }

    fun showError(error: DalnenorError) {
        this.error = error
        // showMessage empties the text, so the error text is set afterwards. The error is also
        // kept so that back reports Failed.
        showMessage(0, R.drawable.ic_state_exclamation_67)
        find<TextView>(R.id.checkoutStateMessage).text = when (error) {
            is DalnenorError.SystemError -> error.message
            is DalnenorError.InvalidPayload -> error.message
            else -> error.toString()
        }
    }

    /** Loading or paying is over: the progress goes, and paying is possible when the checkout was loaded. */
    fun finishCheckoutDataFetching(loaded: Boolean) {
        find<View>(R.id.checkoutProgress).visibility = View.GONE
        // Pay also stays disabled while no method is chosen.
        find<View>(R.id.checkoutPay).isEnabled = loaded && selectedMethod != null
    }

    private fun pay() {
        // Without a loaded checkout or a chosen method, a click does nothing.
        val request = checkoutRequest ?: return
        val method = selectedMethod ?: return
        // Disabled while the charge runs, so a second tap cannot start a second charge.
        find<View>(R.id.checkoutPay).isEnabled = false
        find<View>(R.id.checkoutProgress).visibility = View.VISIBLE
        scope.launch {
            // The charge is made for this platform's resource of the chosen method.
            when (val charge = CheckoutApi.createChargeForCheckout(request.codeId, request.payload.pKey, method.methodName, "android")) {
                is Result.Success -> Dalnenor.processPayment(charge.data, requireActivity()) { result ->
                    scope.launch { NotifyDalnenorResult(this@CheckoutFragment, result).run() }
                }
                is Result.Failure -> {
                    finishCheckoutDataFetching(false)
                    // The error's message and extra are joined with no separator.
                    showError(DalnenorError.SystemError(charge.error.code, charge.error.message + charge.error.extra))
                }
            }
        }
    }

    /**
     * Throws when there is no view yet or any more, and when the id is not in the layout.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById<T>(id)!!

    // The payment-methods info names each method per language tag.
    private fun languageTag() = when (ConfigManager.language) {
        LanguageKey.English -> "en"
        LanguageKey.Japanese -> "ja"
        LanguageKey.SimplifiedChinise -> "zh-CN"
        LanguageKey.TraditionalChinese -> "zh-TW"
        // System uses the locale's bare language, such as "zh". That matches neither "zh-CN" nor
        // "zh-TW", so such a name falls back to English.
        LanguageKey.System -> Locale.getDefault().language
    }

    companion object {
        private const val TOKEN = "checkout_token"
        private const val DOMAIN = "domain"

        @JvmStatic
        fun newInstance(checkoutToken: String, domain: String) = CheckoutFragment().apply {
            arguments = Bundle().apply {
                putString(TOKEN, checkoutToken)
                putString(DOMAIN, domain)
            }
        }
    }
}
