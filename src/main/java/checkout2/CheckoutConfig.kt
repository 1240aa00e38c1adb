package checkout2

import org.json.JSONArray
import org.json.JSONObject

/** A checkout code's setting: basic settings, payment filters and the payment methods offered on Android. */
class CheckoutConfig(val basic: JSONObject, val paymentFilters: JSONArray, val paymentMethods: List<PaymentMethodSetting>)
