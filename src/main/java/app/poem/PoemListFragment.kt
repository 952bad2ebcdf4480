/*
 * Lists every poem in the table and forwards a tapped Poem to a host that implements
 * PoemClickListener. onAttach captures the host before onCreate runs the query. onCreate copies
 * each cursor row into a Poem and installs a PoemAdapter that shows title, author and type.
 * onDetach clears the listener.
 */
package app.poem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.data.PoemDao
import app.data.PoemDbHelper
import app.list.PoemListAdapter
import com.alvinor.mypoem.R

class PoemListFragment : ListFragment() {

    var listener: PoemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val poemDao = PoemDao(activity!!)
        val dbHelper: PoemDbHelper = poemDao.dbHelper
        val db = dbHelper.readableDatabase
        // There is no ORDER BY, so rows appear in whatever order SQLite returns them.
        val cursor = db.rawQuery(
            "select title, author, type, content, description from poem;", null
        )
        var poems: ArrayList<Poem>? = null
        if (cursor.moveToFirst()) {
            // The list is sized to the row count before it is filled.
            poems = ArrayList(cursor.count)
            do {
                poems.add(
                    Poem(
                        0,
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("author")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("description")),
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        // With an empty table, poems stays null and the list shows nothing.
        setListAdapter(PoemAdapter(poems))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (listener != null) {
            // The adapter holds Poem objects, so the item at the clicked position is cast straight
            // to Poem.
            val poem = l.getItemAtPosition(position) as Poem
            listener!!.onPoemClick(poem)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this interface on the host, listener stays null and item clicks do nothing.
        if (context is PoemClickListener) {
            listener = context
        }
    }

    class PoemAdapter(mDatas: List<Poem>?) : PoemListAdapter<Any>(mDatas, R.layout.item_poem) {
        override fun convert(holder: PoemListAdapter.ViewHolder, obj: Any) {
            val poem: Poem = obj as Poem

            holder.setText(R.id.tv_list_title, poem.title)
            // A " - " prefix is added to the author, so author "X" shows as " - X" after the
            // title.
            holder.setText(R.id.tv_list_author, " - " + poem.author)
            holder.setText(R.id.tv_list_type, poem.type)
        }
    }

    interface PoemClickListener {
        fun onPoemClick(poem: Poem)
    }
}
