/*
 * Opens the settings screen: it sets the title and, on first creation only, puts a
 * PreferencesFragment built from the launching intent into the fragment container.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.PreferencesFragment;

public class PreferencesActivity extends BaseActivity {


    public static Intent createIntent(Context context) {
        return new Intent(context, PreferencesActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setTitle(R.string.settings_title);
        // After recreation the fragment manager restores the fragment, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            PreferencesFragment frag = PreferencesFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, frag, PreferencesFragment.TAG).commit();
        }
    }
}
