package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;

import java.util.Calendar;
import java.util.List;

/**
 * Serves channel and programme data to a programme guide; positions index getChannels() and the
 * programme lists, while the day index or offset selects a day.
 */
public interface ProgrammeSource extends ContextProvider {

    public Calendar getDate(int offset);

    public List<ProgrammeModel> getProgrammes(int channelPosition, int dayIndex);

    public void toggleWatching(int channelPosition, int dayIndex, int programmePosition);

    public void selectChannel(int channelPosition);

    public void toggleRecording(int channelPosition, int dayIndex, int programmePosition);

    public ProgrammeModel getProgramme(int position);

    public List<ChannelModel> getChannels();

    public void selectProgramme(int channelPosition, int dayIndex, int programmePosition);

    /**
     * Index of the programme on air now in the channel's today list.
     */
    public int getOnAirProgrammeIndex(int channelPosition);

    public int getCurrentPosition();

    public void showDays();

    public boolean hasSelectedChannel();

    public void hideDays();
}
