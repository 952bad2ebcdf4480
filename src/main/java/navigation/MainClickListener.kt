/*
 * Sends a click on MainActivity's header to closing or opening its detail fragment by code; any
 * other code does nothing.
 */
package navigation

import android.view.View
import com.alvinor.mypoem.activity.MainActivity

/**
 * 0 is the back icon, which closes the search list; 1 is the search icon, which opens it.
 */
class MainClickListener(val mainActivity: MainActivity, val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> mainActivity.closeDetailFragment()
            1 -> mainActivity.openDetailFragment()
        }
    }
}
