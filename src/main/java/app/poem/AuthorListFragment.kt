/*
 * Lists every distinct author in the poem table. Clicks are forwarded to the hosting context when
 * it implements AuthorClickListener. The host is captured in onAttach, which runs before onCreate
 * queries the database and installs AuthorAdapter. The listener is dropped in onDetach.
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

class AuthorListFragment : ListFragment() {

    var listener: AuthorClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val poemDao = PoemDao(activity!!)
        val dbHelper: PoemDbHelper = poemDao.dbHelper
        val db = dbHelper.readableDatabase
        // DISTINCT makes each author appear once. DESC reverses the sort, so author "B" is listed
        // before author "A".
        val cursor = db.rawQuery(
            "select distinct author from poem order by author desc;",
            null
        )
        var authors: ArrayList<String>? = null
        if (cursor.moveToFirst()) {
            // The list is given the cursor's row count up front, so it never has to grow.
            authors = ArrayList(cursor.count)
            do {
                authors.add(cursor.getString(cursor.getColumnIndex("author")))
            } while (cursor.moveToNext())
        }
        cursor.close()

        // With no poem rows, authors stays null and the list shows nothing.
        setListAdapter(AuthorAdapter(authors))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (listener != null) {
            // Each item is an author String supplied by AuthorAdapter, so this cast matches the
            // adapter's data.
            val author = l.getItemAtPosition(position) as String
            listener!!.onAuthorClick(author)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface leaves listener null, and clicks on items
        // are then ignored.
        if (context is AuthorClickListener) {
            listener = context
        }
    }

    class AuthorAdapter(mDatas: List<String>?) :
        PoemListAdapter<Any>(mDatas, R.layout.item_auther) {

        /**
         * The cast assumes the adapter holds only Strings, which holds for the list built in
         * onCreate.
         */
        override fun convert(holder: PoemListAdapter.ViewHolder, obj: Any) {
            val author = obj as String
            holder.setText(R.id.tv_item_author, author)
        }
    }

    interface AuthorClickListener {
        fun onAuthorClick(authorName: String)
    }
}
