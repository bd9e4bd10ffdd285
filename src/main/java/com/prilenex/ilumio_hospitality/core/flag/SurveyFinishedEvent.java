package com.prilenex.ilumio_hospitality.core.flag;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Posted by the survey's send (submit) and cancel buttons.
 */
public class SurveyFinishedEvent extends BaseEvent {

    private boolean submit;

    /**
     * submit tells subscribers which of the two buttons posted the event.
     */
    public SurveyFinishedEvent(boolean submit) {
        this.submit = submit;
    }

    public boolean isSubmit() {
        return submit;
    }

}
