/*
 * Composes LoginScreen directly with one grid and records the credentials passed to onConnect,
 * then drives the start-location dialog through three choices: Home, a typed location URI and Last
 * location. After each Connect it compares what the screen sent with what startLocationManager
 * returns for the next login, which for a typed URI is a converted form. The form's location field
 * shows the current choice, so each openDialog call uses the previous choice as its label.
 */
package com.torsanix.ui.login

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.databinding.DialogStartLocationBinding
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class StartLocationTest {
    @get:Rule val rule = createComposeRule()
    private val manager = LinkpointApp.instance.startLocationManager

    /**
     * Clicks the location field, idles the main looper so the dialog shows, and binds to the
     * parent of searchEdit, which has to be the layout's root for the binding to find its other
     * views.
     */
    private fun openDialog(label: String): DialogStartLocationBinding {
        rule.onNodeWithText(label).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return DialogStartLocationBinding.bind(dialog.findViewById<View>(R.id.searchEdit)!!.parent as View)
    }

    /**
     * Looks only at rows the RecyclerView has laid out, and throws if none has the given name.
     */
    private fun DialogStartLocationBinding.rowNamed(name: String): View {
        val list = optionsRecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.optionName)!!.text == name }
    }

    @Test
    fun startLocationIsHomeLastOrACustomPlace() {
        // Holds the credentials from the latest Connect; null until the first one.
        var sent: LoginCredentials? = null
        rule.setContent {
            LoginScreen(
                availableGrids = listOf(GridDisplayInfo("local", "Local Grid", "", null, "http://127.0.0.1:9000/")),
                initialCredentials = null, status = "", isLoading = false, isError = false, savedAccounts = emptyList(),
                onAccountSelected = {}, onDeleteAccount = {}, onClearStatus = {}, onBrowserAuth = {},
                onConnect = { sent = it }, onOpenSettings = {},
            )
        }
        rule.onNodeWithText("First name").performTextInput("Ann")
        rule.onNodeWithText("Password").performTextInput("secret")
        // nothing chosen yet: the last location
        assertEquals("last", manager.getStartLocationForLogin())

        var dialog = openDialog("Last location")
        dialog.rowNamed("Home").performClick()
        rule.onNodeWithText("Connect").performClick()
        assertEquals("home", sent?.startLocation)
        assertEquals("home", manager.getStartLocationForLogin())

        // a filter that matches no option shows the empty view; the typed SLURL becomes the custom place
        dialog = openDialog("Home")
        dialog.searchEdit.setText("secondlife://Bay%20City/10/20.5")
        assertEquals(View.VISIBLE, dialog.emptyView.visibility)
        dialog.customSlurlButton.performClick()
        rule.onNodeWithText("Connect").performClick()
        // The credentials carry the typed URI unchanged.
        assertEquals("secondlife://Bay%20City/10/20.5", sent?.startLocation)
        // The stored form decodes %20 to a space, keeps 10 and the integer part of 20.5, adds 0
        // for the missing third coordinate, and joins them with &.
        assertEquals("uri:Bay City&10&20&0", manager.getStartLocationForLogin())

        dialog = openDialog("secondlife://Bay%20City/10/20.5")
        dialog.rowNamed("Last location").performClick()
        rule.onNodeWithText("Connect").performClick()
        assertEquals("last", sent?.startLocation)
        assertEquals("last", manager.getStartLocationForLogin())
    }
}
