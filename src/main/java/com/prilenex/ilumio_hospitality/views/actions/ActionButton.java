/*
 * Builds tappable buttons for advert actions. create picks a subclass by the action's type and
 * then attaches the action. Each constructed button inflates its layout into itself, binds its
 * image and routes clicks to onActionClicked, which subclasses override.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;

public class ActionButton extends LinearLayout {

    protected AdvertAction action;

    public ActionButton(Context context) {
        super(context);
        initView();
    }

    /**
     * Returns null when the type is null or is neither SURVEY nor CREATE_RESERVATION, so callers
     * must check. The action is attached only after construction, so subclass setAction overrides
     * can already use the bound imageViewAction.
     */
    public static ActionButton create(Context context, AdvertAction action) {
        ActionButton actionButton = null;
        if (action.getActionType() != null) {
            switch (action.getActionType()) {
                case SURVEY:
                    actionButton = new SurveyActionButton(context);
                    break;
                case CREATE_RESERVATION:
                    actionButton = new ReservationActionButton(context);
                    break;
            }
        }
        if (actionButton != null) {
            actionButton.setAction(action);
        }
        return actionButton;
    }

    @InjectView(R.id.image)
    protected ImageView imageViewAction;

    /**
     * Inflating with attach true makes the layout a child of this button, and inject must run
     * after that or the required image lookup fails.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_action_button, this, true);
        ButterKnife.inject(this);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
    }

    /**
     * Hook run by the click listener set in initView; empty here, so a plain ActionButton does
     * nothing on click.
     */
    protected void onActionClicked() {
    }

    public boolean hasAction() {
        return action != null;
    }

    public AdvertAction getAction() {
        return action;
    }

    public void setAction(AdvertAction action) {
        this.action = action;
    }
}
