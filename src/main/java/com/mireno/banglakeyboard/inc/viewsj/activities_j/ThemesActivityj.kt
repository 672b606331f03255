/*
 * Lists the keyboard themes from a fixed drawable array in a RecyclerView and saves the user's
 * pick as an index in preferences. onCreate builds one ThemeModelsj per drawable and marks the one
 * whose index matches the saved value. The adapter's click callback saves the new index, clears
 * every selection flag, marks the tapped theme and refreshes the list. A menu item toggles the
 * soft keyboard so the chosen theme can be tried.
 */
package com.mireno.banglakeyboard.inc.viewsj.activities_j

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import appprefs.core.data.local.PreferenceHelper
import com.mireno.banglakeyboard.inc.Dataj.selectedThemeKey
import com.mireno.banglakeyboard.inc.Modelsj.ThemeModelsj
import com.mireno.banglakeyboard.inc.ui.adapters.ThemesAdapter
import com.thuglife.bangla.keyboard.R

import kotlinx.android.synthetic.main.fragment_themes.*

class ThemesActivityj : AppCompatActivity() {
    val themes = ArrayList<ThemeModelsj>()
    var themesAdapter: ThemesAdapter? = null
        private set
    // Read from preferences in onCreate and compared with each position to mark the current theme.
    private var selectedThemeIndex = 0
    // A theme's id is its position here, so reordering this array changes which drawable a saved
    // id points to.
    private val themeResIds = intArrayOf(
        R.drawable.theme1,
        R.drawable.theme2,
        R.drawable.theme3,
        R.drawable.theme4,
        R.drawable.theme5,
        R.drawable.theme6
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_themes)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)
        selectedThemeIndex = PreferenceHelper.getInstance(this).getInt(selectedThemeKey())
        for (i in themeResIds.indices) {
            val theme = ThemeModelsj().apply {
                setThemeId(i)
                setimage_resouce(themeResIds[i])
                setBoolean_selected(i == selectedThemeIndex)
            }
            themes.add(theme)
        }

        // The callback receives the tapped theme and stores its id, which is also its position in
        // themeResIds.
        themesAdapter = ThemesAdapter(getString(R.string.native_advance)) {
            PreferenceHelper.getInstance(this@ThemesActivityj).putInt(selectedThemeKey(), it.getThemeId())
            Toast.makeText(this@ThemesActivityj, "Theme Selected  ", Toast.LENGTH_SHORT).show()
            // Clearing every flag before setting one keeps a single theme marked.
            // notifyDataSetChanged redraws all rows because the previously selected position is
            // not tracked.
            for (theme in themes) {
                theme.setBoolean_selected(false)
            }
            it.setBoolean_selected(true)
            themesAdapter?.notifyDataSetChanged()
        }
        themesAdapter?.setThemes(true, themes)

        rvThemes.layoutManager = LinearLayoutManager(this)
        rvThemes.adapter = themesAdapter
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.setting_menu, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.testKeyboard) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED with the root view's window token shows or hides the keyboard so the
            // saved theme can be previewed.
            inputMethodManager.toggleSoftInputFromWindow(
                rootTheme.applicationWindowToken,
                InputMethodManager.SHOW_FORCED, 0
            )
        }
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, including items that neither branch handles.
        return true
    }
}
