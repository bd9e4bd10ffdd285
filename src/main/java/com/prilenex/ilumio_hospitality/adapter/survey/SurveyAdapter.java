package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SurveyQuestionSource;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionItemViewType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionType;
import com.prilenex.ilumio_hospitality.model.survey.Question;

/**
 * A list of survey questions followed by one extra row holding the send and cancel buttons; every
 * row is disabled so the list itself never handles taps.
 */
public class SurveyAdapter extends BaseAdapter {
    SurveyQuestionSource fragment;

    public SurveyAdapter(SurveyQuestionSource fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        return QuestionItemViewType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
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
        // One row per question plus the send row, so a list of 3 questions gives 4 rows; a null
        // list gives 0 rows and no send row.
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
        // Only the last row falls through to here with a null question, so it gets the send
        // layout.
        if (position == getCount() - 1) {
            return QuestionItemViewType.SEND_SURVEY.getViewTypeValue();
        }
        // A question whose type is neither RATE nor YES_NO lands here and getView leaves the view
        // untouched.
        return super.getItemViewType(position);
    }

    /**
     * Returns null for the send row so callers can tell it apart from a question.
     */
    public Question getQuestion(int position) {
        return position != getCount() - 1 && fragment.getQuestions() != null ? (Question) fragment.getQuestions().get(position) : null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views only come back for the same view type, so the cast of the tag in each
        // builder matches the holder it made.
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
        SurveyAdapter$ViewHolderRate holder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_rate_item, parent, false);
            holder = new SurveyAdapter$ViewHolderRate(this, position, view);
            view.setTag(holder);
        } else {
            holder = (SurveyAdapter$ViewHolderRate) view.getTag();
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
                    // A rating of -1 marks an unanswered question, which is shown filled to the
                    // maximum without being stored as an answer.
                    if(question.getCurrentRating() == -1) {
                        holder.setRating(maxRate, false);
                    } else {
                        holder.setRating(question.getCurrentRating(), false);
                        // Only an answered question restores the no-opinion state; an unanswered
                        // one keeps whatever the recycled button showed.
                        holder.setNoOpinionSelected(QuestionAnswerType.NO_OPINION.equals(question.getQuestionAnswerType()));
                    }
                }
            }
        }
        return view;
    }

    private View getYesNoView(int position, View view, ViewGroup parent) {
        SurveyAdapter$ViewHolderYesNo holder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_yes_no_item, parent, false);
            holder = new SurveyAdapter$ViewHolderYesNo(this, position, view);
            view.setTag(holder);
        } else {
            holder = (SurveyAdapter$ViewHolderYesNo) view.getTag();
        }
        Question question = getQuestion(position);
        if (question != null) {
            // a recycled view keeps its holder, so point it at the question now shown
            holder.setQuestion(question);
            bindTitle(question, holder);
            QuestionAnswerType questionAnswerType = question.getQuestionAnswerType();
            if(questionAnswerType != null) {
                holder.setAnswer(questionAnswerType);
            }

        }
        return view;
    }

    private View getSendView(View view, ViewGroup parent) {
        SurveyAdapter$ViewHolderSurvey holder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.survey_question_send_item, parent, false);
            holder = new SurveyAdapter$ViewHolderSurvey(view);
            view.setTag(holder);
        }
        // The send row binds no data, so a recycled view is returned as is.
        return view;
    }

    private void bindTitle(Question question, SurveyAdapter$BaseViewHolder holder) {
        // The string resource takes the question order and title as its two format arguments.
        holder.surveyQuestionTitle.setText(fragment.getContext().getString(
                R.string.survey_question_title, question.getOrder(), question.getQuestionTitle()));
    }
}
