/*
 * Lets a VoucherData travel through Android Parcels. writeToParcel writes its eight string fields
 * in a fixed order, and the Parcel constructor reads them back in the same order into a new
 * VoucherData, which getParcel returns. CREATOR is the hook Android uses to rebuild the wrapper.
 */
package com.prilenex.ilumio_hospitality.network.data.vouchers;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class VoucherData$$Parcelable implements Parcelable, ParcelWrapper<VoucherData> {
    /**
     * Must stay public, static and named CREATOR for Android to find it when unparceling.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();
    private VoucherData voucherData$$0;

    public VoucherData$$Parcelable(VoucherData data) {
        this.voucherData$$0 = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.voucherData$$0.titlePl);
        parcel.writeString(this.voucherData$$0.descriptionEn);
        parcel.writeString(this.voucherData$$0.code);
        parcel.writeString(this.voucherData$$0.titleEn);
        parcel.writeString(this.voucherData$$0.imageUrl);
        parcel.writeString(this.voucherData$$0.descriptionDe);
        parcel.writeString(this.voucherData$$0.descriptionPl);
        parcel.writeString(this.voucherData$$0.titleDe);
    }

    public VoucherData$$Parcelable(Parcel parcel) {
        VoucherData voucherData = new VoucherData();
        // Reads must follow the write order field for field. Because every field is a string, a
        // mismatch would not fail; it would silently swap values, for example putting the Polish
        // title into descriptionEn.
        voucherData.titlePl = parcel.readString();
        voucherData.descriptionEn = parcel.readString();
        voucherData.code = parcel.readString();
        voucherData.titleEn = parcel.readString();
        voucherData.imageUrl = parcel.readString();
        voucherData.descriptionDe = parcel.readString();
        voucherData.descriptionPl = parcel.readString();
        voucherData.titleDe = parcel.readString();
        this.voucherData$$0 = voucherData;
    }

    public VoucherData getParcel() {
        return this.voucherData$$0;
    }

    static final class Creator$$3 implements Parcelable.Creator<VoucherData$$Parcelable> {
        Creator$$3() {
        }

        public VoucherData$$Parcelable createFromParcel(Parcel parcel) {
            return new VoucherData$$Parcelable(parcel);
        }

        public VoucherData$$Parcelable[] newArray(int size) {
            return new VoucherData$$Parcelable[size];
        }
    }
}
