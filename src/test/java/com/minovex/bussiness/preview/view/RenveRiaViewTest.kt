/*
 * Checks under Robolectric which calls make RenveRiaView start or stop its AnimationDrawable. A
 * test hands the view a picture, either through load or through setImageDrawable. It then reads
 * hasAnimation and drives play, pause, resume, stop and release. JUnit builds a new test class
 * instance for each test method, so every test gets its own view.
 */
package com.minovex.bussiness.preview.view

import android.app.Application
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenveRiaViewTest {
    /**
     * The view needs only the Robolectric application as its context, so no activity or window is
     * set up.
     */
    private val view = RenveRiaView(RuntimeEnvironment.getApplication())

    /**
     * Two frames of 100 ms each, and isOneShot false keeps the animation looping, so isRunning
     * changes only through the view's play, pause and stop.
     */
    private fun animation() = AnimationDrawable().apply {
        addFrame(ColorDrawable(1), 100)
        addFrame(ColorDrawable(2), 100)
        isOneShot = false
    }

    @Test
    fun pictureWithoutAnimationPlaysNothing() {
        // The load call passes null as its second argument, and that alone must leave the view
        // with no animation.
        view.load("p1", null)
        assertFalse(view.hasAnimation())
        var ended = false
        // The block would report the end of playback; with nothing to animate it must not run at
        // all.
        view.play(false) { ended = true }
        assertFalse(ended)
    }

    @Test
    fun aPictureWithoutAnimationAfterOneWithItPlaysNothing() {
        // An animation is set first so the test shows that a later still picture replaces it
        // rather than keeping it.
        view.setImageDrawable(animation())
        view.load("p2", null)
        assertFalse(view.hasAnimation())
    }

    @Test
    fun pauseResumesOnlyWhatItPaused() {
        val anim = animation()
        view.setImageDrawable(anim)
        assertTrue(view.hasAnimation())
        view.play(true)
        assertTrue(anim.isRunning)
        view.pause()
        assertFalse(anim.isRunning)
        view.resume()
        assertTrue(anim.isRunning)
        // After stop, resume must leave the animation stopped: only what pause stopped is started
        // again.
        view.stop()
        view.resume()
        assertFalse(anim.isRunning)
    }

    @Test
    fun releaseEmptiesTheView() {
        view.setImageDrawable(animation())
        // After release, hasAnimation must be false even though an animation was set just before.
        view.release()
        assertFalse(view.hasAnimation())
    }
}
