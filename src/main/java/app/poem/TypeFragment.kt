/*
 * Lists the distinct poem types from the database and reports a tapped one to the host activity.
 * onCreate copies all types into a list once; onAttach and onDetach keep listener pointing at the
 * current host, but only if it implements OnTypeSelectedListener; onListItemClick forwards the
 * row's string. TypeAdapter draws each type with the author row layout.
 */
package app.poem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.data.PoemDao
import app.list.PoemListAdapter
import com.alvinor.mypoem.R

class TypeFragment : ListFragment() {
    private var listener: OnTypeSelectedListener? = null

    internal interface OnTypeSelectedListener {
        fun onTypeSelected(type: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // PoemDao returns the shared helper, so this opens no second helper.
        val helper = PoemDao(activity).dbHelper
        val db = helper.readableDatabase
        // Stays null when the query yields no rows; the adapter then reports a count of 0.
        var list: ArrayList<String>? = null
        // Entries are the distinct values of the type column, and these are what onTypeSelected
        // receives.
        val query = db.rawQuery("select distinct type from poem;", null)
        if (query.moveToFirst()) {
            // Sized to the row count so the list does not grow while it is filled.
            list = ArrayList(query.count)
            do {
                val type = query.getString(query.getColumnIndex("type"))
                list.add(type)
            } while (query.moveToNext())
        }
        // The cursor is closed once all rows are copied; the adapter holds only the list.
        query.close()
        listAdapter = TypeAdapter(list)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference releases the detached activity; clicks are then ignored until the
        // next attach.
        listener = null
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (listener != null) {
            // getItemAtPosition goes to the adapter's getItem, which returns the type string
            // stored in onCreate.
            val type = l.getItemAtPosition(position) as String
            listener!!.onTypeSelected(type)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity implementing OnTypeSelectedListener gets callbacks; otherwise
        // listener stays null.
        if (context is OnTypeSelectedListener) {
            listener = context
        }
    }

    /**
     * Typed as Any so the List<String> fits PoemListAdapter; convert casts each item back to
     * String.
     */
    class TypeAdapter(list: List<String>?) : PoemListAdapter<Any>(list, R.layout.item_auther) {
        override fun convert(holder: ViewHolder, obj: Any) {
            val text = obj as String
            holder.setText(R.id.tv_item_author, text)
        }
    }
}
