package com.prilenex.ilumio_hospitality.network.data.vod;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that Android uses to rebuild VodData$$Parcelable objects from a Parcel.
 */
final class VodData$$Parcelable$Creator$$2 implements Parcelable.Creator<VodData$$Parcelable> {
    VodData$$Parcelable$Creator$$2() {
    }

    public VodData$$Parcelable createFromParcel(Parcel parcel) {
        return new VodData$$Parcelable(parcel);
    }

    /**
     * Gives back an array of nulls of the requested size, as the Creator contract requires.
     */
    public VodData$$Parcelable[] newArray(int size) {
        return new VodData$$Parcelable[size];
    }
}
