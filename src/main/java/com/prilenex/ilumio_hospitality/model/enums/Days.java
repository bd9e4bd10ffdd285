/*
 * Day names whose ordinals, with Sunday as 0, are what Advert.getDays returns.
 */
package com.prilenex.ilumio_hospitality.model.enums;

public enum Days {

    Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday

}
