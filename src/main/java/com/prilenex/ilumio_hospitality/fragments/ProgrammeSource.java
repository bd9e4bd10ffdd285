package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;

import java.util.Calendar;
import java.util.List;

/**
 * Serves channel and programme data to a programme guide; positions index getChannels() and the
 * programme lists, while the offsets select a day and a time slot.
 */
public interface ProgrammeSource extends ContextProvider {

    public Calendar getDate(int offset);

    public List<ProgrammeModel> getProgrammes(int channelPosition, int timeOffset);

    public void updateProgramme(int channelPosition, int programmePosition, int timeOffset);

    public void setDayOffset(int dayOffset);

    public void updateChannel(int channelPosition, int programmePosition, int timeOffset);

    public ProgrammeModel getProgramme(int position);

    public List<ChannelModel> getChannels();

    public void selectProgramme(int channelPosition, int programmePosition, int timeOffset);

    /**
     * Maps a programme position back to the position of its channel.
     */
    public int getChannelPosition(int programmePosition);

    public int getCurrentPosition();

    public void refreshView();

    public boolean isLoading();

    public void resetView();
}
