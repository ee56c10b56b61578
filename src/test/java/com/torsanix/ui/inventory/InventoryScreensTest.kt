/*
 * UI tests for inventory browsing and the notecard and script editors against the simulated grid.
 * Each test renames, edits or saves through the screens, then reads the grid's stored folders and
 * asset bytes to check what arrived. The first test composes the same list and detail pane the app
 * uses for its inventory destination. It removes the pane at the end to check that the overlay it
 * registered is gone. The second test drives the system back dispatcher to trigger the
 * unsaved-changes prompt.
 */
package com.torsanix.ui.inventory

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.torsanix.SignedIn
import com.torsanix.inventory.InventoryManager
import com.torsanix.ui.adaptive.AdaptiveListDetailPane
import com.torsanix.ui.adaptive.InventoryDetailPane
import com.torsanix.ui.linkpoint2.screens.L2InventoryRoute
import com.torsanix.ui.overlay.OverlayManager
import com.torsanix.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InventoryScreensTest {
    @get:Rule val signedIn = SignedIn()
    @get:Rule val compose = createComposeRule()

    @Test
    fun inventoryRouteBrowsesOpensANotecardCopiesAndSavesIt() {
        signedIn.signIn()
        // open is snapshot state, so setting it false at the end removes the pane from
        // composition.
        var open by mutableStateOf(true)
        compose.setContent {
            // the "inventory" destination of MainActivity, as the nav graph has it
            var selected by remember { mutableStateOf<InventoryItemData?>(null) }
            if (open) AdaptiveListDetailPane(
                detailItem = selected,
                onDismissDetail = { selected = null },
                listContent = { L2InventoryRoute(onBack = {}, onItemClick = { selected = it }) },
                detailContent = { InventoryDetailPane(item = it, onBack = { selected = null }) },
            )
        }
        compose.waitForText("Notecards", substring = true)
        // The inventory overlay is registered for as long as the route is composed.
        assertTrue("inventory_overlay" in OverlayManager.getInstance().visibleOverlays.value)
        compose.onNodeWithText("Notecards").performClick()
        compose.waitForText("Welcome", substring = true)
        // the open folder renamed through the inventory API: the grid holds the name, the title shows it
        compose.onNodeWithContentDescription("Rename folder").performClick()
        // The rename dialog's field is the only text field on screen at this point.
        compose.onNode(hasSetTextAction()).performTextReplacement("Cards")
        compose.onNodeWithText("Rename").performClick()
        compose.waitForText("Cards", substring = true)
        val folders = signedIn.grid.inventory.inventory(signedIn.account).folders.values
        // single throws unless exactly one folder has type 7, which here is the opened folder.
        assertEquals("Cards", folders.single { it.type == 7 }.name)
        compose.onNodeWithText("Welcome").performClick()
        compose.onNodeWithText("Open").performClick()
        compose.waitForText("This notecard is yours to edit.", substring = true)
        // The only text field is now the notecard editor's.
        compose.onNode(hasSetTextAction()).performTextReplacement("Rewritten on the phone")
        compose.onNodeWithContentDescription("Save").performClick()
        compose.waitForText("Notecard saved", substring = true)
        val item = signedIn.grid.inventory.inventory(signedIn.account).items.values.single { it.name == "Welcome" }
        // Rereads the asset on each call, so later calls see later uploads. notecardText takes the
        // body out of the stored notecard bytes.
        fun saved() = InventoryManager.notecardText(String(signedIn.grid.inventory.assets.getValue(item.asset)))
        assertEquals("Rewritten on the phone", saved())
        compose.onNodeWithContentDescription("Copy").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ClipboardManager::class.java)!!
        // Waits until the clipboard's first item holds the saved text.
        compose.waitUntil(5_000) { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "Rewritten on the phone" }
        // leaving with unsaved edits asks; its Save uploads them and leaves the editor
        compose.onNode(hasSetTextAction()).performTextReplacement("Saved on the way out")
        compose.onAllNodesWithContentDescription("Back").onLast().performClick() // the editor's, over the list's
        // This Save belongs to the unsaved-changes prompt, not the editor's toolbar.
        compose.onNodeWithText("Save").performClick()
        // "Properties" showing again means the editor has closed and the detail pane is back.
        compose.waitForText("Properties", substring = true)
        assertEquals("Saved on the way out", saved())
        open = false
        // Lets the removal recompose, so the overlay is unregistered before the check.
        compose.waitForIdle()
        assertFalse("inventory_overlay" in OverlayManager.getInstance().visibleOverlays.value)
    }

    @Test
    fun backInTheScriptEditorWithUnsavedTextAsksAndItsSaveStoresIt() {
        signedIn.signIn()
        val manager = signedIn.app.inventoryManager
        // Loads the root folder's contents, so the items map holds the script before it is looked
        // up.
        runBlocking { manager.fetchFolderContents(manager.rootFolderId!!) }
        val script = manager.items.values.single { it.name == "Hello Script" }
        lateinit var back: OnBackPressedDispatcher
        compose.setContent {
            // The dispatcher is taken from the composition's owner, and !! throws if there is
            // none.
            back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            InventoryDetailPane(item = script, onBack = {})
        }
        compose.onNodeWithText("Open").performClick()
        compose.waitForText("Hello, Avatar!", substring = true)
        val edited = "default { touch_start(integer n) { llSay(0, \"Saved on the way out\"); } }"
        compose.onNode(hasSetTextAction()).performTextReplacement(edited)
        // The dispatcher is called on the UI thread, where a system back press is delivered.
        compose.runOnUiThread { back.onBackPressed() }
        // The Discard button shows that the unsaved-changes prompt appeared.
        compose.onNodeWithText("Discard").assertExists()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Properties", substring = true)
        val item = signedIn.grid.inventory.inventory(signedIn.account).items.values.single { it.name == "Hello Script" }
        // A script asset holds exactly the edited text, with no body extraction as notecards need.
        assertEquals(edited, String(signedIn.grid.inventory.assets.getValue(item.asset)))
    }
}
