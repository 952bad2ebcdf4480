/*
 * Shows poems that match one author or one type. The mode comes from the fragment arguments: 1
 * searches by author and 2 by type. A parameterised query copies the matching rows into Poem
 * objects for a PoemSearchAdapter. Taps are forwarded to a host that implements
 * PoemSearchListener, which is captured in onAttach and cleared in onDetach.
 */
package app.poem

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.data.PoemDao
import app.data.PoemDbHelper
import app.list.PoemListAdapter
import com.alvinor.mypoem.R

class PoemSearchFragment : ListFragment() {

    var listener: PoemSearchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val poemDao = PoemDao(activity!!)
        // 1 searches by author, 2 by type
        val type = arguments!!.getInt("com.silence.search")
        // This condition is read under a different key from the search mode. Modes 1 and 2 both
        // require it, because cond!! throws if it is null.
        val cond = arguments!!.getString("co.silence.type")

        var cursor: Cursor
        var poems: MutableList<Poem>? = null
        // Any mode other than 1 or 2 runs no query, leaving poems null and the list empty.
        if (type == 1) {
            val author = cond!!
            val dbHelper: PoemDbHelper = poemDao.dbHelper
            // The author is passed as a bound argument, so quotes in a name need no escaping.
            cursor = dbHelper.readableDatabase.rawQuery(
                "select title, type, content, description from poem where author=?;",
                arrayOf(author)
            )
            if (cursor.moveToFirst()) {
                poems = ArrayList(cursor.count)
                do {
                    poems.add(
                        Poem(
                            0,
                            cursor.getString(cursor.getColumnIndex("title")),
                            author,
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("content")),
                            cursor.getString(cursor.getColumnIndex("description")),
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        } else if (type == 2) {
            // In type mode the condition string is the poem type to match.
            val poemType = cond!!
            val dbHelper: PoemDbHelper = poemDao.dbHelper
            cursor = dbHelper.readableDatabase.rawQuery(
                "select title, author, content, description from poem where type=?;",
                arrayOf(poemType)
            )
            if (cursor.moveToFirst()) {
                poems = ArrayList(cursor.count)
                do {
                    poems.add(
                        Poem(
                            0,
                            cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getString(cursor.getColumnIndex("author")),
                            poemType,
                            cursor.getString(cursor.getColumnIndex("content")),
                            cursor.getString(cursor.getColumnIndex("description")),
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // poems is null when nothing matched or the mode was unknown.
        setListAdapter(PoemSearchAdapter(poems))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (listener != null) {
            // The cast matches PoemSearchAdapter's Poem items.
            val poem = l.getItemAtPosition(position) as Poem
            listener!!.onPoemClick(poem)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PoemSearchListener) {
            listener = context
        }
    }

    class PoemSearchAdapter(mData: List<Poem>?) : PoemListAdapter<Any>(mData, R.layout.item_poem) {

        override fun convert(holder: PoemListAdapter.ViewHolder, obj: Any) {
            val poem = obj as Poem

            holder.setText(R.id.tv_list_title, poem.title)
            holder.setText(R.id.tv_list_author, " - " + poem.author)
            holder.setText(R.id.tv_list_type, poem.type)
        }
    }

    interface PoemSearchListener {
        /**
         * The parameter is nullable, but this fragment always passes a non-null Poem.
         */
        fun onPoemClick(poem: Poem?)
    }
}
