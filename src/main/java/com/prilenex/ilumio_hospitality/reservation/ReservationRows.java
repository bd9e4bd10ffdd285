/*
 * Turns a flat list of reservations into display rows. Active reservations, whose date is not yet
 * past, come first, grouped under a service header row; an archive-button row follows; archived
 * reservations come last, grouped the same way. Groups appear in the order of each service's first
 * reservation in the sorted list. setOpenedIds should run before setReservations, because the
 * first opened id is used while the rows are built to find that reservation's row index.
 * getItemCount reports either every row or only the active section plus the archive button.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

public class ReservationRows extends LoadableState {
    private ArrayList<UserReservationModel> reservations = new ArrayList<>();

    private ArrayList<RowItem> rows = new ArrayList<>();
    /**
     * Holds the ids passed to setOpenedIds; the first of them also becomes focusedId.
     */
    private HashSet<Long> openedIds = new HashSet<>();
    /**
     * Row index of the focused reservation, or -1 until one is found; buildRows only assigns it,
     * so a value found earlier stays until a new focus is found.
     */
    private int focusPosition = -1;
    /**
     * Zero-based position of the focused reservation within its service group.
     */
    private int focusOffset;
    private RowItem focusedRow;
    private Long focusedId;
    private int activeCount;
    private int archivedCount;

    /**
     * Appends a reservation row to its service's bucket. The first reservation seen for a service
     * is also recorded in services, which fixes the group order and later supplies the header row.
     * A reservation that matches focusedId, when no focus row has been found yet, stores its
     * position in the bucket as focusOffset.
     */
    private void addReservationRow(UserReservationModel reservation, Hashtable<Long, ArrayList<RowItem>> reservationsByService, ArrayList<UserReservationModel> services, boolean isArchived) {
        Long serviceId = reservation.getServiceType().getService().getServerId();
        ArrayList<RowItem> bucket;
        if (reservationsByService.containsKey(serviceId)) {
            bucket = reservationsByService.get(serviceId);
        } else {
            bucket = new ArrayList<>();
            services.add(reservation);
        }

        RowItem row = new RowItem(this, RowType.Reservation, reservation, isArchived);
        bucket.add(row);
        if (focusedId != null && focusedRow == null &&
                focusedId.equals(reservation.getServerId())) {
            focusedRow = row;
            focusOffset = bucket.size() - 1;
        }
        reservationsByService.put(serviceId, bucket);
    }

    public ReservationRows() {
    }

    private void clearRows() {
        rows.clear();
        activeCount = 0;
        archivedCount = 0;
    }

    private void buildRows() {
        Hashtable<Long, ArrayList<RowItem>> activeReservationsByService = new Hashtable<>();
        Hashtable<Long, ArrayList<RowItem>> archivedReservationsByService = new Hashtable<>();
        ArrayList<UserReservationModel> activeServices = new ArrayList<>();
        ArrayList<UserReservationModel> archivedServices = new ArrayList<>();
        DateTime now = DateTime.now();

        focusedRow = null;
        for (UserReservationModel reservation : reservations) {
            // A reservation stays active while now is not after its date, so one at exactly the
            // current instant is still active.
            if (!now.isAfter(reservation.getDate())) {
                addReservationRow(reservation, activeReservationsByService, activeServices, false);
            } else {
                addReservationRow(reservation, archivedReservationsByService, archivedServices, true);
            }
        }

        for (UserReservationModel service : activeServices) {
            // Only active groups are checked, so a focused reservation in the archive never sets
            // focusPosition. Example: with 4 rows already added and the reservation at offset 2 in
            // its group, focusPosition is 4 + 1 + 2 = 7.
            if (focusedId != null && focusedRow != null && focusedRow.getReservation().
                    getServiceType().getService().getServerId().
                    equals(service.getServiceType().getService().getServerId())) {
                // Focus resolves to the reservation's row: past the header, at its offset in the
                // group; focusedRow is reset so later groups don't recompute it.
                focusPosition = rows.size() + 1 + focusOffset;
                focusedRow = null;
            }
            rows.add(new RowItem(this, RowType.Service, service, false));
            rows.addAll(activeReservationsByService.get(service.getServiceType().getService().
                    getServerId()));
        }
        // activeCount counts the active headers and reservation rows, not the archive button.
        activeCount = rows.size();

        rows.add(new RowItem(this, RowType.ArchiveButton, null, false));

        for (UserReservationModel service : archivedServices) {
            rows.add(new RowItem(this, RowType.Service, service, true));
            rows.addAll(archivedReservationsByService.get(service.getServiceType().getService().
                    getServerId()));
        }
        // The minus one leaves out the archive button, so only the headers and reservation rows of
        // the archived section are counted.
        archivedCount = rows.size() - activeCount - 1;
    }

    public int getItemCount(boolean getAll) {
        // Returns 0 before the first setReservations call or when there were no reservations.
        // Otherwise the active view shows activeCount rows plus the archive button; for example, 2
        // headers and 3 reservations give 6.
        if (loaded && rows.size() > 0) {
            return getAll ? rows.size() : activeCount + 1;
        } else {
            return 0;
        }
    }

    public UserReservationModel getReservation(int position) {
        return rows.get(position).getReservation();
    }

    public void setReservations(ArrayList<UserReservationModel> reservations) {
        // The list is kept by reference and sorted in place. A null list counts as empty: rows
        // stay empty and the state is still marked loaded.
        this.reservations = reservations;

        if (this.reservations == null) {
            this.reservations = new ArrayList<>();
        }
        Collections.sort(this.reservations);

        clearRows();

        if (this.reservations.size() > 0) {
            buildRows();
        }

        loaded = true;
    }

    public boolean isOpened(Long id) {
        return openedIds.contains(id);
    }

    public ArrayList<RowItem> getRows() {
        return rows;
    }

    public void setOpenedIds(ArrayList<Long> openedIds) {
        this.openedIds.clear();
        focusedId = null;
        // Only the first id becomes the focus target, while every id goes into the set that
        // isOpened reads.
        for (int i = 0; i < openedIds.size(); i++) {
            if (i == 0) {
                focusedId = openedIds.get(i);
            }
            this.openedIds.add(openedIds.get(i));
        }
    }

    public int getActiveCount() {
        return activeCount;
    }

    public int getFocusPosition() {
        return focusPosition;
    }
}
