package com.torsanix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.MeteredAssetGate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class LinkpointAppTest {
    @Test
    fun meteredStateReachesTheAssetGate() {
        val app = ApplicationProvider.getApplicationContext<LinkpointApp>()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = waitFor { shadowOf(cm).networkCallbacks.firstOrNull() }
        fun report(notMetered: Boolean) = callback.onCapabilitiesChanged(
            ShadowNetwork.newInstance(1),
            ShadowNetworkCapabilities.newInstance().also {
                if (notMetered) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            },
        )
        report(notMetered = false)
        waitFor { MeteredAssetGate.shared.isMetered.takeIf { it } }
        report(notMetered = true)
        assertEquals(false, waitFor { MeteredAssetGate.shared.isMetered.takeIf { !it } })
    }

    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) value()?.let { return it }.also { Thread.sleep(10) }
        throw AssertionError("timed out")
    }
}
