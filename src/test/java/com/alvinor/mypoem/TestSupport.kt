/*
 * Shared helpers for the Robolectric tests: resetApp clears app state between tests, idle runs
 * pending main-looper work, and the list helpers read and tap rows through the list's own adapter.
 * startedPoem takes the Poem parcel out of the last intent that started DetailActivity.
 */
package com.alvinor.mypoem

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ListFragment
import app.data.AppPrefs
import app.data.PoemDbHelper
import app.poem.Poem
import com.alvinor.mypoem.activity.DetailActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Each test starts as a fresh install: no privacy flag, no open database. */
fun resetApp() {
    App.initialized = false
    // Clearing the shared helper makes the next PoemDao build a new one.
    PoemDbHelper.instance = null
    AppPrefs.prefs = App.getInstance().getSharedPreferences("com.example.mypoem", Context.MODE_PRIVATE)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The texts of a row as the list's adapter draws it, joined. */
fun rowText(list: ListView, position: Int): String {
    // Passing a null convertView makes the adapter build a fresh row, so no recycled view brings
    // old text along.
    val row = list.adapter.getView(position, null, list)
    if (row is TextView) return row.text.toString()
    // A row that is not a TextView must be a ViewGroup whose children are all TextViews, or the
    // casts throw.
    return (0 until (row as ViewGroup).childCount).joinToString("") { (row.getChildAt(it) as TextView).text }
}

fun rows(list: ListView) = (0 until list.adapter.count).map { rowText(list, it) }

/** The list of the fragment the user sees. */
fun visibleList(activity: FragmentActivity): ListView {
    idle()
    // single fails unless exactly one ListFragment is visible.
    return activity.supportFragmentManager.fragments.filterIsInstance<ListFragment>().single { it.isVisible }.listView
}

/** Taps a row of the list as the user would. */
fun tapRow(list: ListView, position: Int) {
    // performItemClick calls the list's item click listener with the row view, position and id, as
    // a tap on that row would.
    list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
}

/** The poem that the activity's last start handed to DetailActivity. */
fun startedPoem(activity: Activity): Poem {
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(DetailActivity::class.java.name, intent.component!!.className)
    return intent.getParcelableExtra("com.silence.poem")!!
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
