package com.prilenex.ilumio_hospitality.network.data.vouchers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that Android uses to rebuild VoucherData$$Parcelable objects from a Parcel.
 */
final class VoucherData$$Parcelable$Creator$$3 implements Parcelable.Creator<VoucherData$$Parcelable> {
    VoucherData$$Parcelable$Creator$$3() {
    }

    public VoucherData$$Parcelable createFromParcel(Parcel parcel) {
        return new VoucherData$$Parcelable(parcel);
    }

    public VoucherData$$Parcelable[] newArray(int size) {
        return new VoucherData$$Parcelable[size];
    }
}
