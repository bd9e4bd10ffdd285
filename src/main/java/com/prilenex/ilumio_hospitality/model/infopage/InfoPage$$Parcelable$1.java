/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prilenex.ilumio_hospitality.model.infopage;

class InfoPage$$Parcelable$1 {
}
