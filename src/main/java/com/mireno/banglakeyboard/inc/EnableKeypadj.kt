/*
 * Shows the enable-keypad layout and sends its one button to the themes list, keeping no state.
 */
package com.mireno.banglakeyboard.inc

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mireno.banglakeyboard.inc.viewsj.activities_j.ThemesActivityj
import com.thuglife.bangla.keyboard.R

import kotlinx.android.synthetic.main.activity_enable_keypad.*

/** The screen the splash opens; its button leads to the themes. */
class EnableKeypadj : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable_keypad)
        // btnThemes comes from the synthetic import of activity_enable_keypad, so it resolves only
        // after setContentView above.
        btnThemes.setOnClickListener {
            startActivity(Intent(this, ThemesActivityj::class.java))
        }
    }
}
