/*
 * Two schedule modes; EpgTodayAdapter treats null as neither being active.
 */
package com.prilenex.ilumio_hospitality.adapter;

public enum ScheduleMode{
    Watching,
    Recording
}
