/*
 * Shows a web page in a WebView, taking the URL and title from the EXTRA_URL and EXTRA_TITLE
 * arguments that newInstance sets from the intent. onViewReady enables JavaScript from within
 * onViewCreated, before onActivityCreated sets the title and loads the URL. The options menu adds
 * one action that passes the same URL to AppUtils.openUrl.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

@SuppressWarnings("unused")
public class WebFragment extends BaseFragment {

    public final static String TAG = WebFragment.class.getSimpleName();

    @InjectView(R.id.web)
    protected WebView webView;

    public static WebFragment newInstance(final Intent intent) {
        WebFragment f = new WebFragment();
        f.setArguments(BaseActivity.toBundle(intent));
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        f.setHasOptionsMenu(true);
        return f;
    }

    private String getUrl() {
        // Null when the argument is absent.
        return getArguments().getString("EXTRA_URL");
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        webView.getSettings().setJavaScriptEnabled(true);
    }

    // ------------------------------------------
    // Base activity callback
    // ------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String title = getArguments().getString("EXTRA_TITLE");
        // An empty or missing title leaves the activity's current title unchanged.
        if (!TextUtils.isEmpty(title)) {
            getBaseActivity().setTitle(title);
        }

        // With a WebViewClient set, clicked links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppUtils.ensureHttpPrefix(getUrl()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.web_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    // ------------------------------------------
    // Option menu callback
    // ------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.action_browser) {
            // openUrl adds the http prefix too, as for loadUrl above.
            AppUtils.openUrl(getUrl());
            handled = true;
        } else {
            // Any other item falls through to the default handling.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
