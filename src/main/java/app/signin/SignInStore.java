/*
 * Reads a saved Google sign-in account from shared preferences through one instance per process.
 * getInstance creates that instance lazily under a static lock. getSavedSignInAccount reads the
 * default account id first, then uses it to build a second key, fetches the JSON stored under that
 * key and parses it. Every preference read takes a per-instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public final class SignInStore {
    @GuardedBy("sLk")
    public static SignInStore instance;
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public static SignInStore getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        INSTANCE_LOCK.lock();
        try {
            if (instance == null) {
                // Keeping the application context means the singleton never holds on to an
                // Activity passed as the context.
                instance = new SignInStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            INSTANCE_LOCK.unlock();
        }
    }

    public final GoogleSignInAccount getSavedSignInAccount() {
        String defaultAccount = getString("defaultGoogleSignInAccount");
        // A null or empty default id means no account is saved, so null is returned.
        if (TextUtils.isEmpty(defaultAccount)) {
            return null;
        }
        int length = String.valueOf(defaultAccount).length();
        // The key is the prefix, a colon and the id; for example, the id abc gives the key
        // googleSignInAccount:abc.
        String accountJson = getString(new StringBuilder(length + 20).append("googleSignInAccount").append(":").append(defaultAccount).toString());
        if (accountJson != null) {
            try {
                return GoogleSignInAccount.N(accountJson);
            } catch (JSONException ignored) { }
        }
        return null;
    }

    public SignInStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String getString(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
