package com.torsanix.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /** Each binding in the build finds every view it binds in its layout. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.torsanix.R.style.Theme_Linkpoint,
        )
        val inflater = LayoutInflater.from(context)
        val built = File("target/classes/com/torsanix/databinding").listFiles()!!
            .map { it.name }.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(built.size > 20)
        for (name in built) {
            val cls = Class.forName("com.torsanix.databinding.$name")
            // bind() throws when the layout lacks a view that the binding needs
            cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
        }
    }
}
