/*
 * Content-type function that maps any item, including null, to null.
 */
package com.torsanix.ui.friends


internal object FriendsScreenDefaultContentType : Function1<Any?, Any?> {
  override fun invoke(item: Any?) = null
}
