/*
 * Holds the account name that GoogleSignInManager read from its connected client, plus a reference
 * to that manager.
 */
package com.prilenex.ilumio_hospitality.manager;

public class GoogleAccount {
    private String accountName;
    final GoogleSignInManager outer;

    public GoogleAccount(GoogleSignInManager googleSignInManager, String accountName) {
        outer = googleSignInManager;
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }
}
