/*
 * Runs the app under Robolectric against the bundled poem data: it checks the XML import into the
 * poem table, the parser joining text that arrives in pieces, and each tab from its list rows to
 * the DetailActivity or ListActivity it starts. Every test first calls resetApp, so a new database
 * helper is made and no privacy flag is stored. mainOnTab and listFromTab drive MainActivity the
 * way a user would, and the shared helpers read rows and started intents through Robolectric
 * shadows.
 */
package com.alvinor.mypoem

import android.content.Intent
import android.widget.RadioButton
import app.data.PoemDao
import app.data.PoemXmlHandler
import app.poem.Poem
import com.alvinor.mypoem.activity.DetailActivity
import com.alvinor.mypoem.activity.ListActivity
import com.alvinor.mypoem.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The import, the three list tabs, the author and type lists and the detail screen. */
@RunWith(RobolectricTestRunner::class)
class PoemsTest {
    @Before
    fun setUp() = resetApp()

    private fun mainOnTab(tab: Int): MainActivity {
        // setup runs the activity through create, start and resume, so its views exist before the
        // tab is switched.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Checking the radio button is what switches the tab; callers read the list through
        // visibleList, which idles the looper first.
        main.findViewById<RadioButton>(tab).isChecked = true
        return main
    }

    @Test
    fun importFillsThePoemTable() {
        val app = App.getInstance()
        // Counts poems in the raw XML by its <node> tags: splitting on the tag gives one piece
        // more than there are tags.
        val nodes = app.resources.openRawResource(R.raw.poems).reader().readText().split("<node>").size - 1
        val db = PoemDao(app).dbHelper.readableDatabase
        val cursor = db.rawQuery("select title, author, type, content, description from poem order by _id", null)
        assertEquals(nodes, cursor.count)
        cursor.moveToFirst()
        // The first row by _id must be the first node of the file, so the import keeps the file's
        // order for it.
        assertEquals(listOf("静夜思", "李白", "五言绝句", "床前明月光，疑是地上霜。举头望明月，低头思故乡。",
            "月光照在床前，诗人由霜色想到远方的家乡，思乡之情平淡而深长。"), (0..4).map { cursor.getString(it) })
        cursor.close()
    }

    @Test
    fun textDeliveredInPiecesStaysWhole() {
        val handler = PoemXmlHandler()
        handler.startDocument()
        handler.startElement("", "node", "node", null)
        for (tag in listOf("title", "auth", "type", "content", "desc")) {
            handler.startElement("", tag, tag, null)
            // The text arrives in two characters calls of two chars each, as a SAX parser may
            // split it, and the handler must join them into one value.
            handler.characters("前半后半".toCharArray(), 0, 2)
            handler.characters("前半后半".toCharArray(), 2, 2)
            handler.endElement("", tag, tag)
        }
        handler.endElement("", "node", "node")
        val poem = handler.poems!!.single()
        assertEquals(List(5) { "前半后半" }, listOf(poem.title, poem.author, poem.type, poem.content, poem.description))
    }

    @Test
    fun allPoemsTabOpensTheDetail() {
        val main = mainOnTab(R.id.radio_all)
        val list = visibleList(main)
        // A row joins its TextViews' texts with no separator, so "title - author" runs straight
        // into the type.
        assertEquals("静夜思 - 李白五言绝句", rowText(list, 0))
        tapRow(list, 1)
        assertEquals("望庐山瀑布", startedPoem(main).title)
    }

    @Test
    fun detailBreaksContentAtCommasAndGoesBack() {
        val poem = Poem(0, "春晓", "孟浩然", "五言绝句", "春眠不觉晓，处处闻啼鸟。", "<b>惜</b>春")
        val intent = Intent(App.getInstance(), DetailActivity::class.java).putExtra("com.silence.poem", poem)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val root = detail.window.decorView
        assertEquals("春晓", root.text(R.id.tv_detail_title))
        assertEquals("孟浩然", root.text(R.id.tv_detail_author))
        // The expected content has each full-width comma turned into an ASCII comma plus a line
        // break, and the expected description has its HTML tags dropped.
        assertEquals("春眠不觉晓,\n处处闻啼鸟。", root.text(R.id.tv_detail_content))
        assertEquals("惜春", root.text(R.id.tv_desc))
        detail.findViewById<android.view.View>(R.id.iv_detail_back).performClick()
        assertTrue(detail.isFinishing)
    }

    /** Taps [row] on [tab], checks the ListActivity it starts and returns its rows. */
    private fun listFromTab(tab: Int, row: String, search: Int, key: String): List<String> {
        val main = mainOnTab(tab)
        val tabList = visibleList(main)
        // single fails the test unless exactly one row on the tab has this text.
        tapRow(tabList, (0 until tabList.adapter.count).single { rowText(tabList, it) == row })
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ListActivity::class.java.name, intent.component!!.className)
        // Search mode 1 goes with the author extra and 2 with the type extra, as the two callers
        // below pass them.
        assertEquals(search, intent.getIntExtra("com.silence.search", 0))
        assertEquals(row, intent.getStringExtra(key))

        val listActivity = Robolectric.buildActivity(ListActivity::class.java, intent).setup().get()
        assertEquals(row, listActivity.window.decorView.text(R.id.tv_list_title))
        val poems = visibleList(listActivity)
        tapRow(poems, 0)
        // The first poem of the list must carry the tapped row's value: its author in mode 1,
        // otherwise its type.
        assertEquals(row, startedPoem(listActivity).run { if (search == 1) author else type })
        listActivity.findViewById<android.view.View>(R.id.iv_list_back).performClick()
        assertTrue(listActivity.isFinishing)
        return rows(poems)
    }

    @Test
    fun authorsTabListsAnAuthorsPoems() {
        assertEquals(listOf("王之涣", "杜甫", "李白", "孟浩然"), rows(visibleList(mainOnTab(R.id.radio_auth))))
        assertEquals(listOf("绝句 - 杜甫七言绝句", "春望 - 杜甫五言律诗"),
            listFromTab(R.id.radio_auth, "杜甫", 1, "com.silence.author"))
    }

    @Test
    fun typesTabListsATypesPoems() {
        assertEquals(listOf("五言绝句", "七言绝句", "五言律诗"), rows(visibleList(mainOnTab(R.id.radio_type))))
        assertEquals(listOf("望庐山瀑布 - 李白七言绝句", "绝句 - 杜甫七言绝句"),
            listFromTab(R.id.radio_type, "七言绝句", 2, "co.silence.type"))
    }
}
