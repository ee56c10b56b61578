/*
 * A friendship offered to the user by another agent; transactionId is what accepting or declining
 * answers. Parcelable, so it travels in FriendshipOfferDialog's arguments.
 */
package com.torsanix.world

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class FriendshipOffer(
    val fromAgentId: UUID,
    val fromName: String,
    val message: String,
    val transactionId: UUID,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromAgentId.toString())
        dest.writeString(fromName)
        dest.writeString(message)
        dest.writeString(transactionId.toString())
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FriendshipOffer> {
        override fun createFromParcel(p: Parcel) = FriendshipOffer(
            UUID.fromString(p.readString()),
            p.readString().orEmpty(),
            p.readString().orEmpty(),
            UUID.fromString(p.readString()),
        )

        override fun newArray(size: Int) = arrayOfNulls<FriendshipOffer>(size)
    }
}
