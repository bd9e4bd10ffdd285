/*
 * Lets a caller claim an action click; returning true skips the button's own handling.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;

public interface ActionCallback {
    boolean intercept(AdvertAction action);
}
