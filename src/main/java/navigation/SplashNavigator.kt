/*
 * When run, it starts MainActivity and finishes the current activity, so Back does not return to
 * it.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.alvinor.mypoem.activity.MainActivity

class SplashNavigator(val activity: Activity) : Runnable {
    override fun run() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
