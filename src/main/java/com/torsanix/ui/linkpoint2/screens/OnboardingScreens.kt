/*
 * The first-run pages before sign-in: welcome (get started or sign in), a grid of starter avatars
 * to pick from, and the permissions the app asks for (microphone for voice, location, camera for
 * snapshots, notifications). The starter avatar chosen and whether onboarding was finished are
 * kept in SharedPreferences "onboarding"; leaving for the sign-in finishes it.
 */
package com.torsanix.ui.linkpoint2.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Every method opens the private "onboarding" preferences again through the given context, so the
 * object holds no state of its own. Writes use apply(), so a value can be read back at once even
 * before it reaches disk.
 */
object Onboarding {
    private const val PREFS = "onboarding"
    private const val KEY_COMPLETE = "complete"
    private const val KEY_STARTER_AVATAR = "starter_avatar"

    /**
     * Reads false until complete has run at least once; a fresh install or cleared app data also
     * gives false.
     */
    fun isComplete(context: Context): Boolean = prefs(context).getBoolean(KEY_COMPLETE, false)

    /**
     * Only ever writes true; nothing in this object sets the flag back to false.
     */
    fun complete(context: Context) = prefs(context).edit().putBoolean(KEY_COMPLETE, true).apply()

    /**
     * Gives null when no avatar has been saved. Callers match the id against starterAvatars, so an
     * id that is no longer in that list acts like no choice.
     */
    fun starterAvatarId(context: Context): String? = prefs(context).getString(KEY_STARTER_AVATAR, null)

    /**
     * Only the id is stored, so a later change to an avatar's name, style or color shows up
     * without a new save.
     */
    fun saveStarterAvatar(context: Context, avatar: StarterAvatar) =
        prefs(context).edit().putString(KEY_STARTER_AVATAR, avatar.id).apply()

