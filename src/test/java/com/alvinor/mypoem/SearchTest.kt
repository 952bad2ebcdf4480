/*
 * Drives MainActivity's search view under Robolectric: opening it on a tab, typing queries,
 * tapping results, and closing it by the back icon or the Back key, also after a collapse and a
 * rotation. openSearch selects a tab and expands the search view, idling the main looper after
 * each step so posted fragment work runs before views are read. back sends a Back key-down
 * straight to onKeyDown, and visibility reads a view's visibility flag by id.
 */
package com.alvinor.mypoem

import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.SearchView
import app.poem.PoemListFragment
import com.alvinor.mypoem.activity.ListActivity
import com.alvinor.mypoem.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The search over the tabs, closing it, and leaving the main screen. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        resetApp()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openSearch(tab: Int): SearchView {
        main.findViewById<RadioButton>(tab).isChecked = true
        idle()
        val search = main.findViewById<SearchView>(R.id.search_view)
        search.isIconified = false
        idle()
        return search
    }

    private fun back() = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    private fun visibility(id: Int) = main.findViewById<View>(id).visibility

    @Test
    fun searchOnAllPoemsTabMatchesTitles() {
        val search = openSearch(R.id.radio_all)
        search.setQuery("春", false)
        val list = visibleList(main)
        assertEquals(listOf("春晓 - 孟浩然五言绝句", "春望 - 杜甫五言律诗"), rows(list))
        search.setQuery("", false)
        // An empty query shows no rows rather than all poems.
        assertEquals(0, list.adapter.count)
        search.setQuery("春", false)
        tapRow(list, 1)
        assertEquals("春望", startedPoem(main).title)
    }

    @Test
    fun searchOnAuthorsTabOpensTheAuthorsList() {
        // On the authors tab the query matches author names, and tapping a match opens
        // ListActivity in search mode 1 for that author.
        openSearch(R.id.radio_auth).setQuery("杜", false)
        val list = visibleList(main)
        assertEquals(listOf("杜甫"), rows(list))
        tapRow(list, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ListActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("com.silence.search", 0))
        assertEquals("杜甫", intent.getStringExtra("com.silence.author"))
    }

    @Test
    fun backIconAndBackKeyCloseTheSearch() {
        // Both ways of closing go through the same open-and-close cycle in turn, so each is
        // checked from a freshly opened search.
        val closers = listOf({ main.findViewById<View>(R.id.iv_main_back).performClick() }, { back() })
        for (close in closers) {
            openSearch(R.id.radio_all)
            // While searching, the title and bottom bar are gone and the back icon shows.
            assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
                listOf(visibility(R.id.tv_main_title), visibility(R.id.main_bottom), visibility(R.id.iv_main_back)))
            close()
            // Closing puts the poem list adapter back in place of the search results.
            assertTrue(visibleList(main).adapter is PoemListFragment.PoemAdapter)
            // After closing, the back icon is invisible rather than gone, so it keeps its space in
            // the header.
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE),
                listOf(visibility(R.id.tv_main_title), visibility(R.id.main_bottom), visibility(R.id.iv_main_back)))
        }
    }

    @Test
    fun searchListSurvivesCollapseAndRotation() {
        // The activity is built again here because the configuration change needs its controller;
        // main is pointed at the new one.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        val search = openSearch(R.id.radio_all)
        // Collapsing and reopening the search before typing must leave it working for the query.
        search.isIconified = true
        search.isIconified = false
        search.setQuery("春", false)
        // +land adds landscape to the current qualifiers, and configurationChange applies them to
        // the activity; the results must still be there afterwards.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(listOf("春晓 - 孟浩然五言绝句", "春望 - 杜甫五言律诗"), rows(visibleList(main)))
        back()
        assertTrue(visibleList(main).adapter is PoemListFragment.PoemAdapter)
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        // The first Back only shows the exit hint toast and keeps the activity; a second one right
        // after finishes it.
        back()
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        back()
        assertTrue(main.isFinishing)
    }
}
