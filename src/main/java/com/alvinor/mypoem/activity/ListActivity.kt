/*
 * Lists the poems of one type or one author in a PoemSearchFragment and opens DetailActivity when
 * a poem is clicked. The "com.silence.search" extra picks the mode. The chosen type or author
 * becomes the screen title and goes into the fragment's arguments with that mode. As the
 * fragment's PoemSearchListener, onPoemClick passes the poem on under "com.silence.poem", the key
 * DetailActivity reads.
 */
package com.alvinor.mypoem.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import androidx.fragment.app.FragmentActivity

import com.alvinor.mypoem.R

import navigation.BackClickListener

import app.poem.PoemSearchFragment

import app.poem.Poem

class ListActivity : FragmentActivity(), PoemSearchFragment.PoemSearchListener {
    companion object {
        const val START_INDEX = 0
    }

    override fun onPoemClick(poem: Poem?) {
        val intent = Intent(this,DetailActivity::class.java)
        intent.putExtra("com.silence.poem",poem)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        // init view
        val tvTitle: TextView = findViewById(R.id.tv_list_title)
        val ivBack: ImageView = findViewById(R.id.iv_list_back)
        ivBack.setOnClickListener(BackClickListener(this))

        // deal intent data   build fragment
        // 2 reads the "co.silence.type" extra, 1 reads "com.silence.author"; a missing extra gives
        // START_INDEX.
        val searchType = intent.getIntExtra("com.silence.search", START_INDEX)
        var fragment: Fragment? = null
        if (searchType == 2) {

            val type = intent.getStringExtra("co.silence.type")
            val bundle=Bundle()
            bundle.putInt("com.silence.search",searchType)
            bundle.putString("co.silence.type", type)
            fragment =PoemSearchFragment()
            fragment.arguments = bundle
            tvTitle.text = type

        } else if (searchType == 1) {
            val author = intent.getStringExtra("com.silence.author")
            val bundle=Bundle()
            bundle.putInt("com.silence.search",searchType)
            // In both modes the search value goes under the same "co.silence.type" key; only the
            // mode number tells type from author.
            bundle.putString("co.silence.type", author)
            fragment =PoemSearchFragment()
            fragment.arguments = bundle
            tvTitle.text = author
        }

        // add fragment
        val transaction = supportFragmentManager.beginTransaction()
        // Needs mode 1 or 2. Any other value, including the default START_INDEX of 0, leaves
        // fragment null, and the !! throws NullPointerException.
        transaction.add(R.id.list_main_content, fragment!!)
        transaction.commit()
    }

    }
