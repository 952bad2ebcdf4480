package app.data

import app.poem.Poem
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class PoemXmlHandler : DefaultHandler() {
    var poems: ArrayList<Poem>? = null
    private var current: Poem? = null
    private var currentTag: String? = null
    private var descBuilder: StringBuilder? = null
    /**
     * A new list is made for each parse, so reusing the handler does not keep poems from an
     * earlier document.
     */
    override fun startDocument() {
        poems = ArrayList()
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        if (localName == "node") {
            current = Poem()
        }
        // Each start tag resets descBuilder, so it holds the text of the element being read, and
        // desc text is kept only if no other element starts after it within a node.
        currentTag = localName
        descBuilder = StringBuilder()
    }

    /**
     * Text is appended because the parser may deliver it in several chunks.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val data = String(ch, start, length)
        if (currentTag == "title") {
            current!!.title = descBuilder!!.append(data).toString()
        } else if (currentTag == "auth") {
            current!!.author = descBuilder!!.append(data).toString()
        } else if (currentTag == "type") {
            current!!.type = descBuilder!!.append(data).toString()
        } else if (currentTag == "content") {
            current!!.content = descBuilder!!.append(data).toString()
        } else if (currentTag == "desc") {
            descBuilder!!.append(data)
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        if (localName == "node") {
            current!!.description = descBuilder.toString()
            poems!!.add(current!!)
            descBuilder = null
            current = null
        }
        // Clearing the tag stops whitespace between elements from overwriting fields.
        currentTag = null
    }
}
