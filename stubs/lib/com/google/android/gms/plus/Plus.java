// Stand-in for Play services' com.google.android.gms.plus.Plus, written for this project; not the library's code.
// Google sign-in is an outside service and is not rebuilt here. API is a real Api that
// GoogleApiClient.Builder accepts; its client does no work and reports itself connected as soon as
// it is asked to connect (GoogleApiClient itself still checks that Play services is installed). The
// account name and person come from setStandInAccount (for tests); by default there are none.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Entry point to the Google+ APIs: the API to add to a GoogleApiClient, and the people and
 * account lookups.
 */
public final class Plus {

    private static final Api.zzc<StandInClient> CLIENT_KEY = new Api.zzc<>();

    private static final Api.zza<StandInClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.zza<StandInClient, Api.ApiOptions.NoOptions>() {
                @Override
                public StandInClient zza(Context context, Looper looper, zzf clientSettings,
                                         Api.ApiOptions.NoOptions options,
                                         GoogleApiClient.ConnectionCallbacks callbacks,
                                         GoogleApiClient.OnConnectionFailedListener listener) {
                    return new StandInClient(looper, callbacks);
                }
            };

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            return person;
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            // The client is ignored; Play services throws unless the client is connected and has
            // Plus.API added.
            return accountName;
        }

        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            setStandInAccount(null, null);
        }
    };

    private static volatile String accountName;
    private static volatile Person person;

    private Plus() {
    }

    /**
     * Stand-in only (not in Play services): sets what AccountApi.getAccountName and
     * PeopleApi.getCurrentPerson return; null clears them.
     */
    public static void setStandInAccount(String accountName, Person person) {
        Plus.accountName = accountName;
        Plus.person = person;
    }

    /**
     * The API's client: connects at once, holds no service.
     */
    private static final class StandInClient implements Api.zzb {

        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        StandInClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        /** connect: the binding and then the connection reported as successful on the client's own thread. */
        @Override
        public void zza(final GoogleApiClient.zza callbacks) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                    connectionCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        /** getRemoteService: there is no service. */
        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        /** requiresSignIn */
        @Override
        public boolean zzmE() {
            return false;
        }

        /** providesSignIn */
        @Override
        public boolean zznb() {
            return false;
        }

        /** getSignInIntent */
        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        /** getServiceBrokerBinder */
        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
