/*
 * Shows one EPG programme. createIntent carries the channel and programme ids as extras, and
 * onCreate hands the launch intent to ProgrammeFragment. The screen slides in from the right when
 * opened and out to the right on finish.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.ProgrammeFragment;

public class EpgProgrammeActivity extends BaseActivity {

    public static Intent createIntent(Context context, Long channelId, Long programmeId) {
        Intent intent = new Intent(context, EpgProgrammeActivity.class);
        intent.putExtra("EXTRA_CHANNEL_ID", channelId);
        intent.putExtra("EXTRA_PROGRAMME_ID", programmeId);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_programme);

        setTitle(R.string.menu_epg);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            final ProgrammeFragment programmeFragment = ProgrammeFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.epgprogramme_fragment, programmeFragment, null).commit();
        }

        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

}
