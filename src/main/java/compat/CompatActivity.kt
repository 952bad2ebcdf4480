package compat

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

open class CompatActivity : FragmentActivity() {
    fun obtainFragmentManager(): FragmentManager = supportFragmentManager
}
