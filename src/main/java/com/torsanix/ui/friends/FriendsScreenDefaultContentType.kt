/*
 * Content-type function that maps any item, including null, to null.
 */
package com.torsanix.ui.friends

import kotlin.jvm.functions.Function1

internal object FriendsScreenDefaultContentType : Function1<Any?, Any?> {
  override fun invoke(item: Any?) = null
}
