/*
 * Enumerates the two survey question kinds, YES_NO and RATE.
 */
package com.prilenex.ilumio_hospitality.model.enums.survey;

public enum QuestionType {
    YES_NO, RATE
}
