/*
 * Supplies the preference keys for policy acceptance and the chosen theme.
 */
package com.mireno.banglakeyboard.inc

object Dataj {
    fun policyAcceptedKey() = "policy_accepted"

    fun selectedThemeKey() = "selected_theme"
}
