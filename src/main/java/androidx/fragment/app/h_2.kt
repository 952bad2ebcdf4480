package androidx.fragment.app

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import app.data.PoemDbHelper

/**
 * The app's data access: b is the one PoemDbHelper, made on first use.
 */
class h_2(context: Context) {
    val b: SQLiteOpenHelper = PoemDbHelper.instance
        ?: PoemDbHelper(context.applicationContext).also { PoemDbHelper.instance = it }
}
