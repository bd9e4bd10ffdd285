/*
 * Feeds a ListView with one row per survey question plus a trailing row holding send and cancel
 * buttons. The questions and the Context come from the SurveyQuestionSource. getItemViewType picks
 * a rating or yes/no layout from each question's type, and getView inflates or reuses the matching
 * view and binds it through a tagged holder. The holders write user input straight back into the
 * Question objects, while the last row posts a SurveyFinishedEvent.
 */
package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.flag.SurveyFinishedEvent;
import com.prilenex.ilumio_hospitality.fragments.SurveyQuestionSource;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionItemViewType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionType;
import com.prilenex.ilumio_hospitality.model.survey.Question;
import com.prilenex.ilumio_hospitality.views.Button;
import com.prilenex.ilumio_hospitality.views.RatingBar;
import com.prilenex.ilumio_hospitality.views.RatingChangeListener;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class SurveyAdapter extends BaseAdapter {
    SurveyQuestionSource fragment;

    public SurveyAdapter(SurveyQuestionSource fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this count to exceed every value getItemViewType returns; it is the
        // number of QuestionItemViewType constants.
        return QuestionItemViewType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable or selectable as list items, so taps are handled only by the
        // buttons inside them.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The extra row is the send/cancel item. Three questions give four rows, with position 3
        // as the send row. A null list gives zero rows, so there is no send row either.
        return fragment.getQuestions() == null ? 0 : (fragment.getQuestions().size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        Question question = getQuestion(position);
        if (question != null) {
            QuestionType questionType = question.getQuestionType();
            if (QuestionType.RATE.equals(questionType)) {
                return QuestionItemViewType.RATE.getViewTypeValue();
            } else if (QuestionType.YES_NO.equals(questionType)) {
                return QuestionItemViewType.YES_NO.getViewTypeValue();
            }
        }
        if (position == getCount() - 1) {
            return QuestionItemViewType.SEND_SURVEY.getViewTypeValue();
        }
        // A question of any other type falls back to BaseAdapter's default of 0.
        return super.getItemViewType(position);
    }

    public Question getQuestion(int position) {
        // Returns null for the last row and when there are no questions. Otherwise position is
        // below getCount() - 1, which equals the list size, so the index is in range.
        return position != getCount() - 1 && fragment.getQuestions() != null ? fragment.getQuestions().get(position) : null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view type that matches none of the three branches leaves the passed-in view unchanged.
        QuestionItemViewType viewType = QuestionItemViewType.find(getItemViewType(position));
        if (QuestionItemViewType.RATE.equals(viewType)) {
            view = getRateView(position, view, parent);
        } else if (QuestionItemViewType.YES_NO.equals(viewType)) {
            view = getYesNoView(position, view, parent);
        } else if (QuestionItemViewType.SEND_SURVEY.equals(viewType)) {
            view = getSendView(view, parent);
        }
        return view;
    }

    private View getRateView(int position, View view, ViewGroup parent) {
        ViewHolderRate holder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_rate_item, parent, false);
            holder = new ViewHolderRate(this, position, view);
            view.setTag(holder);
        } else {
            // ListView passes back only views of the same item view type, so a reused view here
            // carries a ViewHolderRate tag.
            holder = (ViewHolderRate) view.getTag();
        }
        Question question = getQuestion(position);
        if (question != null) {
            // a recycled view keeps its holder, so point it at the question now shown
            holder.setQuestion(question);
            bindTitle(question, holder);
            if (QuestionType.RATE.equals(question.getQuestionType())) {
                Integer maxRate = question.getMaxRate();
                if (maxRate != null) {
                    holder.setMaxRating(maxRate);
                    // A current rating of -1 shows the bar at its maximum without recording an
                    // answer or touching the no-opinion button. Any other value restores the
                    // stored rating and button state. A stored NO_OPINION also rewrites rating 0
                    // to the question.
                    if(question.getCurrentRating() == -1) {
                        holder.setRating(maxRate, false);
                    } else {
                        holder.setRating(question.getCurrentRating(), false);
                        holder.setNoOpinionSelected(QuestionAnswerType.NO_OPINION.equals(question.getQuestionAnswerType()));
                    }
                }
            }
        }
        return view;
    }

    private View getYesNoView(int position, View view, ViewGroup parent) {
        ViewHolderYesNo holder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_yes_no_item, parent, false);
            holder = new ViewHolderYesNo(this, position, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderYesNo) view.getTag();
        }
        Question question = getQuestion(position);
        if (question != null) {
            // a recycled view keeps its holder, so point it at the question now shown
            holder.setQuestion(question);
            bindTitle(question, holder);
            QuestionAnswerType questionAnswerType = question.getQuestionAnswerType();
            if(questionAnswerType != null) {
                // setAnswer selects the matching button and writes the same answer back to the
                // question, so rebinding leaves the stored answer unchanged.
                holder.setAnswer(questionAnswerType);
            }

        }
        return view;
    }

    private View getSendView(View view, ViewGroup parent) {
        ViewHolderSurvey holder;
        // The send row has no per-position data, so the holder is created only with a new view,
        // and a reused view needs no binding.
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_send_item, parent, false);
            holder = new ViewHolderSurvey(view);
            view.setTag(holder);
        }
        return view;
    }

    private void bindTitle(Question question, BaseViewHolder holder) {
        // The string resource is formatted with the question's order and title as its two
        // arguments.
        holder.surveyQuestionTitle.setText(fragment.getContext().getString(
                R.string.survey_question_title, question.getOrder(), question.getQuestionTitle()));
    }

    static class BaseViewHolder {
        @InjectView(R.id.survey_question_title)
        TextView surveyQuestionTitle;
        @InjectView(R.id.survey_no_opinion)
        Button noOpinion;
    }

    static class ViewHolderRate extends BaseViewHolder {
        @InjectView(R.id.survey_question_rating_bar)
        RatingBar surveyRatingBar;
        final SurveyAdapter adapter;
        private Question question;

        ViewHolderRate(SurveyAdapter adapter, int position, View view) {
            this.adapter = adapter;
            // inject must run before the listener is attached, since it is what sets
            // surveyRatingBar. The question looked up by position is replaced by setQuestion on
            // every bind.
            ButterKnife.inject(this, view);
            question = adapter.fragment.getQuestions().get(position);
            surveyRatingBar.setOnRatingChangeListener(new RatingAnswerListener(this, adapter));
        }

        void setQuestion(Question question) {
            this.question = question;
        }

        @OnClick(R.id.survey_no_opinion)
        void onNoOpinionClicked() {
            // Marks the button and records NO_OPINION with rating 0 on the question, then moves
            // the bar to 0 without animation.
            setNoOpinionSelected(true);
            setRating(0, false);
        }

        void applyAnswer(QuestionAnswerType questionAnswerType, int rating) {
            question.setCurrentRating(rating);
            question.setQuestionAnswerType(questionAnswerType);
        }

        void setMaxRating(int maxRating) {
            surveyRatingBar.setMax(maxRating);
        }

        void setRating(int rating, boolean animate) {
            surveyRatingBar.applyRating(rating, animate);
        }

        /**
         * Only a true value records an answer. False just clears the button's selection and leaves
         * the question for the caller to update.
         */
        void setNoOpinionSelected(boolean selected) {
            noOpinion.setSelected(selected);
            if (selected) {
                applyAnswer(QuestionAnswerType.NO_OPINION, 0);
            }
        }
    }

    /**
     * Turns a change on the rating bar into an answer. Picking 4 clears the no-opinion button and
     * stores RATE with rating 4 in the holder's current question.
     */
    static class RatingAnswerListener implements RatingChangeListener {
        final ViewHolderRate holder;
        final SurveyAdapter adapter;

        RatingAnswerListener(ViewHolderRate holder, SurveyAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onRatingChanged(int rating) {
            holder.setNoOpinionSelected(false);
            holder.applyAnswer(QuestionAnswerType.RATE, rating);
        }
    }

    /**
     * Holder for the final row; it keeps no question and only posts a SurveyFinishedEvent.
     */
    static class ViewHolderSurvey {

        ViewHolderSurvey(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick(R.id.survey_send)
        void onSendClicked() {
            // true marks the survey as sent, while cancel posts the same event with false.
            new SurveyFinishedEvent(true).post();
        }

        @OnClick(R.id.survey_cancel)
        void onCancelClicked() {
            new SurveyFinishedEvent(false).post();
        }
    }

    static class ViewHolderYesNo extends BaseViewHolder {
        @InjectView(R.id.survey_yes)
        Button yes;
        @InjectView(R.id.survey_no)
        Button no;
        final SurveyAdapter adapter;
        private Question question;

        ViewHolderYesNo(SurveyAdapter adapter, int position, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
            // As in the rating holder, this question is only a starting value that getYesNoView
            // replaces on each bind.
            question = adapter.fragment.getQuestions().get(position);
        }

        void setQuestion(Question question) {
            this.question = question;
        }

        @OnClick(R.id.survey_yes)
        void onYesClicked() {
            setAnswer(QuestionAnswerType.YES);
        }

        @OnClick(R.id.survey_no)
        void onNoClicked() {
            setAnswer(QuestionAnswerType.NO);
        }

        @OnClick(R.id.survey_no_opinion)
        void onNoOpinionClicked() {
            setAnswer(QuestionAnswerType.NO_OPINION);
        }

        void setAnswer(QuestionAnswerType questionAnswerType) {
            // Each known answer selects exactly one of the three buttons and deselects the other
            // two, and any other value leaves the buttons as they are. The answer is stored on the
            // question in every case.
            if (QuestionAnswerType.NO.equals(questionAnswerType)) {
                no.setSelected(true);
                noOpinion.setSelected(false);
                yes.setSelected(false);
            } else if (QuestionAnswerType.YES.equals(questionAnswerType)) {
                no.setSelected(false);
                noOpinion.setSelected(false);
                yes.setSelected(true);
            } else if (QuestionAnswerType.NO_OPINION.equals(questionAnswerType)) {
                no.setSelected(false);
                noOpinion.setSelected(true);
                yes.setSelected(false);
            }
            question.setQuestionAnswerType(questionAnswerType);
        }
    }
}
