/*
 * Enumerates four survey answer values: YES, NO, NO_OPINION and RATE.
 */
package com.prilenex.ilumio_hospitality.model.enums.survey;

public enum QuestionAnswerType {
    YES, NO, NO_OPINION, RATE
}
