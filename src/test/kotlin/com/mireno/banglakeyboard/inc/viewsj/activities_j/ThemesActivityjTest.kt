/*
 * Robolectric tests for the themes screen: the six theme images in order, default and tapped
 * selection persisted under selectedThemeKey, the keyboard toggle and up navigation, and the
 * leading native ad row. Row helpers read views straight from the RecyclerView, assuming the ad
 * sits at index 0 and every row is laid out.
 */
package com.mireno.banglakeyboard.inc.viewsj.activities_j

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appprefs.core.data.local.PreferenceHelper
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mireno.banglakeyboard.inc.Dataj.selectedThemeKey
import com.thuglife.bangla.keyboard.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ThemesActivityjTest {

    private fun open() = buildActivity(ThemesActivityj::class.java).setup().get()

    /** The rows on screen, in adapter order; the native ad row leads. */
    private fun rows(activity: ThemesActivityj): List<View> {
        // Runs pending main-looper work so layout and any posted updates land before rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rvThemes)!!
        // findViewHolderForAdapterPosition is null for rows not laid out, so the !! fails if the
        // list outgrows the screen.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun selectedThemes(activity: ThemesActivityj) =
        rows(activity).drop(1).withIndex().filter { it.value.findViewById<RadioButton>(R.id.rbSelected)!!.isChecked }.map { it.index }

    @Test
    fun listsTheSixThemesWithTheFirstSelectedByDefault() {
        val activity = open()
        val images = rows(activity).drop(1).map { shadowOf(it.findViewById<ImageView>(R.id.ivTheme)!!.drawable).createdFromResId }

        assertEquals(listOf(R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
            R.drawable.theme4, R.drawable.theme5, R.drawable.theme6), images)
        assertEquals(listOf(0), selectedThemes(activity))
    }

    @Test
    fun tappingAThemeStoresItAndMarksItAlone() {
        val activity = open()
        // Row 3 is the third theme, index 2, once the ad row is skipped.
        rows(activity)[3].performClick()

        assertEquals(2, PreferenceHelper.getInstance(activity).getInt(selectedThemeKey()))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Theme Selected"))
        assertEquals(listOf(2), selectedThemes(activity))
        // A freshly opened screen still marks theme 2, so the selection is read back from
        // preferences.
        assertEquals(listOf(2), selectedThemes(open()))
    }

    @Test
    fun menuTogglesTheKeyboardAndUpCloses() {
        val activity = buildActivity(ThemesActivityj::class.java).setup().windowFocusChanged(true).get()

        assertTrue(shadowOf(activity).clickMenuItem(R.id.testKeyboard))
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNativeAdRowLeadsTheList() {
        val ad = rows(open())[0] as UnifiedNativeAdView

        // AdLoader here builds the headline as "Ad: " plus the unit id, so this passes when the
        // activity uses the native_advance string as that id.
        assertTrue(ad.findViewById<TextView>(R.id.tvHeadline)!!.text.endsWith(ad.context.getString(R.string.native_advance)))
    }
}
