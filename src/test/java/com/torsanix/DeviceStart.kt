/*
 * The README's start command (tools/start): launches the app as a device would, from the launcher
 * activity that the manifest names, and prints the visible text of the screen it reaches. The
 * screenshot variant also saves target/screenshots/start.png, where Robolectric's native graphics
 * load (x86_64). Not part of the test suite: its name matches none of surefire's patterns.
 * With -Dstandin (tools/start -Dstandin) it first starts the grid stand-in with one account and
 * saves a grid entry that points at it, so the login lists that grid.
 */
package com.torsanix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.grid.GridStandIn

@RunWith(RobolectricTestRunner::class)
class DeviceStart {

    @Test
    fun start() {
        printScreen(launch())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startWithScreenshot() {
        val activity = launch()
        printScreen(activity)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/start.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun launch(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        if (System.getProperty("standin") != null) {
            val grid = GridStandIn(listOf(GridStandIn.Account("Demo", "Resident", "demo"))).start()
            grid.saveGridEntry()
            println("grid stand-in: ${grid.loginUri} (account Demo Resident, password demo)")
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        repeat(20) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return activity
    }

    private fun printScreen(activity: Activity) {
        val texts = mutableListOf<String>()
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += "[${it.text}]" }
            node.children.forEach { visit(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("== ${activity.javaClass.simpleName} ==")
        texts.forEach { println(it) }
    }
}
