/*
 * Lets a VodData travel through Android Parcels by wrapping it. writeToParcel writes the wrapped
 * object's fields in a fixed order, and the Parcel constructor rebuilds a new VodData by reading
 * them back in that same order. The static CREATOR is what Android uses to reconstruct the
 * wrapper, and getParcel hands back the wrapped object. Reader and writer must stay in lockstep,
 * because adding, removing or reordering a field on one side shifts every later read.
 */
package com.prilenex.ilumio_hospitality.network.data.vod;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class VodData$$Parcelable implements Parcelable, ParcelWrapper<VodData> {
    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();
    private VodData vodData$$0;

    public VodData$$Parcelable(VodData data) {
        this.vodData$$0 = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Nullable integers are preceded by a marker: -1 for null, 1 for a value
        if (this.vodData$$0.duration == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.vodData$$0.duration.intValue());
        }
        parcel.writeString(this.vodData$$0.coverUrl);
        parcel.writeString(this.vodData$$0.descriptionEN);
        parcel.writeString(this.vodData$$0.path);
        if (this.vodData$$0.year == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.vodData$$0.year.intValue());
        }
        // id is a primitive int, so it is written without a null marker.
        parcel.writeInt(this.vodData$$0.id);
        parcel.writeString(this.vodData$$0.title);
        parcel.writeString(this.vodData$$0.descriptionPL);
    }

    public VodData$$Parcelable(Parcel parcel) {
        VodData vodData = new VodData();
        // Reads the marker first and the value only when the marker is not negative, which matches
        // the single int written for null. Example: the ints 1, 95 yield a duration of 95, while a
        // lone -1 yields null and the next read starts at coverUrl.
        vodData.duration = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        vodData.coverUrl = parcel.readString();
        vodData.descriptionEN = parcel.readString();
        vodData.path = parcel.readString();
        vodData.year = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        vodData.id = parcel.readInt();
        vodData.title = parcel.readString();
        vodData.descriptionPL = parcel.readString();
        this.vodData$$0 = vodData;
    }

    public VodData getParcel() {
        return this.vodData$$0;
    }

    static final class Creator$$2 implements Parcelable.Creator<VodData$$Parcelable> {
        Creator$$2() {
        }

        public VodData$$Parcelable createFromParcel(Parcel parcel) {
            return new VodData$$Parcelable(parcel);
        }

        public VodData$$Parcelable[] newArray(int size) {
            return new VodData$$Parcelable[size];
        }
    }
}