    /**
     * MODE_PRIVATE keeps the file readable only by this app's own user id.
     */
    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

/** A look a new resident can start with; [color] stands in for its picture. */
data class StarterAvatar(val id: String, val name: String, val style: String, val color: Color)

/**
 * The grid shows these in list order, two per row, so six entries make three rows. The first entry
 * is the fallback selection on the avatar screen. The ids are what gets saved and matched back, so
 * renaming an id makes earlier saved choices fall back to "casual".
 */
val starterAvatars = listOf(
    StarterAvatar("casual", "Casual", "Jeans and a hoodie", Color(0xFF5C6BC0)),
    StarterAvatar("formal", "Formal", "Suit and tie", Color(0xFF455A64)),
    StarterAvatar("adventurer", "Adventurer", "Boots and a backpack", Color(0xFF8D6E63)),
    StarterAvatar("sporty", "Sporty", "Track suit and trainers", Color(0xFF43A047)),
    StarterAvatar("fantasy", "Fantasy", "Cloak and elven ears", Color(0xFF8E24AA)),
    StarterAvatar("robot", "Robot", "Chrome plating", Color(0xFF757575)),
)

/** Data for one permission the app asks for; [id] is mic, loc, cam or notif. */
data class PermissionRequest(val id: String, val title: String, val reason: String)

/**
 * The permissions screen lists these in this order. It only hands a request back to its callbacks,
 * so turning an id into a real system permission is left to the caller.
 */
val permissionRequests = listOf(
    PermissionRequest("mic", "Microphone", "Speak in nearby voice"),
    PermissionRequest("loc", "Location", "Suggest places near you"),
    PermissionRequest("cam", "Camera", "Take snapshots and use the camera mode"),
    PermissionRequest("notif", "Notifications", "Hear about messages and offers while away"),
)

/**
 * "Get started" only calls onGetStarted and leaves the completion flag untouched. "Sign in" sets
 * the flag first.
 */
@Composable
fun OnboardingWelcomeScreen(onGetStarted: () -> Unit, onSignIn: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Column(
        modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Welcome to Linkpoint", style = MaterialTheme.typography.headlineMedium)
        Text("Explore virtual worlds, meet people and build together.", style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onGetStarted, modifier = Modifier.fillMaxWidth()) { Text("Get started") }
        // Onboarding.complete runs before onSignIn, so whatever the callback opens already sees
        // isComplete as true.
        OutlinedButton(
            onClick = {
                Onboarding.complete(context)
                onSignIn()
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Sign in")
        }
    }
}

@Composable
fun OnboardingAvatarScreen(onSaveAndContinue: () -> Unit, onSkipForNow: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The remember has no key, so the starting choice is worked out once while the screen stays
    // composed. For example, a stored "robot" preselects Robot, while no stored id, or an unknown
    // one such as "pirate", preselects Casual.
    val selected = remember {
        mutableStateOf(
            starterAvatars.firstOrNull { it.id == Onboarding.starterAvatarId(context) } ?: starterAvatars.first(),
        )
    }
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Choose your look", style = MaterialTheme.typography.headlineSmall)
        Text("You can change it any time in My avatar.", style = MaterialTheme.typography.bodyMedium)
        // weight(1f) gives the grid only the height left after the texts and buttons, so the
        // buttons stay on screen and the grid scrolls instead.
        LazyVerticalGrid(GridCells.Fixed(2), Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each cell spans one column, and every item gets the same null content type. The
            // shared selected state goes to each item so a tap can move the selection.
            items(
                count = starterAvatars.size,
                key = OnboardingAvatarItemsKey({ it.id }, starterAvatars),
                span = OnboardingAvatarItemsSpan({ GridItemSpan(1) }, starterAvatars),
                contentType = OnboardingAvatarItemsContentType(OnboardingAvatarItemsDefaultContentType, starterAvatars),
            ) { index -> OnboardingAvatarItemContent(starterAvatars, selected)(this, index) }
        }
        // Saving writes the selected avatar, then continues. "Skip for now" saves nothing, so an
        // avatar saved earlier stays stored. Neither button marks onboarding as complete.
        Button(
            onClick = {
                Onboarding.saveStarterAvatar(context, selected.value)
                onSaveAndContinue()
            },
            Modifier.fillMaxWidth(),
        ) {
            Text("Save & continue")
        }
        TextButton(onClick = onSkipForNow, modifier = Modifier.fillMaxWidth()) { Text("Skip for now") }
    }
}

/**
 * The selected card has a 3 dp border in the theme's primary color and a check mark before its
 * name. Other cards have a 1 dp light gray border.
 */
@Composable
fun StarterAvatarCard(avatar: StarterAvatar, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // clickable comes before border and padding, so the whole card, border included, reacts to
    // taps. The padding after the border puts the 8 dp space inside the outline.
    Column(
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .border(
                if (selected) 3.dp else 1.dp,
                if (selected) MaterialTheme.colorScheme.primary else Color.LightGray,
                shape,
            )
            .padding(8.dp),
    ) {
        // A 96 dp block in the avatar's color, cut to the card's own rounded shape, takes the
        // place of a picture.
        Box(Modifier.fillMaxWidth().height(96.dp).background(avatar.color, shape))
        Text(if (selected) "✓ ${avatar.name}" else avatar.name, style = MaterialTheme.typography.titleSmall)
        Text(avatar.style, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The screen asks for no permission itself. "Settings" and "Allow" both pass the request to the
 * caller, and only "Continue to sign in" writes anything.
 */
@Composable
fun OnboardingPermissionsScreen(
    onRequestPermission: (PermissionRequest) -> Unit,
    onOpenSettings: (PermissionRequest) -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Permissions", style = MaterialTheme.typography.headlineSmall)
        Text("Allow what you want to use; you can change these later in the system settings.")
        // Each row gives its text column weight(1f), so long reasons wrap while both buttons keep
        // their width at the end.
        permissionRequests.forEach { request ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(request.title, style = MaterialTheme.typography.titleSmall)
                    Text(request.reason, style = MaterialTheme.typography.bodySmall)
                }
                TextButton(onClick = { onOpenSettings(request) }) { Text("Settings") }
                Button(onClick = { onRequestPermission(request) }) { Text("Allow ${request.title}") }
            }
        }
        // Sets the completion flag before onSkip, the same order as the welcome screen's "Sign
        // in".
        Button(
            onClick = {
                Onboarding.complete(context)
                onSkip()
            },
            Modifier.fillMaxWidth(),
        ) { Text("Continue to sign in") }
    }
}
