/*
 * Shows one Poem received under the "com.silence.poem" extra, the key ListActivity writes. It
 * fills in the title, author, HTML description and content, and puts a line break after each
 * full-width comma in the content. If the extra is missing, the text views keep whatever the
 * layout gave them. The back icon gets a BackClickListener built on this activity.
 */
package com.alvinor.mypoem.activity

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alvinor.mypoem.R

import navigation.BackClickListener

import app.poem.Poem

class DetailActivity : FragmentActivity() {
    companion object {
        const val START_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // init view
        val tvTitle: TextView = findViewById(R.id.tv_detail_title)
        val tvAuthor: TextView = findViewById(R.id.tv_detail_author)
        val tvDesc: TextView = findViewById(R.id.tv_desc)
        val tvContent: TextView = findViewById(R.id.tv_detail_content)

        val ivBack: ImageView = findViewById(R.id.iv_detail_back)
        ivBack.setOnClickListener(BackClickListener(this))

        // init data
        val poem = intent.getParcelableExtra<Poem>("com.silence.poem")
        if (poem != null) {
            tvTitle.text = poem.title
            tvAuthor.text = poem.author
            val lists = poem.content.split("\uff0c")
            val size = lists.size - 1
            val sb = StringBuilder()
            // Every piece except the last gets ",<br/>", so the example becomes "a,<br/>b,<br/>c".
            // Content with no full-width comma stays one piece with no break.
            for (i in 0 until size) {
                sb.append(lists[i])
                sb.append(",<br/>")
            }
            sb.append(lists[lists.size - 1])
            tvContent.text = Html.fromHtml(sb.toString())
            tvDesc.text = Html.fromHtml(poem.description)
        }
    }
}
