/*
 * Counts how many reservations in a list fall after the current moment.
 */
package com.prilenex.ilumio_hospitality.manager;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import org.joda.time.DateTime;

import java.util.List;

public class ReservationCounter {

    private static ReservationCounter instance;

    public static ReservationCounter getInstance() {
        if (instance == null) {
            instance = new ReservationCounter();
        }
        return instance;
    }

    /**
     * Only dates strictly after now count, so a reservation at exactly now does not; a null list
     * gives 0.
     */
    public int countActiveReservations(List<UserReservationModel> reservationModelList) {
        DateTime current = DateTime.now();
        int count = 0;
        if (reservationModelList != null) {
            for (UserReservationModel reservationModel : reservationModelList) {
                if (reservationModel.getDate().isAfter(current)) {
                    count++;
                }
            }
        }
        return count;
    }
}
