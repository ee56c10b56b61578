/*
 * Holds one account entry: a description, an integer amount and a date string.
 */
package com.torsanix.groups

data class AccountDetailItem(
	val description: String,
	val amount: Int,
	val date: String
)
