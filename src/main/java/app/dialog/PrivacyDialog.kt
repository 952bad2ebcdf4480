/*
 * Shows a full-screen privacy notice that reuses ContactDialog's layout. onCreate replaces the
 * layout's title and message text and labels all three buttons. Each button gets a
 * PrivacyClickListener with its own code from 0 to 2. show follows the same focus-and-immersive
 * sequence as ContactDialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.alvinor.mypoem.R

class PrivacyDialog(var activity: Activity) : Dialog(activity, R.style.Dialog) {

    val TAG = "FeedbackDialog"

    @SuppressLint("ApplySharedPref")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same layout ContactDialog uses, so the title and message views are
        // overwritten below instead of coming from the layout.
        setContentView(R.layout.feedback_dialog)
        val titleView = findViewById<TextView>(R.id.title)
        val mesView = findViewById<TextView>(R.id.mes)
        titleView.text = "温馨提示"
        mesView.text = "感谢您信任和使用诗词赏析。我们非常重视您的个人信息和隐私保护，请务必认真阅读并充分理解《隐私政策》。点击\"同意\"，即表示您已阅读并同意《隐私政策》条款，就可以使用我们提供的服务。"

        if (window != null) {
            // fill the screen without decor padding
            val params = window?.attributes
            // ViewGroup.LayoutParams.MATCH_PARENT is the same constant that ContactDialog reads
            // through WindowManager.LayoutParams.
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = params
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        }
        // The three buttons read "view privacy policy", "disagree" and "agree". Their codes are 0,
        // 1 and 2 in that order.
        val btn1 = findViewById<TextView>(R.id.btn1)
        btn1.text = "查看《隐私协议政策》"
        btn1.setOnClickListener(
            PrivacyClickListener(
                this@PrivacyDialog,
                0
            )
        )

        val btn2 = findViewById<TextView>(R.id.btn2)
        btn2.text = "不同意"
        btn2.setOnClickListener(
            PrivacyClickListener(
                this@PrivacyDialog,
                1
            )
        )

        // Unlike ContactDialog, this dialog keeps the third button visible and uses it for
        // agreement.
        val btn3 = findViewById<TextView>(R.id.btn3)

        btn3.text = "同意"
        btn3.setOnClickListener(
            PrivacyClickListener(
                this@PrivacyDialog,
                2
            )
        )
    }

    override fun show() {
        if (window != null) {
            // Focus is blocked only while super.show runs, so the immersive system-UI flags apply
            // before the dialog can take focus. Afterwards the flag is cleared so the dialog
            // accepts input.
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
