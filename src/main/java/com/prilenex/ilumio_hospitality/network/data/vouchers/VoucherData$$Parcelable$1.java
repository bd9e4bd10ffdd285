/*
 * Empty package-private class that declares no fields or methods.
 */
package com.prilenex.ilumio_hospitality.network.data.vouchers;

class VoucherData$$Parcelable$1 {
}
