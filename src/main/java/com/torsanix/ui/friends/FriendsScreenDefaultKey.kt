/*
 * Key function that returns null for every item, whatever it is.
 */
package com.torsanix.ui.friends

internal object FriendsScreenDefaultKey : Function1<Any?, Any?> {
  override fun invoke(item: Any?) = null
}
