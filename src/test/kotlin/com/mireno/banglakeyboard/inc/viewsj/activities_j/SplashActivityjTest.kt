/*
 * Robolectric tests for the splash flow and the enable-keypad screen: the first-run policy prompt,
 * storing acceptance, the five-second wait before EnableKeypadj opens as a fresh task, pausing and
 * resuming that wait, and the policy link. Time passes only through advance, which idles the main
 * looper for a set span.
 */
package com.mireno.banglakeyboard.inc.viewsj.activities_j

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import appprefs.core.data.local.PreferenceHelper
import com.mireno.banglakeyboard.inc.Dataj.policyAcceptedKey
import com.mireno.banglakeyboard.inc.EnableKeypadj
import com.thuglife.bangla.keyboard.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityjTest {

    /**
     * idleFor runs every task due within the span, so calls add up: 4500 then 500 reaches the
     * five-second mark.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Nothing may start at 4.5 s and EnableKeypadj must start by 5 s; the mask checks that both
     * NEW_TASK and CLEAR_TASK are set while allowing other flags.
     */
    private fun assertOpensEnableKeypadAfterFiveSeconds(activity: Activity) {
        advance(4500)
        assertNull(shadowOf(activity).nextStartedActivity)
        advance(500)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EnableKeypadj::class.java.name, next.component!!.className)
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(newTask, next.flags and newTask)
    }

    private fun policyText(activity: Activity) = activity.findViewById<TextView>(R.id.tvTermsAndConditions)!!

    @Test
    fun firstRunFromTheLauncherShowsThePolicyAndAcceptButton() {
        // Resolves the launcher activity from the manifest rather than naming it, so the test
        // covers what the launcher would open.
        val launch = getApplication().packageManager.getLaunchIntentForPackage(getApplication().packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()

        assertTrue(policyText(activity).text.contains("Privacy Policy"))
        assertTrue(activity.shown(R.id.tvTermsAndConditions) && activity.shown(R.id.btnAccept))
        assertFalse(activity.shown(R.id.avi))
        // Without acceptance, ten seconds pass and nothing is started.
        advance(10_000)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun acceptStoresItShowsTheLoaderAndOpensEnableKeypad() {
        val activity = buildActivity(SplashActivityj::class.java).setup().get()
        activity.findViewById<View>(R.id.btnAccept)!!.performClick()

        // A fresh PreferenceHelper reads the same file, so this sees the click's write.
        assertTrue(PreferenceHelper.getInstance(activity).getBoolean(policyAcceptedKey()))
        assertFalse(activity.shown(R.id.tvTermsAndConditions) || activity.shown(R.id.btnAccept))
        assertTrue(activity.shown(R.id.avi))
        assertOpensEnableKeypadAfterFiveSeconds(activity)
    }

    @Test
    fun laterRunsShowTheLoaderAtOnceAndMoveOn() {
        // Stored before the activity is built, so onCreate already sees acceptance.
        PreferenceHelper.getInstance(getApplication()).putBoolean(policyAcceptedKey(), true)
        val activity = buildActivity(SplashActivityj::class.java).setup().get()

        assertFalse(activity.shown(R.id.btnAccept))
        assertTrue(activity.shown(R.id.avi))
        assertOpensEnableKeypadAfterFiveSeconds(activity)
    }

    @Test
    fun tappingThePolicyLinkOpensItInACustomTab() {
        val text = policyText(buildActivity(SplashActivityj::class.java).setup().get())
        // Collects every ClickableSpan, which includes URLSpan; the test needs exactly one, and it
        // must not be a URLSpan.
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)

        assertEquals(1, spans.size)
        assertFalse(spans[0] is URLSpan)
        spans[0].onClick(text)
        val opened = shadowOf(getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Only the action and URL are checked, as a custom tab opens through a VIEW intent.
        assertEquals("https://example.com/privacy-policy", opened.dataString)
    }

    @Test
    fun pauseStopsTheWaitAndResumeStartsAFullOne() {
        PreferenceHelper.getInstance(getApplication()).putBoolean(policyAcceptedKey(), true)
        val controller = buildActivity(SplashActivityj::class.java).setup()
        // Pausing at 3 s and idling 10 s starts nothing, so pause must cancel the wait rather than
        // delay it.
        advance(3000)
        controller.pause()
        advance(10_000)
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        // After resume the full five seconds apply again, not the remaining two.
        controller.resume()
        assertOpensEnableKeypadAfterFiveSeconds(controller.get())
    }

    @Test
    fun enableKeypadButtonOpensTheThemes() {
        val activity = buildActivity(EnableKeypadj::class.java).setup().get()
        activity.findViewById<View>(R.id.btnThemes)!!.performClick()

        assertEquals(ThemesActivityj::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
