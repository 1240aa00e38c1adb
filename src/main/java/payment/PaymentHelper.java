/*
 * Holds static helpers and a payment launcher. startPayment reads three fields from an event: a
 * payload object and two callback strings, each taken from the event's JSON body when present or
 * else from its parameter map. When all three are present and an event sender is available, it
 * shows a processing dialog and sets the Dalnenor language from the app's current language. It
 * then hands the payload to one of three Dalnenor methods, with a PaymentResultHandler that
 * carries both callbacks. The other helpers format resource ids, map ordinals to numbers and pick
 * a set implementation by size.
 */
package payment;

import android.content.res.Resources;
import android.os.Handler;

import dialog.ProcessingDialog;

import events.EventData;
import events.EventSender;

import io.oneqr.android.app.smartcooler.R;

import java.util.HashSet;
import java.util.Set;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.androidapp.dalnenor.Dalnenor;
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey;

import org.json.JSONObject;

import resource.AppResources;

import app.scan.AppEventReceiver;
import app.scan.PaymentResultHandler;

import app.uiconfig.ResourceManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers for resource names, number mappings, sets and starting a payment.
 */
public final class PaymentHelper {
	/**
	 * One-element attribute array holding the code scanner's highlight tint attribute.
	 */
	public static final int[] scannerTintAttrs;
	public static final PaymentHelper instance = new PaymentHelper();
	public static final PaymentHelper defaultInstance = new PaymentHelper();

	static {
		int[] attr = new int[0x1];
		attr[0x0] = R.attr.espCodeScannerHightlightTint;
		scannerTintAttrs = attr;
	}

	/**
	 * Lowercase hex without padding; for example 255 gives "#ff" and -1 gives "#ffffffff".
	 */
	public static final String toHexString(final int value) {
		return "#" + Integer.toHexString(value);
	}

	public static final String getResourceName(final android.content.res.Resources resources, final int id) {
		if (resources == null) {
			return PaymentHelper.toHexString(id);
		}
		String packageName = "";
		String separator;
		// Resources of the app package (0x7f) are written without a package name.
		if (((id >>> 0x18) & 0xff) != 0x7f) {
			packageName = resources.getResourcePackageName(id);
			Intrinsics.checkNotNullExpressionValue(packageName, "r.getResourcePackageName(resourceId)");
			separator = ":";
		} else {
			separator = "";
		}
		final String typeName = resources.getResourceTypeName(id);
		final String entryName = resources.getResourceEntryName(id);

		// The capacity adds one character each for the "@" and the "/" to the lengths of the
		// parts.
		final StringBuilder stringBuilder = new StringBuilder(packageName.length() + 0x1 + separator.length() + typeName.length() + 0x1 + entryName.length());
		stringBuilder.append("@").append(packageName).append(separator).append(typeName);
		final String result = stringBuilder.append("/").append(entryName).toString();
		Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
		return result;
	}

