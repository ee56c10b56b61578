/*
 * The full world view, opened from the world route: the viewport with its camera gestures (a
 * one-finger drag orbits, or pans in pan mode; a pinch zooms; a tap picks), the move and camera
 * sticks, the movement buttons (fly, run, sit or stand, jump) showing what the simulator confirms,
 * the avatar and region labels, the HUD overlay (the show_hud preference and the HUD manager's
 * flag) and the drawer. The other screens are MainActivity's routes, opened by an Intent naming
 * the route. A lost session closes the view; the drawer's log out also opens the login route.
 */
package com.torsanix.ui.world

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.torsanix.LinkpointApp
import com.torsanix.MainActivity
import com.torsanix.R
import com.torsanix.databinding.ActivityWorldViewBinding
import com.torsanix.network.events.ConnectionState
import com.torsanix.objects.requestObjectProperties
import com.torsanix.render.lumiya.core.LumiyaGLSurfaceView
import com.torsanix.ui.linkpoint2.screens.GraphicsSettingsStore
import com.torsanix.ui.linkpoint2.routes.teleportHome
import com.torsanix.ui.settings.SettingsActivity
import com.torsanix.world3d.CameraController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hosts the world view. Each flow collected in onCreate hands its values to a new handler or
 * updater built with this activity, and those objects are given its public fields and update
 * methods.
 */
