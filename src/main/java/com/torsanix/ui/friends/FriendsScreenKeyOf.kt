/*
 * Turns an index into a key by applying the key function to items[index].
 */
package com.torsanix.ui.friends


internal class FriendsScreenKeyOf(
  private val key: (Any?) -> Any?,
  private val items: List<*>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int) = key(items[index])
}
