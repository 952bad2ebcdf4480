/*
 * Base ListView adapter that inflates layoutId only when no row is recycled and leaves filling the
 * row to subclasses through convert, with ViewHolder wrapping the row view to set texts by id.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

abstract class PoemListAdapter<T>(items: List<T>?, private val layoutId: Int) : BaseAdapter() {
    // Setting the items redraws the list.
    var items: List<T>? = items
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun convert(holder: ViewHolder, obj: T)

    override fun getCount(): Int = items?.size ?: 0

    /**
     * getView asks only for positions below getCount, which is 0 when items is null, so the !! is
     * not reached then.
     */
    override fun getItem(position: Int): T = items!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused as it is, so convert must set every text or the old
        // row's text shows through.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        convert(ViewHolder(view), getItem(position))
        return view
    }

    class ViewHolder(val view: View) {
        fun setText(viewId: Int, text: String) {
            view.findViewById<TextView>(viewId).text = text
        }
    }
}
