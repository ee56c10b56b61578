/*
 * Checks that the application passes the network's metered state on to MeteredAssetGate.shared: it
 * waits for the callback the app registered with ConnectivityManager, feeds it capability changes
 * by hand and waits for the gate to follow each one.
 */
package com.torsanix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.MeteredAssetGate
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
        // The app registers its callback on its own schedule, so the test waits for one before
        // taking the first.
        eventually { shadowOf(cm).networkCallbacks.isNotEmpty() }
        val callback = shadowOf(cm).networkCallbacks.first()
        fun report(notMetered: Boolean) = callback.onCapabilitiesChanged(
            ShadowNetwork.newInstance(1),
            ShadowNetworkCapabilities.newInstance().also {
                // Without NOT_METERED the reported network counts as metered.
                if (notMetered) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            },
        )
        report(notMetered = false)
        eventually { MeteredAssetGate.shared.isMetered }
        report(notMetered = true)
        eventually { !MeteredAssetGate.shared.isMetered }
    }
}
