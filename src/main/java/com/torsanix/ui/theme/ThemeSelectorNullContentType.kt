/*
 * One shared one-argument function that ignores its input and always returns null.
 */
package com.torsanix.ui.theme

import kotlin.jvm.internal.Lambda

internal object ThemeSelectorNullContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
