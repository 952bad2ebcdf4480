/*
 * Holds one private preferences file, opened through the application instance on first access.
 */
package app.data

import android.content.Context
import android.content.SharedPreferences
import com.alvinor.mypoem.App

object AppPrefs {
    var prefs: SharedPreferences =
        App.getInstance().getSharedPreferences("com.example.mypoem", Context.MODE_PRIVATE)
}
