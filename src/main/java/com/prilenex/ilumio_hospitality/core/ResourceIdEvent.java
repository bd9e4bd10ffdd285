package com.prilenex.ilumio_hospitality.core;

/**
 * Event carrying a string resource id, which BaseActivity resolves and shows as a toast.
 */
public class ResourceIdEvent extends BaseEvent {

    private int resId;

    public ResourceIdEvent(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

}
