package com.prilenex.ilumio_hospitality.model.infopage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by Android to rebuild InfoPage$$Parcelable from a parcel or to allocate typed
 * arrays of it.
 */
final class InfoPage$$Parcelable$Creator$$0 implements Parcelable.Creator<InfoPage$$Parcelable> {
    public InfoPage$$Parcelable createFromParcel(Parcel parcel) {
        return new InfoPage$$Parcelable(parcel);
    }

    public InfoPage$$Parcelable[] newArray(int size) {
        return new InfoPage$$Parcelable[size];
    }
}
