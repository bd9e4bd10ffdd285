// Stand-in for Play services' com.google.android.gms.plus.model.people.Person, written for this project; not the library's code.
// Google sign-in is an outside service: a Person exists only if a test supplies one (see Plus.setStandInAccount).
package com.google.android.gms.plus.model.people;

/**
 * The signed-in user's Google+ profile.
 */
public interface Person {

    Name getName();

    /**
     * The person's name parts.
     */
    interface Name {

        String getGivenName();

        String getFamilyName();
    }
}
