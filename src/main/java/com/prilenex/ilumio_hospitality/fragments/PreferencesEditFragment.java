/*
 * Hosts one preference editor, chosen by an EditedPreference ordinal in the arguments, and sends
 * the edited user data to the server through AuthorizationManager. onCreate picks the enum
 * constant, and onViewReady places its editor view in the container. save validates and then
 * submitUpdate stores userData, starts the spinner and calls updateUser. A ConfirmResult arriving
 * at onEvent is handed to callback. On success, callback applies the stored data, refreshes the
 * PreferencesFragment that opened this editor and pops back. On error, it posts or shows a
 * message. userData is the state shared between submitUpdate and the callback.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.EditedPreference;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.UpdateUserData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.ConfirmResult;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditBaseView;

import retrofit.RetrofitError;

public class PreferencesEditFragment extends BaseFragment {

    public static final String TAG = AppUtils.tagFor(PreferencesEditFragment.class);
    @InjectView(R.id.container)
    protected FrameLayout layoutContainer;
    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipe;

    /**
     * Set once in onCreate from the argument ordinal; onViewReady asks it for the matching editor
     * view.
     */
    private EditedPreference preference;
    PreferencesEditBaseView preferenceEditView;
    /**
     * Holds the data sent by the latest save so onSuccess can apply the same values to the view;
     * onFinish sets it back to null.
     */
    UserData userData;

    public static PreferencesEditFragment newInstance(Intent intent) {
        PreferencesEditFragment fragment = new PreferencesEditFragment();
        Bundle bundle = BaseActivity.toBundle(intent);
        fragment.setArguments(bundle);
        fragment.setHasOptionsMenu(true);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preferences_edit, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutContainer.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent, so a missing argument selects the first
        // EditedPreference constant, and an ordinal outside the enum's range throws here.
        // PreferencesFragment.openEditor stores the ordinal under this same key, for example
        // EMAIL.ordinal().
        preference = EditedPreference.values()[getArguments().getInt("edited_preference")];
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            // Both branches return an animation, so this method takes precedence over the custom
            // animations set on the opening transaction. Entering slides in from the left, or uses
            // the none animation when isViewDestroyed reports true; leaving always slides out to
            // the left.
            return !isViewDestroyed() ? AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(getContext(), R.anim.none);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_fragment_out_left);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hide the soft keyboard when leaving the editor
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @OnClick(R.id.save)
    protected void save() {
        if (isFormValid()) {
            submitUpdate();
        }
    }

    @OnClick(R.id.dont_save)
    protected void back() {
        // PreferencesFragment.openEditor put this editor on the back stack, so popping removes it
        // and shows the preferences list again without sending anything.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    private void submitUpdate() {
        userData = preferenceEditView.getUserData();
        UpdateUserData updateUserData = new UpdateUserData(userData);
        // The spinner stays on until callback.onFinish turns it off.
        swipe.setRefreshing(true);
        AuthorizationManager.getInstance().updateUser(updateUserData);
    }

    private boolean isFormValid() {
        return preferenceEditView.validate();
    }

    @Override
    protected void onViewReady() {
        // Pull-to-refresh is turned off, so the swipe layout serves only as the saving spinner
        // driven by submitUpdate and onFinish.
        swipe.setEnabled(false);
        // Emptying the container first means a repeated call leaves exactly one editor view inside
        // it.
        layoutContainer.removeAllViews();
        preferenceEditView = preference.getView(getContext());
        layoutContainer.addView(preferenceEditView);
    }

    public void onEvent(ConfirmResult result) {
        // Every ConfirmResult that reaches this method is passed on, with no check that it answers
        // this fragment's own update.
        callback.handleResponse(result);
    }

    private ResponseCallback<BaseResponse> callback = new ResponseCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse response) {
            // Order matters: the editor shows the saved values, a success message is posted, the
            // list fragment rereads the sessions through refreshData, and only then is this editor
            // popped. The cast requires the target fragment to be the PreferencesFragment set in
            // openEditor.
            preferenceEditView.applyUserData(userData);
            new ResourceIdEvent(preferenceEditView.getSuccessMessageResourceId()).post();
            ((PreferencesFragment) getTargetFragment()).refreshData();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }

        @Override
        public void onError(RetrofitError error) {
            // Network failures get a fixed message. Otherwise an HTTP response body is parsed as
            // BaseResponse, its joined errors are shown in a dialog, and the method returns early.
            // When there is no response or parsing throws, the generic error message is posted
            // instead.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).post();
            } else {
                try {
                    if (error.getResponse() != null) {
                        BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                        AppUtils.showMessageDialog(getContext(), AppUtils.join(baseResponse.getErrors()));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ResourceIdEvent(R.string.error_occurred).post();
            }
        }

        @Override
        public void onFinish() {
            // Clears the pending data so a later success cannot reuse it, and stops the spinner
            // started in submitUpdate.
            userData = null;
            swipe.setRefreshing(false);
        }
    };


    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts this fragment into BaseFragment's event bus handling, which onEvent
        // depends on to receive ConfirmResult.
        return true;
    }

    @Override
    protected boolean useBackground() {
        return true;
    }
}
