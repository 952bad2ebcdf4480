/*
 * Finishes the given activity when the bound view is clicked.
 */
package navigation

import android.app.Activity
import android.view.View

class BackClickListener(val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
