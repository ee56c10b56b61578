/*
 * Holds one group's membership data as an immutable value that can pass between Android components
 * through a Parcel. The permission getters each read a single bit of the powers mask.
 * writeToParcel and CREATOR must keep the same field order and encodings, because the Parcel
 * stores no field names.
 */
package com.torsanix.groups

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class Group(
	val groupId: UUID,
	val name: String,
	val contribution: Int = 0,
	val insigniaId: UUID? = null,
	val acceptNotices: Boolean = true,
	val powers: Long = 0,
	val listInProfile: Boolean = true,
	val charter: String = "",
	val founderName: String = "",
	val memberCount: Int = 0,
	val isOpenEnrollment: Boolean = false,
	val membershipFee: Int = 0
) : Parcelable {

	/**
	 * Reads bit 12 of powers. For example, powers = 4098 (4096 + 2) makes this and canInvite true
	 * but canEject false.
	 */
	val canSendNotices: Boolean
		get() = (powers and (1L shl 12)) != 0L

	val canInvite: Boolean
		get() = (powers and (1L shl 1)) != 0L

	val canEject: Boolean
		get() = (powers and (1L shl 2)) != 0L

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Booleans are written as the ints 1 or 0, so any change here needs the same change in
	 * createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeSerializable(groupId)
		parcel.writeString(name)
		parcel.writeInt(contribution)
		parcel.writeSerializable(insigniaId)
		parcel.writeInt(if (acceptNotices) 1 else 0)
		parcel.writeLong(powers)
		parcel.writeInt(if (listInProfile) 1 else 0)
		parcel.writeString(charter)
		parcel.writeString(founderName)
		parcel.writeInt(memberCount)
		parcel.writeInt(if (isOpenEnrollment) 1 else 0)
		parcel.writeInt(membershipFee)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Group> {
			override fun createFromParcel(parcel: Parcel): Group {
				// Reads the fields in exactly the order they were written, and any nonzero int
				// becomes true.
				return Group(
					parcel.readSerializable() as UUID,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readSerializable() as UUID?,
					parcel.readInt() != 0,
					parcel.readLong(),
					parcel.readInt() != 0,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readInt() != 0,
					parcel.readInt()
				)
			}

			override fun newArray(size: Int): Array<Group?> {
				return arrayOfNulls(size)
			}
		}
	}
}
