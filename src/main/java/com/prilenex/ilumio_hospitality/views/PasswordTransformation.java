package com.prilenex.ilumio_hospitality.views;

import android.text.method.PasswordTransformationMethod;

/**
 * Masks a password shown as a preference value with the platform's password dots.
 */
public class PasswordTransformation extends PasswordTransformationMethod {
}
