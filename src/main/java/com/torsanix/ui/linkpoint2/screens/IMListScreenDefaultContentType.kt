/*
 * Maps any list item to a null content type, whatever the item is.
 */
package com.torsanix.ui.linkpoint2.screens

object IMListScreenDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
