/*
 * Adapts a per-person key function to the index-based lookup a list asks for.
 */
package com.torsanix.ui.people

class ItemKeyLambda(
    private val key: (NearbyPerson) -> Any,
    private val items: List<NearbyPerson>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // items.get throws for an index outside the captured list.
        return key(items[index])
    }
}
