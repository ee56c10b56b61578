/*
 * Shows the item detail and properties dialog fragments in a bare FragmentActivity and checks the
 * texts they display. Texts are gathered by walking the dialog window's view tree to each Compose
 * root and reading its semantics. An item from the signed-in inventory is loaded first, so the
 * dialogs get real grid data.
 */
package com.torsanix.ui.inventory

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.torsanix.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ItemDialogsTest {
    @get:Rule val signedIn = SignedIn()

    /**
     * Idles the main looper five times for 50 ms each, so the fragment is shown and its content
     * composed before the walk.
     */
    private fun texts(dialog: DialogFragment): List<String> {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val found = mutableListOf<String>()
        fun visit(n: SemanticsNode) {
            // Each Text entry is a list of strings, and all of them are kept. The unmerged tree
            // leaves every text as its own node.
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { found += it.text }
            n.children.forEach { visit(it) }
        }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            // Recurses depth first into every child view, so Compose roots nested anywhere in the
            // window are found.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // requireDialog throws if the fragment has not created its dialog yet.
        walk(dialog.requireDialog().window!!.decorView)
        return found
    }

    @Test
    fun detailAndPropertiesDialogsShowTheItemTheyWereGiven() {
        signedIn.signIn()
        val manager = signedIn.app.inventoryManager
        runBlocking { manager.fetchFolderContents(manager.rootFolderId!!) }
        val item = manager.items.values.single { it.name == "Welcome" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val detail = ItemDetailDialog.newInstance(item).also { it.show(activity.supportFragmentManager, "detail") }
        // The message shows every text that was found when one is missing.
        texts(detail).let { assertTrue(it.toString(), it.containsAll(listOf("Welcome", "Notecard", "Close"))) }
        val properties = ItemPropertiesDialog.newInstance(item)
        properties.show(activity.supportFragmentManager, "properties")
        // The properties dialog shows the asset id as text and the type's name with its number.
        val wanted = listOf("Welcome properties", item.assetId.toString(), "Notecard (7)")
        texts(properties).let { assertTrue(it.toString(), it.containsAll(wanted)) }
    }
}
