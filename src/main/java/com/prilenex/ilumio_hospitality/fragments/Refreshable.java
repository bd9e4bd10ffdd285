/*
 * Single-method contract for objects a caller can ask to refresh.
 */
package com.prilenex.ilumio_hospitality.fragments;

public interface Refreshable {

    void refresh();

}
