/*
 * Work that SaveTask runs in two steps: save on a background thread, then complete on the UI
 * thread if the notify policy allows it.
 */
package com.prilenex.ilumio_hospitality.network;

public interface Savable {
    boolean save();
    void complete();
}
