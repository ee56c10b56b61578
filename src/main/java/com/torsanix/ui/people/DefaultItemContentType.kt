/*
 * A single stateless function that returns null for whatever item it receives.
 */
package com.torsanix.ui.people

// Default content type of a list item: none.
object DefaultItemContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
