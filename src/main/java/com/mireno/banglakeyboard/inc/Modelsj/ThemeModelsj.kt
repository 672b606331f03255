/*
 * Holds one theme row's id, drawable resource and selected flag, read by ThemesAdapter when
 * binding; a new instance starts at 0, 0 and false.
 */
package com.mireno.banglakeyboard.inc.Modelsj

class ThemeModelsj {
    private var themeId = 0
    private var image_resouce = 0
    private var boolean_selected = false

    fun getThemeId() = themeId
    fun setThemeId(value: Int) { themeId = value }

    fun getimage_resouce() = image_resouce
    fun setimage_resouce(value: Int) { image_resouce = value }

    fun getBoolean_selected() = boolean_selected
    fun setBoolean_selected(value: Boolean) { boolean_selected = value }
}
