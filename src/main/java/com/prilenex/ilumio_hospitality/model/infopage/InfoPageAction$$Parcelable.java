/*
 * Wraps an InfoPageAction so it can travel in an Android Parcel through Parceler. writeToParcel
 * writes five strings: nameDe, contentValue, namePl, nameEn and contentType. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order. This is the same layout
 * InfoPage$$Parcelable uses for each nested action, so a change here has to be matched there.
 */
package com.prilenex.ilumio_hospitality.model.infopage;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class InfoPageAction$$Parcelable
    implements Parcelable, ParcelWrapper<InfoPageAction>
{

    private InfoPageAction infoPageAction;

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * Parcel.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    public InfoPageAction$$Parcelable(InfoPageAction action) {
        infoPageAction = action;
    }

    /**
     * Strings are read in the order writeToParcel writes them; a null written for any field comes
     * back as null.
     */
    public InfoPageAction$$Parcelable(Parcel parcel) {
        infoPageAction = new InfoPageAction();
        InfoPageAction action = infoPageAction;
        action.nameDe = parcel.readString();
        action.contentValue = parcel.readString();
        action.namePl = parcel.readString();
        action.nameEn = parcel.readString();
        action.contentType = parcel.readString();
    }

    public InfoPageAction getParcel() {
        return infoPageAction;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        InfoPageAction action = infoPageAction;
        parcel.writeString(action.nameDe);
        parcel.writeString(action.contentValue);
        parcel.writeString(action.namePl);
        parcel.writeString(action.nameEn);
        parcel.writeString(action.contentType);
    }

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    static final class Creator$$1 implements Parcelable.Creator<InfoPageAction$$Parcelable> {
        public InfoPageAction$$Parcelable createFromParcel(Parcel parcel) {
            return new InfoPageAction$$Parcelable(parcel);
        }

        public InfoPageAction$$Parcelable[] newArray(int size) {
            return new InfoPageAction$$Parcelable[size];
        }
    }
}
