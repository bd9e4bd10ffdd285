/*
 * Shows a fixed web page with a close button that finishes the hosting activity. onViewReady runs
 * after the views are bound, so it loads the page, sets up drawing and attaches the click listener
 * there.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.Button;

public class TermsFragment extends BaseFragment {

    @InjectView(R.id.terms)
    protected WebView webView;
    @InjectView(R.id.close)
    protected Button buttonClose;

    /**
     * Creates a retained instance.
     */
    public static TermsFragment newInstance() {
        TermsFragment fragment = new TermsFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The page is requested again each time the view is created.
        webView.loadUrl("http://hotelapp.example/privacypolicy/");
        // Colour 0 is fully transparent, so the layout behind shows through the page.
        webView.setBackgroundColor(0);
        // Draws the web view in a software layer instead of a hardware one.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
