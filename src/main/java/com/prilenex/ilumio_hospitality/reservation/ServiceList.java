/*
 * Holds the sorted list of reservation services and the selected index. setServices sorts the
 * given list in place, turns a null list into an empty one and marks the state loaded.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;

import java.util.ArrayList;
import java.util.Collections;

public class ServiceList extends LoadableState {
    private ArrayList<ReservationServiceModel> services;
    private int selectedIndex;

    public ServiceList() {
    }

    public void setSelectedIndex(int selectedIndex) {
        // The index is stored as given, with no check against the list's size, and it defaults to
        // 0.
        this.selectedIndex = selectedIndex;
    }

    public void setServices(ArrayList<ReservationServiceModel> services) {
        this.services = services;

        if (this.services == null) {
            this.services = new ArrayList<>();
        }
        Collections.sort(this.services);

        loaded = true;
    }

    public ArrayList<ReservationServiceModel> getServices() {
        return services;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
