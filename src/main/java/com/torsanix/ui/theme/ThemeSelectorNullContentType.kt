/*
 * One shared one-argument function that ignores its input and always returns null.
 */
package com.torsanix.ui.theme

internal object ThemeSelectorNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
