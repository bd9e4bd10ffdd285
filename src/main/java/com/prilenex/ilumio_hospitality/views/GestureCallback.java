package com.prilenex.ilumio_hospitality.views;

/**
 * Receives the gestures recognised by ProgrammeGestureListener. Every method does nothing
 * by default, so a user overrides only the ones it needs.
 */
public interface GestureCallback {
    /**
     * A finger went down.
     */
    default void onTouchDown() {
    }

    /**
     * A single tap ended.
     */
    default void onTouchUp() {
    }

    /**
     * A long press.
     */
    default void onReset() {
    }

    /**
     * A double tap.
     */
    default void onChannelChange() {
    }

    /**
     * A fling to the left.
     */
    default void onNext() {
    }

    /**
     * A fling to the right.
     */
    default void onPrevious() {
    }

    /**
     * Any vertical fling, before onExit or onDismiss.
     */
    default void onSwipe() {
    }

    /**
     * A fling upwards.
     */
    default void onExit() {
    }

    /**
     * A fling downwards.
     */
    default void onDismiss() {
    }
}
