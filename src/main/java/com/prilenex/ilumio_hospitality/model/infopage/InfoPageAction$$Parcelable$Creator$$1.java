package com.prilenex.ilumio_hospitality.model.infopage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by Android to rebuild InfoPageAction$$Parcelable from a parcel or to allocate typed
 * arrays of it.
 */
final class InfoPageAction$$Parcelable$Creator$$1 implements Parcelable.Creator<InfoPageAction$$Parcelable> {
    public InfoPageAction$$Parcelable createFromParcel(Parcel parcel) {
        return new InfoPageAction$$Parcelable(parcel);
    }

    public InfoPageAction$$Parcelable[] newArray(int size) {
        return new InfoPageAction$$Parcelable[size];
    }
}
