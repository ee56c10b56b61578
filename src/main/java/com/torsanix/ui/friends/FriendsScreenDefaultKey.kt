/*
 * Key function that returns null for every item, whatever it is.
 */
package com.torsanix.ui.friends

import kotlin.jvm.functions.Function1

internal object FriendsScreenDefaultKey : Function1<Any?, Any?> {
  override fun invoke(item: Any?) = null
}
