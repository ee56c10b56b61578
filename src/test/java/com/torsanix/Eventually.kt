package com.torsanix

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun eventually(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Thread.sleep(20)
    }
}

/** As [eventually], beside a composition: its frames advance too. */
fun ComposeTestRule.eventually(condition: () -> Boolean) = waitUntil(20_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/** Waits until the composition shows [text] (or, with [substring], a text holding it). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    eventually { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
