/*
 * Checked exception with no message, cause or fields; callers tell it apart by type alone.
 */
package com.prilenex.ilumio_hospitality.model.exceptions;

public class UnauthorizedException extends Exception {
}
