/*
 * Kinds of row in ReservationRows: a reservation, a service group header, or the archive button.
 */
package com.prilenex.ilumio_hospitality.reservation;

public enum RowType {
    Reservation, Service, ArchiveButton
}
