/*
 * Holds one past group vote (its ID, proposal text, result, date and yes/no/abstain counts) so it
 * can travel through an Android Parcel. The Parcel constructor and writeToParcel mirror each other
 * field by field, and CREATOR sends parcel reads into that constructor.
 */
package com.torsanix.groups

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Group vote history item
 */
data class GroupVoteHistoryItem(
    val voteId: UUID,
    val proposalText: String,
    val result: String,
    val voteDate: Long,
    val yesVotes: Int,
    val noVotes: Int,
    val abstainVotes: Int
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as UUID,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(voteId)
        parcel.writeString(proposalText)
        parcel.writeString(result)
        parcel.writeLong(voteDate)
        parcel.writeInt(yesVotes)
        parcel.writeInt(noVotes)
        parcel.writeInt(abstainVotes)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Makes CREATOR a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupVoteHistoryItem> {
            override fun createFromParcel(parcel: Parcel): GroupVoteHistoryItem {
                return GroupVoteHistoryItem(parcel)
            }

            override fun newArray(size: Int): Array<GroupVoteHistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
