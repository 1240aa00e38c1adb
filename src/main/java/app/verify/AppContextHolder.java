/*
 * Holds the application context of any given context; PaymentAppVerifier takes its package manager
 * from it.
 */
package app.verify;

import android.content.Context;

public final class AppContextHolder {

    public final Context applicationContext;

    public AppContextHolder(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
