/*
 * Shows a full-screen contact dialog built from the shared feedback layout. Its first two buttons
 * go to DialogClickListener with action codes 0 and 1, and its third button is hidden. onCreate
 * sizes the window. show lays out the system bars and keeps the dialog unfocusable until it is on
 * screen.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alvinor.mypoem.R

class ContactDialog(activity: Activity) : Dialog(activity, R.style.Dialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_dialog)
        if (window != null) {
            // fill the screen without decor padding
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = params
            // Clearing the decor padding lets the MATCH_PARENT content reach the window edges.
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        }
        // Code 0 copies the contact address and then closes the dialog. Code 1 only closes it.
        findViewById<TextView>(R.id.btn1).setOnClickListener(
            DialogClickListener(
                this@ContactDialog,
                0
            )
        )
        findViewById<TextView>(R.id.btn2).setOnClickListener(
            DialogClickListener(
                this@ContactDialog,
                1
            )
        )
        // PrivacyDialog uses all three buttons of the shared layout. GONE removes this one from
        // the layout instead of only hiding it.
        findViewById<TextView>(R.id.btn3).visibility = View.GONE
    }

    override fun show() {
        if (window != null) {
            // The window is not focusable while super.show adds it, so the immersive flags set on
            // the decor view take effect before the dialog can take focus. Clearing the flag
            // afterwards lets the dialog receive key input again.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
            super.show()
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } else {
            super.show()
        }
    }
}
