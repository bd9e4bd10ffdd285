/*
 * Models one reservation type's booking grid over seven days, each day split into 48 half-hour
 * slots, together with the reservations placed on that grid. setSlotLists loads the server's time
 * ranges, keyed by a yyyyMMdd date number, clears the caches and marks the state loaded. getSlots
 * then builds each day's slot list lazily and caches it. isRangeAvailable, getSlotRange,
 * isNotAllowed and findFreeSlot read that cache directly, so getSlots must have run for the day
 * first. Reservations are grouped by day and slot index on the first getReservationsByDay call.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.models.ServerSlotModel;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.manager.ReservationCounter;
import com.prilenex.ilumio_hospitality.manager.SerializableList;
import com.prilenex.ilumio_hospitality.model.ServiceSlot;
import com.prilenex.ilumio_hospitality.model.SlotList;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

public class ReservationSlots extends LoadableState {

    private ReservationTypeModel reservationType;
    private ArrayList<UserReservationModel> reservations;
    private final int dayCount = 7;
    private final int slotsPerDay = 48;
    /**
     * Number of half-hour slots one reservation takes, found by integer division: a 90-minute type
     * gives 3, and a 45-minute type gives 1.
     */
    private int slotSpan = 1;

    /**
     * Holds the per-day slot lists built by getSlots, keyed by day offset from today; setSlotLists
     * clears it.
     */
    private Hashtable<Integer, ArrayList<ServiceSlot>> slotCache = new Hashtable<>();
    private SerializableList<SlotList> slotListCache = new SerializableList<>();
    /**
     * Maps each day offset to a sorted map from slot index to the reservations that start in that
     * slot.
     */
    private Hashtable<Integer, TreeMap<Integer, ArrayList<UserReservationModel>>> reservationsByDay = new Hashtable<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private int reservationCount;

    public ReservationSlots(ReservationTypeModel reservationType) {
        this.reservationType = reservationType;
        slotSpan = this.reservationType.getDuration() / 30;
    }

    // Half-hour index of the time, shifted by the slots already past for that day
    private int slotIndex(int day, DateTime time) {
        // Example: 20:00 is half-hour 40, and if the day's list holds 20 slots then 28 were
        // dropped, so the index is 12. If the day is not cached yet, the getSlots call here builds
        // and caches it.
        return (time.getHourOfDay() * 60 + time.getMinuteOfHour()) / 30 - (slotsPerDay - getSlots(day).size());
    }

    /**
     * Builds the slots for the day at offset day from today and keeps only slots that start after
     * the current time, so today's list can hold fewer than 48 while later days hold all 48. Each
     * slot starts as OTHER_RESERVED and is raised by the server ranges that match it.
     */
    private ArrayList<ServiceSlot> buildSlots(int day) {
        DateTime rangeDate = DateTime.now();
        ArrayList<ServiceSlot> slots = new ArrayList<>();
        DateTime datePointer = DateTime.now().withTimeAtStartOfDay().plusDays(day);
        // The day is formatted as yyyyMMdd and parsed to a long, which matches the keys stored by
        // setSlotLists.
        long slotHash = Long.parseLong(dateFormat.format(datePointer.toDate()));
        ArrayList<ServerSlotModel> serverSlots = new ArrayList<>();

        // If the server has no slot list for that day, every future slot stays OTHER_RESERVED.
        if (slotListCache.get(slotHash) != null) {
            serverSlots = (ArrayList<ServerSlotModel>) slotListCache.get(slotHash).getSlots();
        }

        for (int i = 0; i < slotsPerDay; i++) {
            ServiceSlot.Availability availability = ServiceSlot.Availability.OTHER_RESERVED;
            ServiceSlot slot = new ServiceSlot(i, datePointer.toDate());
            // Today's past slots are left out rather than added as unavailable, and slotIndex
            // makes up for this.
            if (datePointer.isAfter(rangeDate)) {
                for (ServerSlotModel serverSlot : serverSlots) {
                    boolean amIInSlot = serverSlot.isTimeInSlot(datePointer);
                    // the last half hour of a reservation starting here must fit in the slot too
                    DateTime endPointer = datePointer.plusMinutes(reservationType.getDuration() - 30);
                    boolean amIInSlotEnd = serverSlot.isTimeInSlot(endPointer);
                    // Moves datePointer back to the slot's start, since endPointer was derived
                    // from it.
                    datePointer = endPointer.plusMinutes(-reservationType.getDuration() + 30);
                    // A range that contains the start adds a seat. It makes the slot FREE only if
                    // the reservation's last half hour also fits; otherwise the slot becomes
                    // NOT_ALLOWED, unless another range has already made it FREE. Example: a
                    // 60-minute type at 10:00 checks 10:00 and 10:30.
                    if (amIInSlot) {
                        slot.addAvailableSeat();
                        if (amIInSlotEnd) {
                            availability = ServiceSlot.Availability.FREE;
                            slot.addAvailableResource(serverSlot.getReservationResourceId());
                        } else if (availability != ServiceSlot.Availability.FREE) {
                            availability = ServiceSlot.Availability.NOT_ALLOWED;
                        }
                    }
                }

                slot.setAvailability(availability);
                slots.add(slot);
            }
            // Moves on to the next half hour whether or not the slot was kept.
            datePointer = datePointer.plusMinutes(30);
        }
        return slots;
    }

    /**
     * For each of the seven day offsets, collects the reservations of this type that fall on that
     * calendar day and are still in the future, buckets them by slotIndex, and replaces the day's
     * previous map.
     */
    private void indexReservations() {
        DateTime now = DateTime.now();
        for (int i = 0; i < dayCount; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, i);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);

            TreeMap<Integer, ArrayList<UserReservationModel>> reservationsBySlot = new TreeMap<>();

            for (UserReservationModel reservation : reservations) {
                if (reservation.getServiceTypeId().equals(reservationType.getServerId()) &&
                        DateFormats.isSameDay(c.getTime(), reservation.getDate().toDate()) &&
                        reservation.getDate().isAfter(now)) {
                    ArrayList<UserReservationModel> bucket;
                    int slotIndex = slotIndex(i, reservation.getDate());
                    if (reservationsBySlot.containsKey(slotIndex)) {
                        bucket = reservationsBySlot.get(slotIndex);
                    } else {
                        bucket = new ArrayList<>();
                    }
                    bucket.add(reservation);
                    reservationsBySlot.put(slotIndex, bucket);
                }
            }
            reservationsByDay.put(i, reservationsBySlot);
        }
    }

    public ArrayList<ServiceSlot> getSlots(int day) {
        ArrayList<ServiceSlot> slots;
        if (slotCache.containsKey(day)) {
            slots = slotCache.get(day);
        } else {
            slots = buildSlots(day);
            slotCache.put(day, slots);
        }
        return slots;
    }

    public void setReservations(ArrayList<UserReservationModel> reservations) {
        this.reservations = reservations;
        // The count comes from ReservationCounter. Setting reservations does not clear
        // reservationsByDay, so an index built earlier remains until setSlotLists runs.
        this.reservationCount = ReservationCounter.getInstance().countActiveReservations(reservations);
    }

    public void setSlotLists(List<SlotList> slotLists) {
        // New server ranges make every cached day and the reservation index stale, so both are
        // rebuilt lazily on their next access.
        slotCache.clear();
        reservationsByDay.clear();

        slotListCache.clear();
        for (SlotList slotList : slotLists) {
            slotListCache.put(slotList.getDateHash(), slotList);
        }

        loaded = true;
    }

    /**
     * Fails at once if the start slot was originally NOT_ALLOWED; otherwise no slot in the span
     * may be OTHER_RESERVED. With slotSpan 3 and startIndex 10, slots 10, 11 and 12 are checked,
     * and an index past the day's end throws.
     */
    public boolean isRangeAvailable(int day, int startIndex) {
        if (slotCache.get(day).get(startIndex).getOriginalAvailability() ==
                ServiceSlot.Availability.NOT_ALLOWED)
            return false;
        for (int i = startIndex; i < startIndex + slotSpan; i++) {
            if (slotCache.get(day).get(i).getAvailability() == ServiceSlot.Availability.OTHER_RESERVED) {
                return false;
            }
        }
        return true;
    }

    public int getSlotSpan() {
        return slotSpan;
    }

    public List<ServiceSlot> getSlotRange(int day, int startIndex) {
        // subList returns a view over the cached list, so changes made through it write back to
        // the cache; the end index is exclusive, which gives exactly slotSpan slots.
        return slotCache.get(day).subList(startIndex, startIndex + slotSpan);
    }

    public TreeMap<Integer, ArrayList<UserReservationModel>> getReservationsByDay(int day) {
        // A missing day makes all seven days be indexed again. A day offset of 7 or more stays
        // absent, returns null and causes a re-index on every call.
        if (!reservationsByDay.containsKey(day)) {
            indexReservations();
        }
        return reservationsByDay.get(day);
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public boolean isNotAllowed(int day, int slotIndex) {
        return slotCache.get(day).get(slotIndex).getAvailability() == ServiceSlot.Availability.NOT_ALLOWED;
    }

    /**
     * Walks backward from index to the nearest FREE slot at or before it and returns -1 if there
     * is none; for example, with FREE only at 3, index 6 gives 3.
     */
    public int findFreeSlot(int day, int index) {
        ArrayList<ServiceSlot> slots = slotCache.get(day);
        while (index >= 0) {
            if (slots.get(index).getAvailability() == ServiceSlot.Availability.FREE) {
                return index;
            }
            index--;
        }
        return -1;
    }
}
