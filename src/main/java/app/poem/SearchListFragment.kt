/*
 * Shows a list of either author names or poems, chosen by the "com.silence.SearchFgt" argument.
 * onAttach reads the mode and keeps only the listener that matches it. onCreate then picks the
 * matching adapter, which starts with no items. Item clicks are cast and routed according to the
 * same mode.
 */
package app.poem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.list.PoemListAdapter
import com.alvinor.mypoem.R

class SearchListFragment : ListFragment() {

    // 1 lists author names, anything else lists poems
    var searchType = 0
    var authorListener: AuthorItemListener? = null
    var poemListener: PoemItemListener? = null
    /**
     * The adapter is created with no items, so this list stays empty until data is added to
     * mAdapter.
     */
    var mAdapter: PoemListAdapter<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // searchType is already set here, because onAttach runs before onCreate in the fragment
        // lifecycle.
        mAdapter = if (searchType == 1) {
            AuthorNameAdapter()
        } else {
            PoemItemAdapter()
        }
        setListAdapter(mAdapter)
    }

    override fun onDetach() {
        super.onDetach()
        authorListener = null
        poemListener = null
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The mode decides the cast, so the adapter's items must match searchType: Strings in mode
        // 1, Poem objects otherwise.
        if (searchType == 1) {
            if (authorListener != null) {
                val author = l.getItemAtPosition(position) as String
                authorListener!!.onAuthorClick(author)
            }
        } else {
            if (poemListener != null) {
                val poem = l.getItemAtPosition(position) as Poem
                poemListener!!.onPoemClick(poem)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If arguments are missing, the !! throws. A missing key defaults to 0, which is poem
        // mode.
        searchType = arguments!!.getInt("com.silence.SearchFgt", 0)
        // Only the listener for the current mode is kept. A host that implements only the other
        // interface gets no callbacks.
        if (searchType == 1) {
            if (context is AuthorItemListener) {
                authorListener = context
            }
        } else {
            if (context is PoemItemListener) {
                poemListener = context
            }
        }
    }

    class AuthorNameAdapter : PoemListAdapter<Any>(null, R.layout.item_auther) {

        override fun convert(holder: PoemListAdapter.ViewHolder, obj: Any) {
            // The type check means an item that is not a String leaves the row's text unchanged
            // instead of throwing.
            if (obj is String) {
                holder.setText(R.id.tv_item_author, obj)
            }
        }
    }

    class PoemItemAdapter : PoemListAdapter<Any>(null, R.layout.item_poem) {

        override fun convert(holder: PoemListAdapter.ViewHolder, obj: Any) {
            if (obj is Poem) {
                holder.setText(R.id.tv_list_title, obj.title)
                // As in the other poem lists, the author is shown with a " - " prefix.
                holder.setText(R.id.tv_list_author, " - " + obj.author)
                holder.setText(R.id.tv_list_type, obj.type)
            }
        }
    }

    interface AuthorItemListener {
        fun onAuthorClick(authorName: String)
    }

    interface PoemItemListener {
        fun onPoemClick(poem: Poem)
    }
}
