package payment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import cb.h_2;
import cb.l_2;

import dialog.ProcessingDialog;

import event.EventData;
import event.EventSender;

import io.oneqr.android.app.smartcooler.R;

import java.util.HashSet;
import java.util.Set;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.androidapp.dalnenor.Dalnenor;
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey;

import la.fa_2;
import la.ga_2;

import m3.c_2;

import n4.f_2;

import org.json.JSONObject;

import res.AppResources;

import app.scan.AppEventReceiver;
import app.scan.PaymentResultHandler;

import app.uiconfig.ResourceManager;

import v1.j0_2;
import v1.m_2;
import v1.n_2;

import xa.a1_2;
import xa.y0_2;
import xa.z0_2;

/**
 * Static helpers for resource names, number mappings, brushes, sets and starting a payment, plus
 * the two interface callbacks at the end.
 */
public final class PaymentHelper implements h_2, y0_2 {
	public static final int[] scannerTintAttrs;
	public static final PaymentHelper instance = new PaymentHelper();
	public static final PaymentHelper defaultInstance = new PaymentHelper();

	static {
		// An attribute's index in this array is its index in a styled-attribute lookup built from
		// it, so index 0 is the scanner highlight tint.
		int[] attr = new int[0x1];
		attr[0x0] = R.attr.espCodeScannerHightlightTint;
		scannerTintAttrs = attr;
	}

	/**
	 * Unpadded hex after "#": 255 gives "#ff" and 0x7f010001 gives "#7f010001".
	 */
	public static final String toHexString(final int value) {
		return android.support.v4.media.b_2.b("#").append(Integer.toHexString(value)).toString();
	}

	public static final String getResourceName(final android.content.res.Resources r, final int id) {
		if (r == null) {
			return PaymentHelper.toHexString(id);
		}
		String packageName = "";
		String separator;
		// Resources of the app package (0x7f) are written without a package name.
		if (((id >>> 0x18) & 0xff) != 0x7f) {
			// The package id is the top byte: 0x01040000 >>> 24 is 0x01.
			packageName = r.getResourcePackageName(id);
			p6.b_2.o(packageName, "r.getResourcePackageName(resourceId)");
			separator = ":";
		} else {
			separator = "";
		}
		final String typeName = r.getResourceTypeName(id);
		final String entryName = r.getResourceEntryName(id);

		// The two 0x1 terms are for "@" and "/", so the builder never grows.
		final StringBuilder stringBuilder = new StringBuilder(packageName.length() + 0x1 + separator.length() + typeName.length() + 0x1 + entryName.length());
		f_2.c(stringBuilder, "@", packageName, separator, typeName);
		final String result = stringBuilder.append("/").append(entryName).toString();
		p6.b_2.o(result, "sb.toString()");
		return result;
	}

	/**
	 * 0 through 6 become 1 through 7; every other input gives 0.
	 */
	public static final int toWeekdayNumber(final int i) {
		switch (i) {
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
	 * Returns the input plus one for 0 through 14 and for 16. Every other input, including 15,
	 * gives 0.
	 */
	public static final int toCodeNumber(final int i) {
		switch (i) {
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
	 * Returns null when paint.e() is false. A shader takes precedence over the colour.
	 */
	public static final m_2 createBrush(final c_2 paint) {
		m_2 brush;
		brush = null;
		if (paint.e()) {
			final android.graphics.Shader shader = paint.a;
			if (shader != null)
				brush = new n_2(shader);
			else
				brush = new j0_2(c2.c_2.i(paint.c));
		}
		return brush;
	}

	/**
	 * Up to 256 elements uses r0.c_2. Larger sizes use a HashSet with load factor 1.0, so i
	 * entries fit without a rehash.
	 */
	public static final <E> Set<E> createSet(final int i) {
		return i <= 0x100 ? new r0.c_2<E>(i) : new HashSet<E>(i, 1.0f);
	}

	/**
	 * Returns false and shows nothing when there is no event sender, or when the payload or either
	 * callback name is missing or of the wrong type. Once those checks pass it shows the
	 * processing dialog and returns true.
	 */
	public static final boolean startPayment(final AppEventReceiver bridge, final EventData eventData, final int paymentType) {
		final AppActivityBase appActivityBase = bridge.bridge.release();
		final EventSender eventSender = appActivityBase.currentEventSender();
		if (eventSender != null) {
			final Handler mainHandler = appActivityBase.mainHandler;
			final JSONObject d = eventData.json;
			Object opt;
			// The JSON body takes precedence over params for each field.
			if (d != null) {
				opt = d.opt("payload");
			} else {
				opt = eventData.params.get("payload");
			}
			// A value of the wrong type counts as absent.
			if (!(opt instanceof JSONObject)) {
				opt = null;
			}
			final JSONObject jsonObject = (JSONObject) opt;
			if (jsonObject != null) {
				final JSONObject d2 = eventData.json;
				Object opt2;
				if (d2 != null) {
					opt2 = d2.opt("success-callback");
				} else {
					opt2 = eventData.params.get("success-callback");
				}
				if (!(opt2 instanceof String)) {
					opt2 = null;
				}
				final String s = (String) opt2;
				if (s != null) {
					final JSONObject d3 = eventData.json;
					Object opt3;
					if (d3 != null) {
						opt3 = d3.opt("failed-callback");
					} else {
						opt3 = eventData.params.get("failed-callback");
					}
					if (!(opt3 instanceof String)) {
						opt3 = null;
					}
					final String s2 = (String) opt3;
					if (s2 != null) {
						final Resources res = AppResources.resources;
						if (res == null) {
							// Thrown only after all inputs have passed, so a bad event still
							// returns false first.
							throw new IllegalStateException("Not inited yet.");
						}
						final String string = res.getString(R.string.processing_prompt);
						p6.b_2.o(string, "resources!!.getString(id)");
						// The dialog is shown before the payment call, under the fragment tag
						// "oneqr_payment_processing".
						ProcessingDialog.Companion.newInstance(string).m(appActivityBase.getSupportFragmentManager(), "oneqr_payment_processing");
						// The mapping follows the declaration order of the language enum, so
						// reordering that enum changes the payment language. Ordinals above 3
						// throw.
						final int languageOrdinal = ResourceManager.instance.currentLanguage().ordinal();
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
							throw new gi.h_2();

						}
						// Set before processing starts so that it applies to this payment.
						Dalnenor.changeLanguageKey(languageKey);
						final PaymentResultHandler paymentResultHandler = new PaymentResultHandler(mainHandler, eventSender, appActivityBase, s, bridge, s2);
						// A payment type of 0 is rejected with a NullPointerException.
						if (paymentType == 0) {
							throw null;
						}
						// Type 1 calls processPayment and type 2 calls processSource.
						switch (paymentType - 1) {
						default:
							break;
						case 0:
							Dalnenor.processPayment(jsonObject, appActivityBase, paymentResultHandler);
							break;
						case 1:
							Dalnenor.processSource(jsonObject, appActivityBase, paymentResultHandler);
							break;
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public cb.i_2 a(final Object o) {
		final Bundle bundle = (Bundle) o;
		final int flag = l9.b_2.h;
		// A bundle that contains "google.messenger" is passed on as null; any other bundle is
		// passed on unchanged.
		final int k = (bundle != null && bundle.containsKey("google.messenger")) ? 0x1 : 0x0;
		return l_2.e((k != 0) ? null : bundle);
	}

	@Override
	public Object zza_3() {
		final z0_2 config = a1_2.c;
		return ((ga_2) fa_2.b.a.zza()).zza();
	}
}
