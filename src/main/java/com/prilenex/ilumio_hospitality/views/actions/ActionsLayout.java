/*
 * Lays out one ActionButton per advert action, with a divider drawable shown only between
 * neighbouring buttons. setActions or setActionsWithInterceptor rebuild the children from the
 * list, skipping surveys already filled and types that create cannot build. An optional
 * interceptor gets the first say on each click.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;

import java.util.List;

public class ActionsLayout extends LinearLayout {

    private List<AdvertAction> actions;
    /**
     * Whether a button gets the intercepting listener is decided when buttons are built, but that
     * listener reads this field again at click time.
     */
    ActionCallback interceptor;

    public ActionsLayout(Context context) {
        super(context);
        setupDivider();
    }

    public ActionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDivider();
    }

    public ActionsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDivider();
    }

    private void setupDivider() {
        setDividerDrawable(getResources().getDrawable(R.drawable.divider_actions));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    private void populateButtons() {
        removeAllViews();
        for (final AdvertAction action : actions) {
            // surveys the guest has already filled in get no button
            if (action.getActionType() == ActionType.SURVEY) {
                // The action's value must parse as a long survey id, or parseLong throws and the
                // rebuild stops partway.
                if (GuestSessionManager.getInstance().getGuestAccount()
                        .isSurveyFilled(Long.parseLong(action.getValue()))) {
                    continue;
                }
            }

            final ActionButton button = ActionButton.create(getContext(), action);
            if (button != null && button.hasAction()) {
                if (interceptor != null) {
                    // Replaces the listener the button set in initView, so onActionClicked runs
                    // only when intercept returns false.
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!interceptor.intercept(button.getAction()))
                                button.onActionClicked();
                        }
                    });
                }
                addView(button);
            }
        }
    }

    public void setActionsWithInterceptor(List<AdvertAction> actions, ActionCallback interceptor) {
        // Stored before setActions so populateButtons sees it; calling setActions alone keeps
        // whatever interceptor was set earlier.
        this.interceptor = interceptor;
        setActions(actions);
    }

    public void setActions(List<AdvertAction> actions) {
        this.actions = actions;
        // A null list is stored but leaves the current buttons untouched.
        if (actions != null) {
            populateButtons();
        }
    }
}
