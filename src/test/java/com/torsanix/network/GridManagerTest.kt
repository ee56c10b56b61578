/*
 * Checks GridManager's grid selection against the list saved in its preferences. With no grids,
 * asking for the selection throws. A new list is visible to a manager built before it was saved,
 * and the selection starts at the first grid. A chosen grid survives a new GridManager, an unknown
 * id is refused, and a selection that disappears from the saved list falls back to the first grid.
 */
package com.torsanix.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * commit() writes synchronously, so the list is stored before the next line reads it.
     */
    private fun saveGrids(json: String) = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit()
        .putString(GridManager.KEY_CUSTOM_GRIDS, json).commit()

    @Test
    fun theSelectedGridOutlivesTheProcessAndFallsBackToTheFirst() {
        val grids = GridManager(context)
        // An empty grid list makes getSelectedGrid throw instead of returning null.
        assertThrows(IllegalStateException::class.java) { grids.getSelectedGrid() }
        saveGrids(
            """[{"id":"a","name":"A","loginUri":"http://127.0.0.1:9000/"},""" +
                """{"id":"b","name":"B","loginUri":"http://127.0.0.1:9001/"}]""",
        )
        // This instance was built before the save, yet its flow already carries both grids.
        assertEquals(listOf("a", "b"), grids.availableGridsFlow.value.map { it.id })
        assertEquals("a", grids.getSelectedGrid().id)
        runBlocking { grids.selectGridAsync("b") }
        // An id not in the list throws, and the earlier choice of b stays as it was.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { grids.selectGridAsync("gone") } }
        // read again after a restart, as the web sign-in does once MainActivity is back
        assertEquals("http://127.0.0.1:9001/", GridManager(context).getSelectedGrid().loginUri)
        saveGrids("""[{"id":"a","name":"A","loginUri":"http://127.0.0.1:9000/"}]""")
        // b is gone from the saved list, so the same instance falls back to a, the first grid.
        assertEquals("a", grids.getSelectedGrid().id)
    }
}
