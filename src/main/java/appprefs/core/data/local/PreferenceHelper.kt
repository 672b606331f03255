/*
 * Typed boolean and int access to one private SharedPreferences file named after the package;
 * every getInstance call wraps that same file, so all instances share values.
 */
package appprefs.core.data.local

import android.content.Context
import android.content.SharedPreferences

/** The app's settings in its SharedPreferences; a key never written reads false or 0. */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {
    fun getBoolean(key: String) = prefs.getBoolean(key, false)
    /**
     * apply updates memory at once and writes to disk later.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String) = prefs.getInt(key, 0)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        fun getInstance(context: Context) =
            PreferenceHelper(context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE))
    }
}
