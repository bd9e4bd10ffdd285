/*
 * Ties each survey item kind to a fixed int view type value, and find maps an int back to its
 * constant.
 */
package com.prilenex.ilumio_hospitality.model.enums.survey;

public enum QuestionItemViewType {
    RATE(0),
    YES_NO(1),
    SEND_SURVEY(2)
    ;

    int viewTypeValue;

    QuestionItemViewType(int viewTypeValue) {
        this.viewTypeValue = viewTypeValue;
    }

    /**
     * Linear scan over values(). Any int other than 0, 1 or 2 returns null; for example, find(3)
     * gives null.
     */
    public static QuestionItemViewType find(int viewTypeValue) {
        for (QuestionItemViewType item: values())  {
            if (viewTypeValue == item.getViewTypeValue()) {
                return item;
            }
        }
        return null;
    }

    public int getViewTypeValue() {
        return viewTypeValue;
    }
}
