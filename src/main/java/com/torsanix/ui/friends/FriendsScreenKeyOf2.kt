/*
 * Looks up items[index] and returns what the captured key function gives for it.
 */
package com.torsanix.ui.friends

internal class FriendsScreenKeyOf2(
  private val key: (Any?) -> Any?,
  private val items: List<*>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int) = key(items[index])
}
