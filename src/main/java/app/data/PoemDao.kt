/*
 * Hands out one shared PoemDbHelper, built on the application context rather than on the context
 * passed in.
 */
package app.data

import android.content.Context

/**
 * The app's data access: dbHelper is the one PoemDbHelper, made on first use.
 */
class PoemDao(context: Context) {
    val dbHelper: PoemDbHelper = PoemDbHelper.instance
        ?: PoemDbHelper(context.applicationContext).also { PoemDbHelper.instance = it }
}