	/**
	 * Ordinals 0 to 6 map to 1 to 7; any other value gives 0.
	 */
	public static final int toWeekdayNumber(final int ordinal) {
		switch (ordinal) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 6;
		case 6:
			return 7;
		default:
			return 0;
		}
	}

	/**
	 * Ordinals 0 to 14 map to the ordinal plus one, and 16 maps to 17; 15 and all other values
	 * give 0.
	 */
	public static final int toCodeNumber(final int ordinal) {
		switch (ordinal) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 6;
		case 6:
			return 7;
		case 7:
			return 8;
		case 8:
			return 9;
		case 9:
			return 10;
		case 10:
			return 11;
		case 11:
			return 12;
		case 12:
			return 13;
		case 13:
			return 14;
		case 14:
			return 15;
		case 16:
			return 17;
		default:
			return 0;

		}
	}

	/**
	 * Up to 256 elements uses an ArraySet. Larger sizes use a HashSet with load factor 1.0, so size
	 * entries fit without a rehash.
	 */
	public static final <E> Set<E> createSet(final int size) {
		return size <= 0x100 ? new androidx.collection.ArraySet<E>(size) : new HashSet<E>(size, 1.0f);
	}

	public static final boolean startPayment(final AppEventReceiver bridge, final EventData eventData, final int paymentType) {
		// Without a current event sender the method returns false before reading any field or
		// showing the dialog.
		final AppActivityBase appActivityBase = bridge.activityContext.getActivity();
		final EventSender eventSender = appActivityBase.currentEventSender();
		if (eventSender != null) {
			final Handler mainHandler = appActivityBase.mainHandler;
			final JSONObject body = eventData.json;
			Object payloadValue;
			// When the event has a JSON body, only that body is consulted; the parameter map is
			// used only when the body is null.
			if (body != null) {
				payloadValue = body.opt("payload");
			} else {
				payloadValue = eventData.params.get("payload");
			}
			// A value of the wrong type is treated as absent, so a string payload makes the method
			// return false.
			if (!(payloadValue instanceof JSONObject)) {
				payloadValue = null;
			}
			final JSONObject payload = (JSONObject) payloadValue;
			if (payload != null) {
				final JSONObject successBody = eventData.json;
				Object successValue;
				if (successBody != null) {
					successValue = successBody.opt("success-callback");
				} else {
					successValue = eventData.params.get("success-callback");
				}
				if (!(successValue instanceof String)) {
					successValue = null;
				}
				final String successCallback = (String) successValue;
				if (successCallback != null) {
					final JSONObject failedBody = eventData.json;
					Object failedValue;
					if (failedBody != null) {
						failedValue = failedBody.opt("failed-callback");
					} else {
						failedValue = eventData.params.get("failed-callback");
					}
					if (!(failedValue instanceof String)) {
						failedValue = null;
					}
					final String failedCallback = (String) failedValue;
					if (failedCallback != null) {
						final Resources res = AppResources.resources;
						// Reached only after all three fields are present; uninitialised resources
						// throw here, before any dialog is shown.
						if (res == null) {
							throw new IllegalStateException("Not inited yet.");
						}
						final String prompt = res.getString(R.string.processing_prompt);
						Intrinsics.checkNotNullExpressionValue(prompt, "resources!!.getString(id)");
						ProcessingDialog.Companion.newInstance(prompt).show(appActivityBase.getSupportFragmentManager(), "oneqr_payment_processing");
						// Language ordinals 0 to 3 select a Dalnenor key; any other value throws
						// NoWhenBranchMatchedException after the dialog is already shown.
						final int languageOrdinal = ResourceManager.INSTANCE.currentLanguage().ordinal();
						LanguageKey languageKey;
						switch (languageOrdinal) {
						case 0:
							languageKey = LanguageKey.English;
							break;
						case 1:
							languageKey = LanguageKey.SimplifiedChinise;
							break;
						case 2:
							languageKey = LanguageKey.TraditionalChinese;
							break;
						case 3:
							languageKey = LanguageKey.Japanese;
							break;
						default:
							throw new NoWhenBranchMatchedException();

						}
						Dalnenor.changeLanguageKey(languageKey);
						final PaymentResultHandler paymentResultHandler = new PaymentResultHandler(mainHandler, eventSender, appActivityBase, successCallback, bridge, failedCallback);
						// A payment type of 0 is rejected with a NullPointerException.
						if (paymentType == 0) {
							throw null;
						}
						// Type 1 calls processPayment, type 2 processSource and type 3 (a checkout code) processCheckout.
						switch (paymentType - 1) {
						// A nonzero type outside 1 to 3 dispatches nothing but still returns true.
						default:
							break;
						case 0:
							Dalnenor.processPayment(payload, appActivityBase, paymentResultHandler);
							break;
						case 1:
							Dalnenor.processSource(payload, appActivityBase, paymentResultHandler);
							break;
						case 2:
							Dalnenor.processCheckout(payload, appActivityBase, paymentResultHandler);
							break;
						}
						return true;
					}
				}
			}
		}
		// False means there is no sender, or the payload, success-callback or failed-callback is
		// missing or has the wrong type.
		return false;
	}
}
