package com.prilenex.ilumio_hospitality.model.enums;

/**
 * A two-valued YES/NO flag with no further data.
 */
public enum ForceUpdate {

    YES, NO

}
