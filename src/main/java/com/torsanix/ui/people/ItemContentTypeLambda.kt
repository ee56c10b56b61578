/*
 * Turns a per-person content-type function into an index-based lookup over the captured list.
 */
package com.torsanix.ui.people

class ItemContentTypeLambda(
    private val contentType: (NearbyPerson) -> Any?,
    private val items: List<NearbyPerson>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
