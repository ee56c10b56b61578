/*
 * Tests InventoryManager against the grid's inventory. It browses from the login's root folder
 * with subfolder items preloaded and sorted, reloads the last inventory from the cache at the next
 * login, loads and saves notecards, saves scripts with compile errors reported, reads landmarks
 * with their region, and counts a wearable that cannot be fetched. A second class removes the
 * descendents capability, so the same browse has to go over the circuit.
 */
package com.torsanix.inventory

import com.torsanix.SignedIn
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InventoryManagerTest {
    @get:Rule val signedIn = SignedIn()

    private val manager get() = signedIn.app.inventoryManager
    /**
     * The !! throws if called before sign-in has set the root.
     */
    private val root get() = manager.rootFolderId!!
    /**
     * single() throws when no folder or more than one has the name, so the names in this inventory
     * must stay unique.
     */
    private fun folder(name: String) = manager.folders.values.single { it.name == name }
    private fun item(name: String) = manager.items.values.single { it.name == name }

    @Test
    fun browsesFromTheLoginRootWithSubfolderItemsWarmedAndSorted() = runBlocking {
        signedIn.signIn()
        assertEquals(signedIn.grid.inventory.inventory(signedIn.account).root, manager.rootFolderId)
        assertTrue(manager.fetchFolderContents(root))
        val names = manager.contents(root).map { it.name }
        // Alphabetical order by name, whatever order the grid sent.
        assertEquals(listOf("Clothing", "Landmarks", "Notecards", "Scripts", "Snapshot"), names)
        // the warm fetch brought the subfolders' items without opening them
        val landmarks = folder("Landmarks").folderId
        // The Landmarks folder was never fetched itself; its items come from the fetch of the
        // root.
        assertEquals(listOf("Beach", "Plaza"), manager.contents(landmarks).map { it.name })
        // byDate flips the order, so Plaza is the more recent of the two here.
        assertEquals(listOf("Plaza", "Beach"), manager.contents(landmarks, byDate = true).map { it.name })
    }

    @Test
    fun theCacheShowsTheLastInventoryAtTheNextSignIn() = runBlocking {
        signedIn.signIn()
        manager.fetchFolderContents(root)
        val notecards = folder("Notecards")
        // A login map shaped like the login response's inventory-root entry. The folders that
        // follow are expected to come from the cache.
        manager.onLogin(mapOf("inventory-root" to arrayOf(mapOf("folder_id" to root.toString()))))
        // read back from the cache's entities, type and version each in its own field
        assertEquals(notecards, folder("Notecards"))
        assertEquals(7, folder("Notecards").type)
        assertEquals("Welcome", manager.contents(notecards.folderId).single().name)
    }

    @Test
    fun notecardOpensEditsAndSaves() = runBlocking {
        signedIn.signIn()
        manager.fetchFolderContents(root)
        val card = item("Welcome")
        val text = manager.loadNotecardText(card.assetId)
        assertEquals("Welcome to the stand-in grid.\nThis notecard is yours to edit.", text)
        assertTrue(manager.saveNotecard(card.itemId, "Edited — twice"))
        assertEquals("Edited — twice", manager.loadNotecardText(item("Welcome").assetId))
    }

    @Test
    fun scriptSaveCompilesAndReportsItsErrors() = runBlocking {
        signedIn.signIn()
        manager.fetchFolderContents(root)
        val script = item("Hello Script")
        // The script lacks its final closing brace, which the compiler reports at (5, 0).
        val broken = manager.saveScript(script.itemId, UUID(0, 0), "default\n{\n    state_entry()\n    {\n}\n")
        assertFalse(broken.success)
        assertEquals(listOf("(5, 0) : ERROR : Syntax error"), broken.compileErrors)
        // A failed compile leaves the item on its old asset.
        assertEquals(script.assetId, item("Hello Script").assetId)
        val fixed = "default\n{\n    touch_start(integer n) { llSay(0, \"Hi\"); }\n}\n"
        assertTrue(manager.saveScript(script.itemId, UUID(0, 0), fixed).success)
        // A successful save moves the item to a new asset, whose text is the source just saved.
        assertEquals(fixed, manager.loadScriptText(item("Hello Script").assetId))
    }

    @Test
    fun landmarksComeFromTheirAssetsWithTheRegionName() = runBlocking {
        signedIn.signIn()
        val landmarks = manager.fetchAndCacheLandmarks()
        assertEquals(listOf("Beach", "Plaza"), landmarks.map { it.name })
        // Beach sorts first, and its region name and x of 64 come from its landmark asset.
        assertEquals(signedIn.grid.region.name, landmarks[0].regionName)
        assertEquals(64f, landmarks[0].position.x)
        // The fetched list is also published on the landmarks flow.
        assertEquals(landmarks, manager.landmarks.value)
    }

    @Test
    fun aWearableThatCantBeHadIsCounted() = runBlocking {
        signedIn.signIn()
        // The counter is shared across tests, so only the increase is checked.
        val before = WearableAssetTelemetry.count(WearableLoadFailureReason.MISSING_ASSET_BYTES)
        // A random id has no asset on the grid, so the fetch returns null.
        assertNull(manager.assetFetcher.fetch(UUID.randomUUID(), InventoryItem.ASSET_CLOTHING))
        assertEquals(before + 1, WearableAssetTelemetry.count(WearableLoadFailureReason.MISSING_ASSET_BYTES))
    }
}

@RunWith(RobolectricTestRunner::class)
class InventoryOverCircuitTest {
    /**
     * Removing the handler before sign-in leaves the region without this capability, which pushes
     * folder fetches onto the circuit.
     */
    @get:Rule val signedIn = SignedIn { capabilities.handlers.remove("FetchInventoryDescendents2") }

    @Test
    fun aRegionWithoutTheCapabilityIsAskedOverTheCircuit() = runBlocking {
        signedIn.signIn()
        val manager = signedIn.app.inventoryManager
        val root = manager.rootFolderId!!
        assertTrue(manager.fetchFolderContents(root))
        val names = manager.contents(root).map { it.name }
        assertEquals(listOf("Clothing", "Landmarks", "Notecards", "Scripts", "Snapshot"), names)
        val landmarks = manager.folders.values.single { it.name == "Landmarks" }
        // The folder type must also come through the circuit reply.
        assertEquals(3, landmarks.type)
        assertEquals(listOf("Beach", "Plaza"), manager.contents(landmarks.folderId).map { it.name })
    }
}
