package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV guide the EPG screen shows: the channels (sorted by their natural order) and the calendar
 * of each day tab. A channel's programmes for a day are the ones overlapping that calendar day, by
 * start time; they are worked out once and kept until the channels or that day change.
 */
public class ChannelGuide {

    private ArrayList<ChannelModel> channels = new ArrayList<>();
    /**
     * Keyed by day id. Days without an entry fall back to today plus the id in getCalendar.
     */
    private Map<Integer, Calendar> calendars = new HashMap<>();
    /**
     * Keyed "channelPos:dayId", for example "3:1" for the fourth channel on day 1.
     */
    private Map<String, List<ProgrammeModel>> programmeCache = new HashMap<>();

    public ChannelGuide() {
    }

    /**
     * A null list counts as empty; the given list is sorted in place.
     */
    public void setChannels(ArrayList<ChannelModel> channels) {
        this.channels = channels != null ? channels : new ArrayList<ChannelModel>();
        // Sorting changes channel positions.
        Collections.sort(this.channels);
        // Cached lists are keyed by position, so after a re-sort they would belong to other
        // channels.
        programmeCache.clear();
    }

    public List<ChannelModel> getChannels() {
        return channels;
    }

    public void setCalendar(int dayId, Calendar calendar) {
        calendars.put(dayId, calendar);
        // Clears every day's lists, not only those of dayId.
        programmeCache.clear();
    }

    /**
     * The calendar set for the day, or today plus dayId days when none was set.
     */
    public Calendar getCalendar(int dayId) {
        Calendar calendar = calendars.get(dayId);
        if (calendar == null) {
            // The fallback is not stored, so a later setCalendar for this day still clears the
            // cache.
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, dayId);
        }
        return calendar;
    }

    /**
     * Programmes of the channel at channelPos that run on the day, sorted by start; empty for an
     * unknown channel.
     */
    public List<ProgrammeModel> getProgrammes(int channelPos, int dayId) {
        String key = channelPos + ":" + dayId;
        List<ProgrammeModel> dayProgrammes = programmeCache.get(key);
        if (dayProgrammes == null) {
            dayProgrammes = new ArrayList<>();
            ChannelModel channel = getChannel(channelPos);
            if (channel != null && channel.getProgrammes() != null) {
                // Cloned so that zeroing the time does not change the stored calendar.
                Calendar dayStart = (Calendar) getCalendar(dayId).clone();
                dayStart.set(Calendar.HOUR_OF_DAY, 0);
                dayStart.set(Calendar.MINUTE, 0);
                dayStart.set(Calendar.SECOND, 0);
                dayStart.set(Calendar.MILLISECOND, 0);
                Calendar dayEnd = (Calendar) dayStart.clone();
                // The next local midnight. Across a DST change the day lasts 23 or 25 hours.
                dayEnd.add(Calendar.DATE, 1);

                for (ProgrammeModel programme : channel.getProgrammes()) {
                    // Skipping programmes without a start also keeps nulls out of the sort below.
                    if (programme.getSince() == null) {
                        continue;
                    }
                    long since = programme.getSince().getTime();
                    long till = getEnd(programme);
                    // Starts on the day, or started earlier and still runs into it.
                    boolean startsOnDay = since >= dayStart.getTimeInMillis() && since < dayEnd.getTimeInMillis();
                    // A programme ending exactly at midnight is left out. One with no end counts
                    // only if it starts on the day.
                    if (startsOnDay || (since < dayStart.getTimeInMillis() && till > dayStart.getTimeInMillis())) {
                        dayProgrammes.add(programme);
                    }
                }
                Collections.sort(dayProgrammes, new Comparator<ProgrammeModel>() {
                    @Override
                    public int compare(ProgrammeModel first, ProgrammeModel second) {
                        return first.getSince().compareTo(second.getSince());
                    }
                });
            }
            // Empty lists are cached too, so an unknown channel is not searched again.
            programmeCache.put(key, dayProgrammes);
        }
        return dayProgrammes;
    }

    /**
     * The channel's programme on air now, or null.
     */
    public ProgrammeModel getCurrentProgramme(int channelPos) {
        ChannelModel channel = getChannel(channelPos);
        if (channel != null && channel.getProgrammes() != null) {
            long now = System.currentTimeMillis();
            for (ProgrammeModel programme : channel.getProgrammes()) {
                // The start is inclusive and the end exclusive. A programme without an end is
                // never on air. The first match in channel order wins.
                if (programme.getSince() != null && programme.getSince().getTime() <= now && now < getEnd(programme)) {
                    return programme;
                }
            }
        }
        return null;
    }

    /**
     * Index of the programme on air now within today's list (day 0), or 0 when nothing is on air.
     */
    public int getCurrentProgrammeIndex(int channelPos) {
        ProgrammeModel current = getCurrentProgramme(channelPos);
        // Also -1 when day 0's calendar was set to a day other than today, so the current
        // programme is missing from that list.
        int index = current != null ? getProgrammes(channelPos, 0).indexOf(current) : -1;
        return index != -1 ? index : 0;
    }

    private ChannelModel getChannel(int channelPos) {
        // Out-of-range positions, including negative ones, give null rather than an exception.
        return channelPos >= 0 && channelPos < channels.size() ? channels.get(channelPos) : null;
    }

    /**
     * End time, or the start when the duration cannot be read.
     */
    private long getEnd(ProgrammeModel programme) {
        Date till = programme.getTill();
        // Falling back to the start gives a zero-length programme.
        return till != null ? till.getTime() : programme.getSince().getTime();
    }
}
