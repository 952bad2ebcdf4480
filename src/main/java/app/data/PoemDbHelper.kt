/*
 * Builds the poem table when the database is first created and fills it from a raw XML resource.
 * PoemXmlHandler parses that resource, and its collected list is then inserted one row at a time.
 * The schema version is 1, and upgrades change nothing.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alvinor.mypoem.R
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.SAXException

class PoemDbHelper(var context: Context?) : SQLiteOpenHelper(context, "poem.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
                "create table if not exists poem("
                        + "_id integer primary key autoincrement,"
                        + "title text not null,"
                        + "author text not null,"
                        + "type text not null,"
                        + "content text not null,"
                        + "description text not null);"
        )
        // 从 raw 资源中的 XML 导入诗词数据
        val handler = PoemXmlHandler()
        try {
            // The context must be non-null here; a null context throws before any parsing starts.
            val resInputStream = context!!.resources.openRawResource(R.raw.poems)
            val parserFactory = SAXParserFactory.newInstance()
            parserFactory.isNamespaceAware = true
            val xmlReader = parserFactory.newSAXParser()
            // use closes the resource stream after parsing, even when the parser throws.
            resInputStream.use { xmlReader.parse(it, handler) }
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
        } catch (e: SAXException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Parse errors are only printed. If one occurs midway, only the poems collected so far are
        // inserted. If poems is still null, the !! below throws and table creation fails.
        val poems = handler.poems
        for (poem in poems!!) {
            // The values are bound as arguments, so quotes or commas in poem text need no
            // escaping.
            db.execSQL(
                    "insert into poem (title, author, type, content, description) values (?,?,?,?,?);",
                    arrayOf<Any?>(poem.title, poem.author, poem.type, poem.content, poem.description)
            )
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {

        var instance: PoemDbHelper? = null
    }

}
