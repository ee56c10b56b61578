/*
 * Carries an inventory item between Android components as a Parcelable (the item dialogs take it in
 * their arguments). writeToParcel and Creator use the same field order. The list and detail panes
 * show it too, under the name ui.inventory.InventoryItemData.
 */
package com.torsanix.inventory

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class InventoryItem(
    val itemId: UUID,
    val parentId: UUID,
    val name: String,
    val description: String,
    val assetId: UUID,
    val assetType: Int,
    val inventoryType: Int,
    val version: Int,
    /** Seconds since the epoch, as the grid sends it. */
    val creationDate: Long,
    val saleInfo: SaleInfo,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(itemId)
        dest.writeSerializable(parentId)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeSerializable(assetId)
        dest.writeInt(assetType)
        dest.writeInt(inventoryType)
        dest.writeInt(version)
        dest.writeLong(creationDate)
        saleInfo.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<InventoryItem> {
        override fun createFromParcel(parcel: Parcel) = InventoryItem(
            itemId = parcel.readSerializable() as UUID,
            parentId = parcel.readSerializable() as UUID,
            name = parcel.readString()!!,
            description = parcel.readString()!!,
            assetId = parcel.readSerializable() as UUID,
            assetType = parcel.readInt(),
            inventoryType = parcel.readInt(),
            version = parcel.readInt(),
            creationDate = parcel.readLong(),
            saleInfo = SaleInfo.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<InventoryItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryItem> = Creator()

        // Asset types of the grid's protocol that the inventory screens and fetches tell apart.
        const val ASSET_LANDMARK = 3
        const val ASSET_CLOTHING = 5
        const val ASSET_NOTECARD = 7
        const val ASSET_LSL_TEXT = 10
        const val ASSET_BODYPART = 13
    }
}
