// Stand-in for Play services' com.google.android.gms.plus.Account, written for this project; not the library's code.
// Google sign-in is an outside service: see Plus for what this stand-in returns.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The account chosen for sign-in.
 */
public interface Account {

    String getAccountName(GoogleApiClient googleApiClient);

    void clearDefaultAccount(GoogleApiClient googleApiClient);
}
