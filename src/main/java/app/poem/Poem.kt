/*
 * A poem record passed between screens as a Parcelable: the id goes first, then the five text
 * fields as one string array in fixed order, and CREATOR reads them back in that same order.
 */
package app.poem

import android.os.Parcel
import android.os.Parcelable

class Poem() : Parcelable {
    var id = 0
    /**
     * These are lateinit: reading one on a Poem made by the empty constructor before it is set
     * throws.
     */
    lateinit var title: String
    lateinit var author: String
    lateinit var type: String
    lateinit var content: String
    lateinit var description: String

    constructor(id: Int, title: String, author: String, type: String, content: String, description: String) : this() {
        this.id = id
        this.title = title
        this.author = author
        this.type = type
        this.content = content
        this.description = description
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeStringArray(arrayOf(title, author, type, content, description))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Poem> {
        override fun createFromParcel(source: Parcel): Poem {
            val id = source.readInt()
            // The index order here must match the array order in writeToParcel, or the fields are
            // swapped.
            val fields = source.createStringArray()!!
            return Poem(id, fields[0], fields[1], fields[2], fields[3], fields[4])
        }

        override fun newArray(size: Int): Array<Poem?> = arrayOfNulls(size)
    }
}
