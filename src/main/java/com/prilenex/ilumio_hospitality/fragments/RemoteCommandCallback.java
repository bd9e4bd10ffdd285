/*
 * Retrofit callback for one remote command: on success and on failure alike it re-enables the
 * fragment's controls, and on failure it also shows a toast, but only while the fragment is still
 * attached to an activity.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RemoteCommandCallback implements Callback<BaseResponse> {
    final RemoteControlFragment fragment;

    RemoteCommandCallback(RemoteControlFragment fragment) {
        this.fragment = fragment;
    }

    public void success(BaseResponse baseResponse, Response response) {
        fragment.enableControls();
    }

    public void failure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            AppUtils.showToast(R.string.command_failed);
        }
        fragment.enableControls();
    }
}
