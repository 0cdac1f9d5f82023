/*
 * Starts both local servers, points the auth code at the sign-in one and makes Robolectric look
 * like a TV driven by a remote. It then launches the activity registered for the leanback
 * launcher. Each key name from the keys property becomes a key code and is pressed. After the
 * start and after every key, show prints the visible texts and writes a PNG of the activity, with
 * any showing dialog drawn centred on top. activity always holds the screen in front: press
 * replaces it whenever the current screen starts another.
 */
package com.lorranix.ngtv.start

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorranix.ngtv.auth.di.AuthApiModule
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.standin.ContentServer
import com.lorranix.standin.SignInServer
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (see README): runs the app as a TV runs it, from its launcher activity, against
 * the stand-in servers. It presses the remote keys given in the system property `keys` (comma
 * separated KeyEvent names without KEYCODE_, e.g. `DPAD_DOWN,1,2,DPAD_CENTER,BACK`), and after the
 * start and each key prints the text on the screen and saves a screenshot in target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class StartCommand {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * mkdirs does nothing if the folder exists; a later run with the same step and key overwrites
     * its file.
     */
    private val shots = File("target/start").apply { mkdirs() }
    private lateinit var activity: Activity

    @Test
    fun run() {
        val content = ContentServer.start()
        val signIn = SignInServer.start()
        println("Stand-ins: content ${content.baseUrl()}, sign-in ${signIn.baseUrl()}")
        // Set before the launcher activity is built, so its first sign-in requests go to the local
        // server.
        AuthApiModule.baseUrl = signIn.baseUrl()
        AuthUseCase.deviceListUrl = signIn.deviceListUrl()
        // A TV: television UI mode and the leanback feature.
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // A remote, not a touch screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
        // first throws if no activity answers the leanback launcher intent.
        val component = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        activity = launch(Intent(launcher).setClassName(app, component.name))
        show(0, "start")

        // A missing or empty property gives no keys, so only the start screen is shown; blanks
        // between commas are dropped.
        val keys = System.getProperty("keys", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        keys.forEachIndexed { index, key ->
            val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
            require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $key" }
            press(code)
            show(index + 1, key)
        }
        content.stop()
        signIn.stop()
    }

    private fun launch(intent: Intent): Activity {
        // The class is loaded by the name in the intent, so an activity the app starts goes
        // through create, start and resume as on launch.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        settle()
        return activity
    }

    /** Sends the key to the dialog on top, else to the activity, then follows any activity started. */
    private fun press(code: Int) {
        val window = topDialog()?.window ?: activity.window
        // dispatchKeyEvent returns false when no view consumed the down event.
        if (!window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            // An arrow that no view takes moves the focus, as the view root does on a device.
            val direction = ARROWS[code]
            val focused = window.decorView.findFocus()
            // focusSearch can find nothing at an edge, in which case the key has no effect.
            if (direction != null && focused != null) focused.focusSearch(direction)?.requestFocus(direction)
        }
        // The up event is sent whether or not the down event was consumed.
        window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        settle()
        // nextStartedActivity consumes the intent, so each started activity is launched only once.
        shadowOf(activity).nextStartedActivity?.let { activity = launch(it) }
    }

    /**
     * Only the latest dialog counts, and only while it is showing.
     */
    private fun topDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Lets the requests and timers that the key started answer (a second of app time). */
    private fun settle() {
        // Ten rounds of a 100 ms real sleep plus 100 ms of main-looper time. The sleeps let
        // servers and background threads answer. The idles run what they posted and move timers on
        // by one second in total.
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun show(step: Int, key: String) {
        val dialog = topDialog()
        // A finishing activity is still printed and drawn, marked as ended.
        val state = if (activity.isFinishing) " (the app has ended)" else ""
        println("== $step. $key: ${activity.javaClass.simpleName}${if (dialog != null) " with a dialog" else ""}$state")
        (texts(activity.window.decorView) + (dialog?.window?.decorView?.let { texts(it) } ?: emptyList()))
            .forEach { println("   $it") }
        val decor = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing when the decor has not been laid out
        // and has zero size.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.let {
            // Shifts the origin so the dialog is centred: a 400x200 dialog on a 960x540 bitmap is
            // drawn at (280, 170).
            canvas.translate((bitmap.width - it.width) / 2f, (bitmap.height - it.height) / 2f)
            it.draw(canvas)
        }
        // Step 3 with key BACK gives 03-BACK.png, so the files sort in the order of the run.
        val file = File(shots, "%02d-%s.png".format(step, key))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
    }

    private companion object {
        /**
         * Only the four arrow keys have a focus direction; any other key that no view takes moves
         * nothing.
         */
        val ARROWS = mapOf(KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)
    }

    /**
     * Walks the hierarchy depth-first in child order, skipping hidden views with everything under
     * them and dropping blank texts.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
