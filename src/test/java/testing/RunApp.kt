package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldavik.mobile.TorontoApp
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a device would: the launcher, then each activity that the shown one starts,
 * with the parking server stand-in running. Prints the texts on the last screen and saves a
 * screenshot of its window to the path in -Drun.screenshot (target/screenshot.png by default).
 * Not part of the tests: run it with the README's run command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Touching the server here starts it and points the app at it before the launcher is
            // built.
            println("Parking server stand-in on ${AppServer.server.url}")
        }
    }

    @Test
    fun run() {
        var activity: Activity = Robolectric.buildActivity(TorontoApp::class.java).setup().get()
        println("Started ${activity.javaClass.name}")
        while (true) {
            // A val copy, so the lambda reads this round's activity.
            val shown = activity
            val next = try {
                // 50 attempts give about 5 s of looper time; if nothing starts within that, the
                // chain ends with the current screen.
                waitFor(attempts = 50) { shadowOf(shown).nextStartedActivity }
            } catch (e: AssertionError) {
                break
            }
            // Throws ClassCastException if the started component is not an Activity.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // Built with the started intent, so the new activity sees its action and extras.
            activity = Robolectric.buildActivity(type, next).setup().get()
            println("Started ${type.name}")
        }
        val root = activity.window.decorView
        println("Texts on screen:")
        printTexts(root)
        val file = File(System.getProperty("run.screenshot", "target/screenshot.png"))
        // The window has to be laid out first: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // parentFile is null for a bare file name, and then nothing needs creating.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot saved to ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Hidden views and their whole subtrees are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
