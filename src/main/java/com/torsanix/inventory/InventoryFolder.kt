/*
 * Carries an inventory folder's ids, name, type and version between Android components as a
 * Parcelable. writeToParcel and Creator must use the same field order: folder id, parent id, name,
 * type, version.
 */
package com.torsanix.inventory

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class InventoryFolder(
    val folderId: UUID,
    val parentId: UUID,
    val name: String,
    val type: Int,
    val version: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel, flags: Int,
    ) {
        dest.writeSerializable(folderId)
        dest.writeSerializable(parentId)
        dest.writeString(name)
        dest.writeInt(type)
        dest.writeInt(version)
    }

    class Creator : Parcelable.Creator<InventoryFolder> {
        /**
         * Reads the fields in the order writeToParcel wrote them. A null name throws, and so does
         * a value that is not a UUID.
         */
        override fun createFromParcel(parcel: Parcel) = InventoryFolder(
            folderId = parcel.readSerializable() as UUID,
            parentId = parcel.readSerializable() as UUID,
            name = parcel.readString()!!,
            type = parcel.readInt(),
            version = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<out InventoryFolder?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryFolder> = Creator()
    }
}
