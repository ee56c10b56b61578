/*
 * Holds an item's sale type and price and flattens them into a Parcel so Android can pass them
 * between components.
 */
package com.torsanix.inventory

import android.os.Parcel
import android.os.Parcelable

/** Sale metadata for inventory items. */
data class SaleInfo(
    val saleType: Int,
    val salePrice: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(saleType); dest.writeInt(salePrice)
    }
    class Creator : Parcelable.Creator<SaleInfo> {
        /**
         * Reads saleType and then salePrice, in the same order writeToParcel wrote them; both are
         * ints, so a swapped order would go unnoticed.
         */
        override fun createFromParcel(parcel: Parcel) = SaleInfo(parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<SaleInfo?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaleInfo> = Creator()
    }
}
