/*
 * Launches SplashActivity, lets one second of main-looper time pass, and checks that it starts
 * MainActivity and finishes. It then builds that MainActivity from the captured intent, prints its
 * title and first three rows, and draws the whole window to target/start.png. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.alvinor.mypoem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import app.poem.PoemListFragment
import com.alvinor.mypoem.activity.MainActivity
import com.alvinor.mypoem.activity.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start: the launcher splash opens the all-poems tab after 1 s; prints it and saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Before
    fun setUp() = resetApp()

    @Test
    fun splashOpensAllPoemsTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleFor moves the looper clock ahead by a second, so work the splash posted with a delay
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val title = main.findViewById<TextView>(R.id.tv_main_title).text.toString()
        // The all-poems list is taken from the single PoemListFragment rather than from whichever
        // list is visible.
        val list = main.supportFragmentManager.fragments.filterIsInstance<PoemListFragment>().single().listView
        assertEquals("全部", title)
        println("MainActivity: $title")
        for (i in 0 until 3) println("  " + rowText(list, i))

        val decor = main.window.decorView
        // createBitmap throws on a zero width or height, so this depends on setup and idle having
        // laid out the decor view.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The target folder must already exist under the working directory, or opening the stream
        // throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
