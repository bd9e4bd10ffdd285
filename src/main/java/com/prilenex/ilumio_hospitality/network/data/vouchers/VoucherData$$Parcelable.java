package com.prilenex.ilumio_hospitality.network.data.vouchers;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper around VoucherData; all fields are strings in a fixed order that both sides
 * must share.
 */
public class VoucherData$$Parcelable implements Parcelable, ParcelWrapper<VoucherData> {
    public static final VoucherData$$Parcelable$Creator$$3 CREATOR = new VoucherData$$Parcelable$Creator$$3();
    private VoucherData voucherData$$0;

    public VoucherData$$Parcelable(VoucherData data) {
        this.voucherData$$0 = data;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order is not the declaration order; the constructor must read the fields in exactly
     * this sequence.
     */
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

    /**
     * Must mirror writeToParcel field by field, because a parcel has no field names, only
     * positions.
     */
    public VoucherData$$Parcelable(Parcel parcel) {
        VoucherData voucherData = new VoucherData();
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
}
