/*
 * Maps a list index to the content type computed from the item at that index.
 */
package com.torsanix.ui.friends


internal class FriendsScreenContentTypeOf(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int) = contentType(items[index])
}
