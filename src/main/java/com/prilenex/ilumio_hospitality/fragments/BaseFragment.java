/*
 * Base for the app's fragments, wiring shared lifecycle steps. onCreateView inflates
 * getLayoutResId(), then onViewCreated optionally paints the activity's background bitmap, injects
 * views with ButterKnife and calls the onViewReady hook, so subclasses see bound fields there.
 * Subclasses returning true from isEventBusEnabled are registered with the default greenrobot
 * EventBus from onActivityCreated, onActivityResult and onResume, and unregistered in onPause.
 * onDestroyView resets the ButterKnife bindings and sets the viewDestroyed flag.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

public abstract class BaseFragment extends Fragment implements ContextProvider {

    private static final String TAG = AppUtils.tagFor(BaseFragment.class);
    /**
     * Set to true in onDestroyView, after the view bindings have been reset.
     */
    private boolean viewDestroyed;

    private void applyBackground() {
	// set background to fragments
	AppUtils.setBackgroundBitmap(getView(), getBaseActivity().getBackgroundBitmap(), getResources());
    }

    private void registerEventBus() {
	if (isEventBusEnabled()) {
	    // register only once
	    if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
		// Sticky registration delivers the latest sticky event of each subscribed type right away.
		de.greenrobot.event.EventBus.getDefault().registerSticky(this);
	    }
	}
    }

    private void unregisterEventBus() {
	// unregister only if registered
	if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
	    de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
    }

    /**
     * Hook run at the end of onViewCreated, after views are injected.
     */
    protected void onViewReady() {}

    @Override
    public Context getContext() {
	// Null while the fragment is not attached to an activity.
	return getActivity();
    }

    protected boolean isEventBusEnabled() {
	return false;
    }

    public BaseActivity getBaseActivity() {
	// Throws ClassCastException if the host activity is not a BaseActivity.
	return (BaseActivity) getActivity();
    }

    public boolean isFullScreen() {
	return false;
    }

    protected boolean useBackground() {
	return false;
    }

    public boolean isViewDestroyed() {
	return viewDestroyed;
    }

    protected int getLayoutResId() {
	return R.layout.fragment_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	registerEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
	Log.i(TAG, "onDestroyView");
	// Nulls the injected view fields so they no longer point into the destroyed view.
	ButterKnife.reset(this);
	viewDestroyed = true;
    }

    @Override
    public void onPause() {
	super.onPause();
	unregisterEventBus();
    }

    @Override
    public void onResume() {
	super.onResume();
	registerEventBus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	Log.i(TAG, "onViewCreated");
	if (useBackground()) {
	    applyBackground();
	}
	// Injection happens before onViewReady so overrides can use the bound views.
	ButterKnife.inject(this, view);
	onViewReady();
    }

}
