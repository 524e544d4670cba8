/*
 * Overloads that write one Int, Boolean or nullable String each, every call opening its own editor
 * and applying it asynchronously.
 */
package app.utils

import android.content.SharedPreferences
import androidx.core.content.edit

object PrefsUtils {
    fun put(prefs: SharedPreferences, key: String, value: Int) = prefs.edit { putInt(key, value) }

    fun put(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit { putBoolean(key, value) }

    fun put(prefs: SharedPreferences, key: String, value: String?) = prefs.edit { putString(key, value) }
}
