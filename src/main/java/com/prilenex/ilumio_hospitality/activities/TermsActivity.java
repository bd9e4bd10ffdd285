/*
 * Screen that hosts the terms fragment inside the activity_terms layout; newIntent builds the
 * plain intent that opens it.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.TermsFragment;

public class TermsActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TermsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            TermsFragment termsFragment = TermsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_terms_fragment, termsFragment, null).commit();
        }
    }
}
