package com.torsanix.ui.world

import android.content.Intent
import android.view.InputDevice
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import com.badlogic.gdx.math.Vector3
import com.torsanix.MainActivity
import com.torsanix.R
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.waitForText
import com.torsanix.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.grid.AgentStandIn

@RunWith(RobolectricTestRunner::class)
class WorldViewActivityTest {
    /**
     * Without an order the rule takes JUnit's default, which is lower than 1. The grid is
     * therefore set up outside the empty compose rule.
     */
    @get:Rule val signedIn = SignedIn()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private lateinit var controller: ActivityController<WorldViewActivity>
    private val activity get() = controller.get()
    private val binding get() = activity.binding
    private val agent get() = signedIn.grid.agent.agents.values.single()

    @Before fun open() {
        signedIn.signIn()
        // setup runs the activity through create, start and resume, so bindings and listeners
        // exist when a test starts.
        controller = Robolectric.buildActivity(WorldViewActivity::class.java).setup()
    }

    /**
     * Each call is a complete single-pointer event with down time equal to event time. Successive
     * calls act as one gesture because of their actions, not their times.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun movementButtonsShowWhatTheSimulatorConfirms() {
        // The names come from the circuit, so the test waits for them before pressing anything.
        eventually { activity.avatarNameText.text == "Ada Tester" && activity.regionNameText.text == "Stand-in Region" }
        binding.btnFly.performClick()
        eventually { binding.btnFly.isActivated }
        assertTrue(agent.flying)
        binding.btnSit.performClick()
        eventually { binding.btnSit.isActivated && !binding.btnFly.isActivated }
        // Once sitting, the sit button's description changes to the stand action.
        assertEquals(activity.getString(R.string.stand), binding.btnSit.contentDescription)
        binding.btnSit.performClick()
        eventually { !binding.btnSit.isActivated }
        binding.btnJump.performClick()
        // A jump is a one-off UP_POS flag, so the test checks the flags ever seen rather than the
        // current ones.
        eventually { agent.flagsSeen and AgentStandIn.UP_POS != 0 }
    }

    @Test
    fun theMoveStickWalksAndTurnsAndRunsOnceAsked() {
        val stick = binding.joystickMove
        eventually { stick.width > 0 }
        binding.btnRun.performClick()
        touch(stick, MotionEvent.ACTION_DOWN, stick.width / 2f, 0f)
        eventually { binding.btnRun.isActivated }
        assertTrue(agent.moving && agent.alwaysRun)
        // Moving to the right edge, halfway down, gives a turn with a negative heading.
        touch(stick, MotionEvent.ACTION_MOVE, stick.width.toFloat(), stick.height / 2f)
        assertTrue(signedIn.app.agentControl.heading < 0f)
        // Lifting the finger must stop the walk, and the run indicator must go off.
        touch(stick, MotionEvent.ACTION_UP, stick.width.toFloat(), stick.height / 2f)
        eventually { !binding.btnRun.isActivated }
        assertFalse(agent.moving)
    }

    @Test
    fun aDragOrbitsOrPansAndLiftingTheFingerEndsTheThrottle() {
        val camera = activity.cameraController
        val viewport = binding.worldViewportHost
        val avatar = Vector3(128f, 128f, 25f)
        // Each drag first settles the camera on the avatar and records position and target. It
        // then moves the finger 60 px and then a further 60 px right and 10 px down, and settles
        // again. The renderer's interactive throttle must be on during the drag and off once the
        // finger lifts.
        fun drag(): Pair<Vector3, Vector3> {
            camera.update(0f, avatar)
            val before = Vector3(camera.position) to Vector3(camera.target)
            touch(viewport, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(viewport, MotionEvent.ACTION_MOVE, 160f, 100f)
            touch(viewport, MotionEvent.ACTION_MOVE, 220f, 110f)
            assertTrue(activity.lumiyaSurfaceView!!.renderer!!.interactiveThrottle)
            touch(viewport, MotionEvent.ACTION_UP, 220f, 110f)
            assertFalse(activity.lumiyaSurfaceView!!.renderer!!.interactiveThrottle)
            camera.update(0f, avatar)
            return before
        }
        val (position, target) = drag()
        // In the default mode a drag orbits: the position moves around a fixed target.
        assertNotEquals(position, camera.position)
        assertEquals(target, camera.target)
        binding.btnCameraMode.performClick()
        assertTrue(binding.btnCameraMode.isActivated)
        // After the camera mode button switches to panning, the same drag must move the target
        // itself.
        val (_, panned) = drag()
        assertNotEquals(panned, camera.target)

        // The camera stick orbits too.
        val stick = binding.joystickCamera
        val orbited = Vector3(camera.position)
        // Holding the camera stick at its right edge, then one update, must move the camera as the
        // drag did.
        touch(stick, MotionEvent.ACTION_DOWN, stick.width.toFloat(), stick.height / 2f)
        camera.update(0f, avatar)
        assertNotEquals(orbited, camera.position)
    }

    @Test
    fun aSpreadOfTwoFingersZoomsIn() {
        val camera = activity.cameraController
        val avatar = Vector3(128f, 128f, 25f)
        camera.update(0f, avatar)
        val distance = camera.position.dst(camera.target)
        val viewport = binding.worldViewportHost
        // Builds multi-pointer events with pointer ids 0 and up, placed symmetrically around (600,
        // 600). With span 400, pointer 0 sits at x 400 and pointer 1 at x 800.
        fun fingers(action: Int, count: Int, span: Float) {
            val now = SystemClock.uptimeMillis()
            val properties = Array(count) {
                MotionEvent.PointerProperties().apply {
                    id = it
                    toolType = MotionEvent.TOOL_TYPE_FINGER
                }
            }
            val coords = Array(count) {
                MotionEvent.PointerCoords().apply {
                    x = 600f + (if (it == 0) -span else span) / 2
                    y = 600f
                }
            }
            viewport.dispatchTouchEvent(
                MotionEvent.obtain(
                    now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0,
                ),
            )
        }
        fingers(MotionEvent.ACTION_DOWN, 1, 400f)
        // The second finger goes down with pointer index 1 packed into the action. The span then
        // grows from 400 through 600 to 800.
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 400f)
        fingers(MotionEvent.ACTION_MOVE, 2, 600f)
        fingers(MotionEvent.ACTION_MOVE, 2, 800f)
        camera.update(0f, avatar)
        // Doubling the finger spread must bring the camera at least 10% closer to its target.
        assertTrue(camera.position.dst(camera.target) < distance * 0.9f)
    }

    @Test
    fun theHudOverlayAndTheControlsFollowTheirPreferences() {
        val controls = with(binding) { listOf(joystickMove, joystickCamera, movementButtons, actionButtons) }
        assertTrue(binding.worldOverlayCompose.isVisible && controls.all { it.isVisible })
        // commit writes synchronously. Pause and resume then make the activity re-read all four
        // preferences and hide the overlay and every control group.
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_hud", false)
        listOf("show_joysticks", "show_movement_buttons", "show_action_buttons").forEach { prefs.putBoolean(it, false) }
        prefs.commit()
        controller.pause().resume()
        eventually { !binding.worldOverlayCompose.isVisible }
        assertTrue(controls.none { it.isVisible })
    }

    @Test
    fun theDrawerAndButtonsOpenMainActivityRoutes() {
        // Drawer items are fired through the menu directly. Each must start MainActivity with the
        // matching route extra, except settings, which starts SettingsActivity.
        binding.navigationView.menu.performIdentifierAction(R.id.nav_friends, 0)
        val friends = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, friends.component?.className)
        assertEquals("friends", friends.getStringExtra(MainActivity.EXTRA_ROUTE))
        binding.navigationView.menu.performIdentifierAction(R.id.nav_settings, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        binding.btnXR.performClick()
        assertEquals("xr_world", shadowOf(activity).nextStartedActivity.getStringExtra(MainActivity.EXTRA_ROUTE))
        binding.navigationView.menu.performIdentifierAction(R.id.nav_wallet, 0)
        assertEquals("wallet", shadowOf(activity).nextStartedActivity.getStringExtra(MainActivity.EXTRA_ROUTE))
    }

    @Test
    fun aViewAfterTheFirstLoginLoadsTheLandmarksAndLogOutLeavesTheLoginAlone() {
        // A MainActivity is opened on the world route, and a second world view is built after the
        // first login. Only after that are the inventory landmarks expected. Logout is then done
        // from the drawer of the first world view.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_ROUTE, "world")).setup()
        Robolectric.buildActivity(WorldViewActivity::class.java).setup()
        eventually { signedIn.app.inventoryManager.landmarks.value.isNotEmpty() }
        binding.navigationView.menu.performIdentifierAction(R.id.nav_logout, 0)
        eventually { activity.isFinishing }
        // The login intent that logout starts is handed to the waiting MainActivity as a new
        // intent.
        main.newIntent(shadowOf(activity).nextStartedActivity)
        compose.waitForText("First name")
        // Back from the login leaves the app: no route of the ended session is under it.
        main.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun aLureOfferedShowsInTheOverlayAndAcceptingTeleports() {
        val travel = signedIn.grid.travel
        val session = signedIn.grid.sessions.values.single()
        travel.offerLure(session, travel.residents[0], "Come see the boats")
        eventually { activity.worldUiState.value.pendingLure != null }
        val lure = activity.worldUiState.value.pendingLure!!
        assertEquals("Come see the boats", lure.message)
        kotlinx.coroutines.runBlocking { LureAcceptor(activity, lure).accept() }
        assertEquals("Harbor", travel.regionOf(session).name)
        eventually { activity.regionNameText.text == "Harbor" }
    }
}
