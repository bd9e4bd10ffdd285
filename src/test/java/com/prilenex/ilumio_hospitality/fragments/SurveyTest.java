/*
 * Tests surveys as guests reach them: a survey opened from a campaign advert, the English fallback
 * of a question's text, and the size of rating bars built in code. The first test follows the
 * whole path. It fires the advert's scheduled alarm, opens the message screen from the
 * notification's content intent, answers and sends the survey, and checks the answer the server
 * stored. It then opens the same survey intent again to check that the server refuses a second
 * send. Helpers find the alarm by its advert_id extra and drive the survey list by row position.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MessageActivity;
import com.prilenex.ilumio_hospitality.activities.SurveyActivity;
import com.prilenex.ilumio_hospitality.database.adverts.AdvertRepository;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;
import com.prilenex.ilumio_hospitality.views.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyTest extends GuestScreenTest {

    /**
     * Advert id used both to find its alarm and as the id of its notification.
     */
    private static final int ADVERT = 21;

    /** Fires the campaign alarm of the advert, as AlarmManager would at its time. */
    private static void fireAdvertAlarm() throws PendingIntent.CanceledException {
        Context context = LumioApplication.getAppContext();
        // Sends the first alarm whose intent carries this advert_id; the default -1 keeps alarms
        // without that extra from matching.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("advert_id", -1) == ADVERT) {
                alarm.operation.send();
                return;
            }
        }
        throw new AssertionError("no alarm for advert " + ADVERT);
    }

    /** Answers yes to the first question and sends; the send row is the last. */
    private static void answerAndSend(ActivityController<SurveyActivity> survey) {
        ListView questions = (ListView) survey.get().findViewById(R.id.survey);
        // Four rows are three questions and the send row; the wait covers the list filling after
        // the survey loads.
        waitFor(() -> questions.getAdapter().getCount() == 4);
        // Questions 2 and 3 are left unanswered, which is why the server sees -1 for them below.
        shownRow(questions, 0).findViewById(R.id.survey_yes).performClick();
        shownRow(questions, 3).findViewById(R.id.survey_send).performClick();
        // Finishing shows the send went through the screen's handling, whether the server accepted
        // or refused it.
        waitFor(() -> survey.get().isFinishing());
    }

    @Test
    public void surveyFromAnAdvertIsSentOnceAndASecondSendIsRefused() throws Exception {
        pair("103");
        // Awaited so the campaign has been fetched before its alarm is looked for.
        bus.await(CampaignResult.class);
        fireAdvertAlarm();
        NotificationManager notifications = (NotificationManager) LumioApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(ADVERT) != null);
        ActivityController<MessageActivity> message = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(shadowOf(notifications).getNotification(ADVERT).contentIntent).getSavedIntent()).setup();

        ((ViewGroup) message.get().findViewById(R.id.actions_layout)).getChildAt(0).performClick();
        // Peeked, not taken, so next still finds the intent; it is kept to open the same survey a
        // second time.
        Intent surveyIntent = shadowOf(message.get()).peekNextStartedActivity();
        ActivityController<SurveyActivity> survey = next(message, SurveyActivity.class);
        answerAndSend(survey);
        awaitToast(message.get().getString(R.string.survey_filled));
        // Filling the advert's survey removes the advert from the local store.
        assertNull(AdvertRepository.getInstance().findAdvert(ADVERT));
        List<JsonObject> answers = server().middleware().surveyAnswers();
        // The last recorded answer is the one this send produced.
        JsonObject sent = answers.get(answers.size() - 1);
        assertEquals(4, sent.get("guest_id").getAsLong());
        // Question 1 answered yes is stored as 1; the unanswered questions 2 and 3 go as -1.
        assertEquals("[{\"id\":1,\"reply\":1},{\"id\":2,\"reply\":-1},{\"id\":3,\"reply\":-1}]", sent.get("questions").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(survey.get()).getResultCode());

        // Back on the advert: with its only survey filled it is put away and the screen closes.
        back(message, survey.get());
        assertTrue(message.get().isFinishing());
        assertFalse(MessageRepository.getInstance().getByServerId((long) ADVERT).isActive());

        // Same intent, so the same survey and guest: the server refuses it, the screen cancels,
        // and the answer count read after the first send must not grow.
        ActivityController<SurveyActivity> again = Robolectric.buildActivity(SurveyActivity.class, surveyIntent).setup();
        answerAndSend(again);
        awaitToast(again.get().getString(R.string.user_has_already_submitted_survey));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again.get()).getResultCode());
        assertEquals(answers.size(), server().middleware().surveyAnswers().size());
    }

    @Test
    @Config(qualifiers = "de")
    public void questionWithoutTextInTheDeviceLanguageIsShownInEnglish() {
        pair("103");
        // The spa survey's question has no question_de.
        ActivityController<SurveyActivity> survey = Robolectric.buildActivity(SurveyActivity.class,
                SurveyActivity.createIntent(LumioApplication.getAppContext(), 0, 2)).setup();
        ListView questions = (ListView) survey.get().findViewById(R.id.survey);
        // Two rows are the one question and the send row.
        waitFor(() -> questions.getAdapter().getCount() == 2);
        TextView title = (TextView) shownRow(questions, 0).findViewById(R.id.survey_question_title);
        // With the device in German and no German text, the English question shows, numbered from
        // 1.
        assertEquals("1. Would you visit the spa again?", title.getText().toString());
    }

    @Test
    public void ratingBarsMadeInCodeShowTheirStars() {
        Context context = LumioApplication.getAppContext();
        for (RatingBar bar : new RatingBar[] {new RatingBar(context), new RatingBar(context, null, 0)}) {
            // Both constructors are checked, so either path must set up the same default star size
            // and margin.
            bar.setMax(5);
            // measure(0, 0) passes UNSPECIFIED in both directions, so the bar takes its own size:
            // 5 × (10 + 50) = 300.
            bar.measure(0, 0);
            // five stars of the default 50 px, each after a 10 px margin
            assertEquals(300, bar.getMeasuredWidth());
        }
    }
}
