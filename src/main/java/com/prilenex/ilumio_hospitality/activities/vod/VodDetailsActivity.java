/*
 * Screen for one video-on-demand item. newIntent wraps the item with Parceler so it can travel as
 * an intent extra, and the details fragment receives the whole intent when the activity is first
 * created.
 */
package com.prilenex.ilumio_hospitality.activities.vod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.fragments.AirportsFragment;
import com.prilenex.ilumio_hospitality.fragments.vod.VodDetailsFragment;
import com.prilenex.ilumio_hospitality.network.data.vod.VodData;

import org.parceler.Parcels;

public class VodDetailsActivity extends BaseActivity {

    public static Intent newIntent(Context context, VodData vod) {
        Intent intent = new Intent(context, VodDetailsActivity.class);
        // Parcels.wrap produces a Parcelable wrapper, so the reader must unwrap it with
        // Parcels.unwrap under the same key.
        intent.putExtra("EXTRA_VOD", Parcels.wrap(vod));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setTitle(R.string.menu_vod);

        // A restored activity keeps its fragment, so none is added then.
        if (savedInstanceState == null) {
            VodDetailsFragment fragment = VodDetailsFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, AirportsFragment.TAG).commit();
        }
    }
}
