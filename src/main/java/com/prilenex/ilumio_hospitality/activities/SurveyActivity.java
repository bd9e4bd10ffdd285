/*
 * Runs a survey in a SurveyFragment that gets the launching intent, which carries the survey and
 * server ids. Leaving with Back deletes every stored Question row.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.activeandroid.query.Delete;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SurveyFragment;
import com.prilenex.ilumio_hospitality.model.survey.Question;

public class SurveyActivity extends BaseActivity {

    /**
     * The server id comes before the survey id in the parameter order; both are put in as longs.
     */
    public static Intent createIntent(Context context, long serverId, long surveyId) {
        Intent intent = new Intent(context, SurveyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_SURVEY_ID", surveyId);
        bundle.putLong("EXTRA_SERVER_ID", serverId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling and clears the whole Question table, not only this
        // survey's questions.
        new Delete().from(Question.class).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        setTitle(getString(R.string.survey));
        if (savedInstanceState == null) {
            SurveyFragment surveyFragment = SurveyFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.survey_fragment, surveyFragment, SurveyFragment.TAG).commit();
        }
    }
}
