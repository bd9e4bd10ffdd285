/*
 * Button for survey actions: setAction stores the action and sets the icon, while clicks keep the
 * base onActionClicked unless an ActionsLayout interceptor handles them.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import android.content.Context;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;

public class SurveyActionButton extends ActionButton {

    public SurveyActionButton(Context context) {
        super(context);
    }

    @Override
    public void setAction(AdvertAction action) {
        super.setAction(action);
        imageViewAction.setImageResource(R.drawable.reservation);
    }
}
