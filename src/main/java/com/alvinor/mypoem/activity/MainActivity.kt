/*
 * Runs the main screen, where a bottom radio group switches between four tab fragments that share
 * one content container, and the search box swaps in a search list over them. Each tab fragment is
 * created the first time its tab is picked. It is stored in a fixed four-slot list indexed by tab
 * number and is later only hidden and shown, so currentTab names the slot to bring back. Typing in
 * the search box queries the poem database directly and gives the rows to the search list's
 * adapter. Clicks from the fragments start detail or list activities with extras. Back closes an
 * open search list, otherwise needs a second press within two seconds. onResume shows a privacy
 * dialog until the stored read flag is true.
 */
package com.alvinor.mypoem.activity

import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentActivity
import com.alvinor.mypoem.App
import com.alvinor.mypoem.R
import app.data.AppPrefs
import app.data.PoemDao
import app.dialog.PrivacyDialog
import navigation.MainClickListener
import app.poem.TypeFragment
import app.poem.AuthorListFragment
import app.poem.PoemListFragment
import app.poem.SearchListFragment
import app.poem.SettingFragment
import app.poem.Poem

class MainActivity: FragmentActivity(), SearchView.OnQueryTextListener,
    RadioGroup.OnCheckedChangeListener, PoemListFragment.PoemClickListener,
    TypeFragment.OnTypeSelectedListener,
    AuthorListFragment.AuthorClickListener,
    SearchListFragment.AuthorItemListener,
    SearchListFragment.PoemItemListener {

    // Fragment管理
    private lateinit var fragmentManager: FragmentManager
    // 第一个界面
    private var allPoemsFragment: PoemListFragment? = null
    // tab2: 作者
    private var authorFragment: AuthorListFragment? = null
    // tab3: 类型
    private var typeFragment: TypeFragment? = null
    // 诗词显示
    private var searchListFragment: SearchListFragment? = null
    // tab4: 设置
    private var setFragment: SettingFragment? = null
    // 查询框
    private lateinit var searchView: SearchView

    /**
     * Four slots, indexed 0 to 3 in tab order; a slot stays null until its tab is first opened,
     * and hideVisibleFragments walks this list rather than asking the fragment manager.
     */
    private lateinit var fragments: ArrayList<Fragment?>


    private lateinit var titleView: TextView
    private lateinit var bottomRadioGroup: RadioGroup
    private lateinit var backView: ImageView

    /**
     * Milliseconds of the press that last showed the exit hint; starting at zero makes the first
     * back press always show the hint.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Tab index 0 to 3, written by onCheckedChanged; it picks the query in onQueryTextChange, the
     * mode handed to the search list, and the fragment shown again when the search list closes.
     */
    private var currentTab: Int = DEFAULT_TAB

    private var privacyDialog: PrivacyDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 初始化数据管理
        fragmentManager = supportFragmentManager
        // 初始化界面
        titleView = findViewById(R.id.tv_main_title)
        searchView = findViewById(R.id.search_view)
        backView = findViewById(R.id.iv_main_back)
        //  设置监听
        backView.setOnClickListener(MainClickListener(this, 0))
        searchView.setOnQueryTextListener(this)
        searchView.isSubmitButtonEnabled = false
        searchView.setOnSearchClickListener(MainClickListener(this, 1))
        // Filling the four slots with null lets onCheckedChanged assign by index; setting an index
        // of an empty ArrayList would throw IndexOutOfBoundsException.
        fragments = ArrayList(4)
        for(index in 0..3) {
            fragments.add(null)
        }
        bottomRadioGroup = findViewById(R.id.main_bottom)
        // The listener is attached before the first tab is checked, so checking radio_all runs
        // onCheckedChanged and adds the poem list as the first screen.
        bottomRadioGroup.setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.radio_all).isChecked = true
    }

    public override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only the down action is handled and consumed here; other keys and the up action go to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
            if(searchListFragment != null) {
                closeDetailFragment()
            }
            else {
                // Example: the hint shows at 10000 ms and the next press comes at 11500, a gap of
                // 1500 that is not over 2000, so the activity finishes; a press at 12500 would
                // show the hint again and restart the window.
                if(System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                }
                else {
                    finish()
                }
            }

            return true
        }

        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onPoemClick(poem: Poem) {
        val intent: Intent = Intent(this@MainActivity, DetailActivity::class.java)
        // The Poem object is carried as an extra under this key, so Poem has to be a type an
        // Intent can hold.
        intent.putExtra("com.silence.poem", poem)
        startActivity(intent)
    }


    override fun onTypeSelected(type: String) {
        val intent: Intent = Intent(this@MainActivity, ListActivity::class.java)
        // Mode 2 marks a type search; author clicks send mode 1 under the same key, and the type
        // string goes under its own key.
        intent.putExtra("com.silence.search", 2)
        intent.putExtra("co.silence.type", type)
        startActivity(intent)
    }

    public override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // One transaction hides the visible tab and shows or adds the chosen one, so the switch
        // takes effect in a single commit.
        val ft = fragmentManager.beginTransaction()
        hideVisibleFragments(ft)
        when(checkedId) {
            R.id.radio_all -> {
                searchView.visibility = View.VISIBLE
                titleView.setText(R.string.top_all)
                // The first visit creates the fragment, records it in slot 0 and adds it; later
                // visits only show the same instance, which keeps its state.
                if(allPoemsFragment == null) {
                    allPoemsFragment = PoemListFragment()
                    fragments[0] = allPoemsFragment
                    ft.add(R.id.main_content, allPoemsFragment!!)
                }
                else {
                    ft.show(allPoemsFragment!!)
                }
                currentTab = 0
            }

            R.id.radio_auth -> {
                searchView.visibility = View.VISIBLE
                titleView.setText(R.string.top_auth)
                if(authorFragment == null) {
                    authorFragment = AuthorListFragment()
                    fragments[1] = authorFragment
                    ft.add(R.id.main_content, authorFragment!!)
                }
                else {
                    ft.show(authorFragment!!)
                }
                currentTab = 1
            }

            R.id.radio_type -> {
                searchView.visibility = View.VISIBLE
                titleView.setText(R.string.top_type)
                if(typeFragment == null) {
                    typeFragment = TypeFragment()
                    fragments[2] = typeFragment
                    ft.add(R.id.main_content, typeFragment!!)
                }
                else {
                    ft.show(typeFragment!!)
                }
                currentTab = 2
            }

            R.id.radio_set -> {
                // The settings tab has no search, so the box is made INVISIBLE, which still keeps
                // its space in the layout.
                searchView.visibility = View.INVISIBLE
                titleView.setText(R.string.top_set)
                if(setFragment == null) {
                    setFragment = SettingFragment()
                    fragments[3] = setFragment
                    ft.add(R.id.main_content, setFragment!!)
                }
                else {
                    ft.show(setFragment!!)
                }
                currentTab = 3
            }
        }
        ft.commit()
    }


    // 作者名点击,根据作者查找诗词
    override fun onAuthorClick(author: String) {
        val intent: Intent = Intent(this@MainActivity, ListActivity::class.java)
        intent.putExtra("com.silence.search", 1)
        intent.putExtra("com.silence.author", author)
        startActivity(intent)
    }

    // 提交搜索时不处理
    public override fun onQueryTextSubmit(search: String?): Boolean {
        return false
    }

    // 输入变化时,按当前tab查询
    public override fun onQueryTextChange(search: String?): Boolean {
        // Tabs 0 and 2 search poem titles, tab 1 searches author names, and tab 3 runs no query
        // because its search box is hidden.
        val poemDao = PoemDao(this)
        when(currentTab) {
            0, 2 -> {
                var poems: ArrayList<Poem>? = null
                // Empty or null text skips the query, so poems stays null and null is what the
                // adapter receives.
                if(!TextUtils.isEmpty(search)) {
                    val dbHelper: SQLiteOpenHelper = poemDao.dbHelper
                    // The text is bound as a parameter and wrapped in % wildcards, so typing 月
                    // matches any title that contains 月 anywhere.
                    val cursor = dbHelper.readableDatabase.rawQuery("select title, author, type, content, description from poem where title like ?;", arrayOf("%$search%"))
                    if(cursor.moveToFirst()) {
                        // cursor.count sizes the list to the number of matched rows.
                        poems = ArrayList(cursor.count)
                        do {
                            val title: String = cursor.getString(cursor.getColumnIndex("title"))
                            val author: String = cursor.getString(cursor.getColumnIndex("author"))
                            val type: String = cursor.getString(cursor.getColumnIndex("type"))
                            val content: String = cursor.getString(cursor.getColumnIndex("content"))
                            val desc: String = cursor.getString(cursor.getColumnIndex("description"))

                            // The id is 0 because the query selects no id column.
                            poems.add(Poem(0, title, author, type, content, desc))
                        }
                        while(cursor.moveToNext())
                    }

                    // The cursor is closed whether or not any row matched.
                    cursor.close()
                }

                searchListFragment!!.mAdapter!!.items = poems
            }

            1 -> {
                var authors: ArrayList<String>? = null
                if(!TextUtils.isEmpty(search)) {
                    val dbHelper: SQLiteOpenHelper = poemDao.dbHelper
                    // distinct keeps each name once; three matching poems by one author yield a
                    // single entry.
                    val cursor = dbHelper.readableDatabase.rawQuery("select distinct author from poem where author like ?;", arrayOf("%$search%"))
                    if(cursor.moveToFirst()) {
                        authors = ArrayList(cursor.count)
                        do {
                            val author: String = cursor.getString(cursor.getColumnIndex("author"))
                            authors.add(author)
                        }
                        while(cursor.moveToNext())
                    }

                    cursor.close()
                }

                // The author list replaces the adapter's items, or null when the text is empty or
                // nothing matched.
                searchListFragment!!.mAdapter!!.items = authors
            }
        }
        return true
    }

    // 隐藏所有可见的Fragment
    private fun hideVisibleFragments(ft: FragmentTransaction) {
        // Only visible fragments are hidden; null slots of tabs never opened are skipped.
        for(index in 0..fragments.size - 1) {
            val fragment: Fragment? = fragments[index]
            if(fragment != null) {
                if(fragment.isVisible) {
                    ft.hide(fragment)
                }
            }
        }
    }

    // 关闭detail
    public fun closeDetailFragment() {
        // This runs while searchListFragment is still set: clearing the text can reach
        // onQueryTextChange, which dereferences it.
        searchView.setQuery(null, false)
        // Collapsing the box and restoring the title, the tab bar and the hidden back arrow
        // reverse what openDetailFragment changed.
        searchView.isIconified = true
        titleView.visibility = View.VISIBLE
        bottomRadioGroup.visibility = View.VISIBLE
        backView.visibility = View.INVISIBLE
        val ft = fragmentManager.beginTransaction()
        // 移除detail
        ft.remove(searchListFragment!!)
        searchListFragment = null
        // The slot for currentTab was filled when that tab was selected, so the tab shown before
        // the search comes back.
        ft.show(fragments[currentTab]!!)
        ft.commit()
    }

    // 打开搜索列表
    public fun openDetailFragment() {
        // Collapsing the empty box keeps the list open, so opening the box again reuses it.
        if(searchListFragment != null) {
            return
        }
        // GONE gives the search list the space of the title and the tab bar.
        titleView.visibility = View.GONE
        bottomRadioGroup.visibility = View.GONE
        backView.visibility = View.VISIBLE
        val ft = fragmentManager.beginTransaction()
        // The current tab is hidden in the same transaction that adds the list, so only the list
        // is visible after the commit.
        hideVisibleFragments(ft)
        val detailFragment = SearchListFragment()
        val bundle = Bundle()
        // The authors tab searches author names, every other tab searches poem titles.
        bundle.putInt("com.silence.SearchFgt", if(currentTab == 1) 1 else 0)
        detailFragment.arguments = bundle
        ft.add(R.id.main_content, detailFragment)
        // Setting this field marks the search list as open; onKeyDown, the early return above and
        // onQueryTextChange all depend on it.
        searchListFragment = detailFragment
        ft.commit()
    }

    public override fun onResume() {
        super.onResume()

        // Preferences are read only while the in-memory flag is false, so once it turns true it is
        // not read again while App.initialized stays true.
        if(!App.initialized) {
            val prefs = AppPrefs.prefs
            App.initialized = prefs.getBoolean("PRIVACY_READ", false)
            Log.d("App==", "隐私==读: " + prefs.getBoolean("PRIVACY_READ", false))
        }
        Log.d("App==", "隐私==: " + App.initialized)

        // The dialog is built once per activity and shown only when not already showing, so
        // repeated resumes do not stack copies.
        if(!App.initialized) {
            if(privacyDialog == null) {
                privacyDialog = PrivacyDialog(this)
            }
            if(!privacyDialog!!.isShowing()) {
                privacyDialog?.show()
            }
        }
    }

    companion object {
        const val DEFAULT_TAB: Int = 0
    }
}
