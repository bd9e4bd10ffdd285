// Stand-in for Play services' com.google.android.gms.plus.People, written for this project; not the library's code.
// Google sign-in is an outside service: see Plus for what this stand-in returns.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Profile lookups.
 */
public interface People {

    Person getCurrentPerson(GoogleApiClient googleApiClient);
}
