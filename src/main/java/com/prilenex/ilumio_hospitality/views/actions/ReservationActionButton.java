/*
 * Button for reservation actions: it shows the reservation icon and hands clicks to the shared
 * AdvertActionHandler along with its context and action.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import android.content.Context;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.AdvertActionHandler;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;

public class ReservationActionButton extends ActionButton {

    public ReservationActionButton(Context context) {
        super(context);
    }

    @Override
    protected void onActionClicked() {
        AdvertActionHandler.getInstance().handleAction(getContext(), action);
    }

    @Override
    public void setAction(AdvertAction action) {
        super.setAction(action);
        // imageViewAction is bound by initView in the constructor, so it is already set when
        // create calls this.
        imageViewAction.setImageResource(R.drawable.reservation);
    }
}
