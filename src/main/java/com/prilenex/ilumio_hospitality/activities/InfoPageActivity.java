/*
 * Loads one info page for the selected hotel and shows it. onCreate starts the request with the id
 * and external flag from the intent, and the result returns as an InfoPageResult bus event. The
 * callback then fills the container with a list fragment for collective pages or a single-page
 * fragment otherwise. The swipe layout serves only as a loading spinner, since pulling is disabled
 * once content is ready, and an error closes the screen.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.InfoPageFragment;
import com.prilenex.ilumio_hospitality.fragments.InfoPagesFragment;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPageResponse;
import com.prilenex.ilumio_hospitality.network.results.infopages.InfoPageResult;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;

import retrofit.RetrofitError;

public class InfoPageActivity extends BaseActivity {

    private static final String EXTRA_INFO_PAGE_ID = "EXTRA_INFO_PAGE_ID";
    private static final String EXTRA_INFO_PAGE_IS_EXTERNAL_ID = "EXTRA_INFO_PAGE_IS_EXTERNAL_ID";

    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipeView;

    /**
     * handleResponse drives these callbacks; onStart hides the spinner that loadInfoPage turned
     * on.
     */
    private ResponseCallback<InfoPageResponse> responseCallback = new ResponseCallback<InfoPageResponse>() {

        @Override
        public void onStart() {
            super.onStart();
            swipeView.setRefreshing(false);
        }

        @Override
        public void onSuccess(InfoPageResponse response) {
            if (response.getInfoPage().isCollective())
                showInfoPagesFragment(response.getInfoPage());
            else
                showInfoPageFragment(response.getInfoPage());
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            // Closes the screen after the base error handling, since there is no page to show.
            finish();
        }
    };

    public static Intent createIntent(Context context, int id, boolean external) {
        Intent intent = new Intent(context, InfoPageActivity.class);
        intent.putExtra(EXTRA_INFO_PAGE_ID, id);
        intent.putExtra(EXTRA_INFO_PAGE_IS_EXTERNAL_ID, external);
        return intent;
    }

    /**
     * Needs a selected hotel, whose server id scopes the request; the response arrives later
     * through onEvent, not as a return value.
     */
    private void loadInfoPage(int id, boolean external) {
        swipeView.setRefreshing(true);
        final long id_hotel = GuestSessionManager.getInstance().getHotel().getServerId();
        AuthorizationManager.getInstance().getInfoPage(id_hotel, id, external);
    }

    private void showInfoPagesFragment(InfoPage infoPage) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final InfoPagesFragment infoPagesFragment = InfoPagesFragment.newInstance(infoPage);
        transaction.replace(R.id.fragment_container, infoPagesFragment, null);
        transaction.commit();
    }

    private void showInfoPageFragment(InfoPage infoPage) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final InfoPageFragment infoPageFragment = InfoPageFragment.newInstance(infoPage);
        transaction.replace(R.id.fragment_container, infoPageFragment, null);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);

        setTitle(R.string.menu_info_pages);

        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment already shown is restored and
            // no new request is made. A missing id extra defaults to 0.
            loadInfoPage(getIntent().getIntExtra(EXTRA_INFO_PAGE_ID, 0),
                    getIntent().getBooleanExtra(EXTRA_INFO_PAGE_IS_EXTERNAL_ID, false));
        }
    }

    /**
     * Bus handler on the posting thread that passes the result to responseCallback.
     */
    public void onEvent(InfoPageResult result) {
        responseCallback.handleResponse(result);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Runs from setContentView after injection, so swipeView is bound here; disabling it stops
        // the user from pulling to refresh.
        swipeView.setEnabled(false);
    }
}
