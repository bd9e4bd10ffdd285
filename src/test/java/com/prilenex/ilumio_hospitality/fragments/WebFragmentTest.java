package com.prilenex.ilumio_hospitality.fragments;

import android.content.Intent;
import android.webkit.WebView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebFragmentTest extends AppTest {

    @Test
    public void pageWithoutASchemeOpensOverHttpInTheAppAndInTheBrowser() {
        Intent intent = WebActivity.newIntent(RuntimeEnvironment.getApplication(), "Hotel Aurora", "hotel.example/book");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Hotel Aurora", HotelBarFragmentTest.title(web));
        assertEquals("http://hotel.example/book", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        assertTrue(shadowOf(web).clickMenuItem(R.id.action_browser));
        // The browser intent is read from the application's shadow, where the activity's start is
        // recorded.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://hotel.example/book", browser.getDataString());
    }
}
