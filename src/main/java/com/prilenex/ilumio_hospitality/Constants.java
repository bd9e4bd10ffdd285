/*
 * Declares an empty final class in the app's root package, with no fields or methods.
 */
package com.prilenex.ilumio_hospitality;

public final class Constants {
}
