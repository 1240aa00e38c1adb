package payment;

import android.os.Bundle;

import cb.h_2;
import cb.l_2;

import la.fa_2;
import la.ga_2;

import m3.c_2;

import v1.j0_2;
import v1.m_2;
import v1.n_2;

import xa.a1_2;
import xa.y0_2;
import xa.z0_2;

/**
 * Members of bundled libraries that sat in PaymentHelper (a Compose brush, a Firebase messaging continuation, a
 * measurement flag read). Nothing in the program calls them; they stay out of the build.
 */
public final class PaymentHelperLibraryMembers implements h_2, y0_2 {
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


	@Override
	public cb.i_2 a(final Object o) {
		// A non-Bundle argument makes this cast throw ClassCastException. A null argument passes
		// through the cast.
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
