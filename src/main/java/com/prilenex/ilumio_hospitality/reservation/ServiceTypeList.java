/*
 * Holds the reservation types one service offers, kept sorted, along with the service they belong
 * to and the selected type index. setTypes sorts the given list in place, replaces null with an
 * empty list and marks the state loaded. setService and setSelectedIndex store their values
 * without any check.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;

import java.util.ArrayList;
import java.util.Collections;

public class ServiceTypeList extends LoadableState {

    private ReservationServiceModel service;
    private ArrayList<ReservationTypeModel> types;
    /**
     * Defaults to 0 until it is set, and nothing keeps it within the size of types.
     */
    private int selectedIndex;

    public ServiceTypeList() {
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setService(ReservationServiceModel service) {
        this.service = service;
    }

    public void setTypes(ArrayList<ReservationTypeModel> types) {
        this.types = types;

        if (this.types == null) {
            this.types = new ArrayList<>();
        }
        Collections.sort(this.types);

        loaded = true;
    }

    public ReservationServiceModel getService() {
        return service;
    }

    public ArrayList<ReservationTypeModel> getTypes() {
        return types;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