class WorldViewActivity : AppCompatActivity() {
    /**
     * Read from LinkpointApp.instance on every access rather than held in a field.
     */
    val app: LinkpointApp get() = LinkpointApp.instance
    /**
     * Set first in onCreate; reading it before then throws, and every later step reads it.
     */
    lateinit var binding: ActivityWorldViewBinding
        private set
    /**
     * Nullable, so each renderer call goes through ?. and does nothing while it is unset.
     */
    var lumiyaSurfaceView: LumiyaGLSurfaceView? = null
    val cameraController = CameraController()
    lateinit var avatarNameText: TextView
    lateinit var regionNameText: TextView
    /**
     * Both the Compose overlay and the drawer header collect this; the lure buttons clear its
     * pendingLure.
     */
    val worldUiState = MutableStateFlow(WorldUiState())
    /**
     * Starts true, so the HUD overlay follows the user's preference alone until something sets
     * this to false.
     */
    var hudsVisibleFromManager = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorldViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        avatarNameText = binding.textAvatarName
        regionNameText = binding.textRegionName
        // The viewport host creates the surface view, so it exists as soon as the layout is
        // inflated.
        lumiyaSurfaceView = binding.worldViewportHost.surfaceView
        binding.worldOverlayCompose.setContent {
            val state by worldUiState.collectAsState()
            MaterialTheme {
                // Accepting clears the prompt before the acceptor runs, so it disappears at once;
                // declining only clears it.
                WorldOverlay(
                    state,
                    onAcceptLure = { lure ->
                        worldUiState.update { it.copy(pendingLure = null) }
                        lifecycleScope.launch { LureAcceptor(this@WorldViewActivity, lure).accept() }
                    },
                    onDeclineLure = { worldUiState.update { it.copy(pendingLure = null) } },
                )
            }
        }
        wireViewport()
        wireControls()
        wireDrawer()
        val control = app.agentControl
        // Every connection state goes to a fresh ConnectionStateHandler, and reaching CONNECTED
        // also marks the first login as complete.
        lifecycleScope.launch {
            app.sessionManager.connectionState.collect {
                ConnectionStateHandler(this@WorldViewActivity).handle(it)
                if (it == ConnectionState.CONNECTED) app.startLocationManager.setFirstLoginComplete()
            }
        }
        lifecycleScope.launch {
            app.teleportManager.incomingLures.collect { TeleportLureHandler(this@WorldViewActivity).handle(it) }
        }
        lifecycleScope.launch { app.regionInfo.collect { RegionInfoHandler(this@WorldViewActivity).handle(it) } }
        // Each flying, running or sitting value, including the current one on collection, re-marks
        // its button.
        lifecycleScope.launch { control.flying.collect { FlyButtonStateUpdater(this@WorldViewActivity).update(it) } }
        lifecycleScope.launch { control.running.collect { RunButtonStateUpdater(this@WorldViewActivity).update(it) } }
        lifecycleScope.launch { control.sitting.collect { SitButtonStateUpdater(this@WorldViewActivity).update(it) } }
        lifecycleScope.launch {
            worldUiState.collect {
                // The header is fetched on each emission, and ?. skips a label the header lacks.
                val header = binding.navigationView.getHeaderView(0)
                header.findViewById<TextView>(R.id.navHeaderName)?.text = it.avatarName
                header.findViewById<TextView>(R.id.navHeaderRegion)?.text = it.regionName
            }
        }
    }

    /**
     * Runs on every return to the foreground, so HUD visibility and graphics settings changed
     * meanwhile (for example in SettingsActivity) take effect here.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { HudVisibilityUpdater(this@WorldViewActivity).update(hudsVisibleFromManager) }
        lumiyaSurfaceView?.renderer?.graphics = GraphicsSettingsStore.load(this)
    }

    private fun wireViewport() {
        val gestures = GestureDetector(this, CameraGestureListener(cameraController, this))
        val scale = ScaleGestureDetector(this, CameraScaleListener(cameraController))
        binding.worldViewportHost.setOnTouchListener { _, e ->
            // A drag's throttle ends when the finger lifts; a fling then takes it again for its window.
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                lumiyaSurfaceView?.renderer?.endInteractiveThrottle()
            }
            // The scale detector sees every event, and the gesture detector is skipped during a
            // pinch so a pinch is not also read as a drag or a tap.
            scale.onTouchEvent(e)
            if (!scale.isInProgress) gestures.onTouchEvent(e)
            // Consuming every event keeps the rest of the gesture coming to this listener.
            true
        }
    }

    private fun wireControls() {
        val control = app.agentControl
        // Fly toggles the confirmed flying value, while run toggles alwaysRun rather than the
        // running flow.
        binding.btnFly.setOnClickListener { control.setFlying(!control.flying.value) }
        binding.btnRun.setOnClickListener { control.setRunning(!control.alwaysRun) }
        binding.btnSit.setOnClickListener { if (control.sitting.value) control.stand() else control.sit() }
        binding.btnJump.setOnClickListener { control.jump() }
        // The move stick's normalised values, x to the right and y up in -1..1, go to move
        // unchanged.
        binding.joystickMove.onMove = control::move
        // Each stick report orbits by up to STICK_DEGREES: full right (1, 0) gives applyOrbit(4,
        // -0), full up (0, 1) gives applyOrbit(0, -4). The stick reports only on touch events, so
        // a knob held still does not keep orbiting.
        binding.joystickCamera.onMove = { x, y -> cameraController.applyOrbit(x * STICK_DEGREES, -y * STICK_DEGREES) }
        binding.btnCameraMode.setOnClickListener {
            cameraController.panMode = !cameraController.panMode
            // The button's activated state mirrors pan mode, which changes how a one-finger drag
            // moves the camera.
            it.isActivated = cameraController.panMode
        }
        binding.btnMenu.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.btnGestures.setOnClickListener {
            Toast.makeText(this, R.string.gestures_not_available, Toast.LENGTH_SHORT).show()
        }
        // Each of these buttons opens the MainActivity route it is paired with.
        mapOf(
            binding.btnChat to "chat", binding.btnFriends to "friends", binding.btnInventory to "inventory",
            binding.btnMinimap to "minimap", binding.btnNearby to "nearby_people", binding.btnXR to "xr_world",
        ).forEach { (button, route) -> button.setOnClickListener { openRoute(route) } }
    }

    private fun wireDrawer() {
        binding.navigationView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawers()
            when (item.itemId) {
                // Logging out asks the protocol to log out, then opens the login route.
                R.id.nav_logout -> {
                    app.protocol.logout()
                    openRoute("login")
                }
                R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
                // Teleporting home suspends, so it runs in the activity's scope.
                R.id.nav_teleport_home -> lifecycleScope.launch { teleportHome(app) }
                else -> DRAWER_ROUTES[item.itemId]?.let(::openRoute)
            }
            // Returning true marks the item as handled, including ids with no entry in
            // DRAWER_ROUTES, which do nothing.
            true
        }
    }

    /** Opens one of MainActivity's routes (MainActivity ignores a route it has not registered). */
    private fun openRoute(route: String) {
        // REORDER_TO_FRONT brings a MainActivity already in the task to the front instead of
        // stacking another one.
        startActivity(Intent(this, MainActivity::class.java).putExtra(MainActivity.EXTRA_ROUTE, route)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    /** A tap on the world selects the object the renderer drew there: its properties are asked for. */
    fun handleWorldTap(x: Float, y: Float) {
        // When pick finds nothing it returns null and no request is sent; otherwise properties are
        // requested for that one object.
        lumiyaSurfaceView?.renderer?.pick(x, y)?.let { app.objectManager.requestObjectProperties(listOf(it)) }
    }

    /** The landmarks for the map and teleports, once a first sign-in has come before, fetched by inventory. */
    suspend fun fetchAndCacheLandmarks() {
        app.inventoryManager.fetchAndCacheLandmarks()
    }

    fun updateFlyButtonState(flying: Boolean) { binding.btnFly.isActivated = flying }

    fun updateRunButtonState(running: Boolean) { binding.btnRun.isActivated = running }

    fun updateSitButtonState(sitting: Boolean) {
        binding.btnSit.isActivated = sitting
        // The description names what a tap will do: stand while sitting, sit otherwise.
        binding.btnSit.contentDescription = getString(if (sitting) R.string.stand else R.string.sit)
    }

    fun updateHudOverlayVisibility(userPreference: Boolean) {
        // The overlay shows only when both flags are true; a preference of true with the manager's
        // flag false hides it.
        binding.worldOverlayCompose.isVisible = userPreference && hudsVisibleFromManager
    }

    private companion object {
        const val STICK_DEGREES = 4f
        /**
         * Drawer items with no entry here and no case in wireDrawer are ignored.
         */
        val DRAWER_ROUTES = mapOf(
            R.id.nav_avatar to "my_avatar", R.id.nav_chat to "chat", R.id.nav_friends to "friends",
            R.id.nav_groups to "groups", R.id.nav_inventory to "inventory", R.id.nav_minimap to "minimap",
            R.id.nav_nearby to "nearby_people", R.id.nav_radar to "radar", R.id.nav_search to "search",
            R.id.nav_world_map to "map", R.id.nav_xr_mode to "xr_world", R.id.nav_im_list to "im_list",
            R.id.nav_wallet to "wallet", R.id.nav_notifications to "notifications_feed", R.id.nav_voice to "voice_deep",
            R.id.nav_build_tools to "build_tools", R.id.nav_camera_mode to "camera_mode",
            R.id.nav_outfits to "outfit_picker", R.id.nav_places to "places/search", R.id.nav_events to "places/events",
            R.id.nav_teleport_history to "teleport_history", R.id.nav_graphics to "settings/graphics",
            R.id.nav_grids to "settings/grids",
        )
    }
}
