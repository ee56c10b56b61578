/*
 * Reads items[index] and passes it to the captured content-type function; an index outside the
 * list throws.
 */
package com.torsanix.ui.friends

internal class FriendsScreenContentTypeOf2(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int) = contentType(items[index])
}
