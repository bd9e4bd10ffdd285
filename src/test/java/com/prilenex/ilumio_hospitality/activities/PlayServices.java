// Stand-in for Google Play services on the phone, written for this project's tests; not the library's code.
// Robolectric shadows of two classes of the served play-services jars, registered in robolectric.properties.
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Play services is not on these machines. By default it reports itself missing, as it is here; a
 * test can make it installed and queue what its token service answers GoogleAuthUtil.getToken: a
 * token, an IOException or a GoogleAuthException (such as UserRecoverableAuthException).
 */
public final class PlayServices {
    /**
     * volatile and concurrent collections, because the app may ask for tokens from another thread
     * while the test sets answers.
     */
    static volatile boolean installed;
    static final Queue<Object> tokenAnswers = new ConcurrentLinkedQueue<>();
    /** "accountName scope" of each token request, in order. */
    static final List<String> tokenRequests = new CopyOnWriteArrayList<>();

    /**
     * ProviderLoginTest calls this after each test, so one test's answers and requests never reach
     * the next.
     */
    static void reset() {
        installed = false;
        tokenAnswers.clear();
        tokenRequests.clear();
    }

    /** GooglePlayServicesUtil's base class. */
    @Implements(className = "com.google.android.gms.common.zze", isInAndroidSdk = false)
    public static class Availability {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    /** GoogleAuthUtil's base class. */
    @Implements(className = "com.google.android.gms.auth.zzd", isInAndroidSdk = false)
    public static class TokenService {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope)
                throws IOException, GoogleAuthException {
            // Recorded before the answer is taken, so failed requests are counted too.
            tokenRequests.add(accountName + " " + scope);
            // When not installed the queue is left as it is. Both that case and an empty queue end
            // in GoogleAuthException.
            Object answer = installed ? tokenAnswers.poll() : null;
            if (answer instanceof IOException) {
                throw (IOException) answer;
            } else if (answer instanceof GoogleAuthException) {
                throw (GoogleAuthException) answer;
            } else if (answer == null) {
                throw new GoogleAuthException("SERVICE_MISSING");
            }
            // Any other answer must be a String, or the cast throws ClassCastException.
            return (String) answer;
        }
    }
}
