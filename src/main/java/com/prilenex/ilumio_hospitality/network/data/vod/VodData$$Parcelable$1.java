/*
 * Empty package-private class that declares no fields or methods.
 */
package com.prilenex.ilumio_hospitality.network.data.vod;

class VodData$$Parcelable$1 {
}
