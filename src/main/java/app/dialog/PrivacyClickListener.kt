/*
 * Carries out the privacy dialog's buttons: action 0 opens the bundled policy page in
 * UserAgreementActivity, 1 closes the dialog and its activity, and any other value records
 * consent.
 */
package app.dialog

import android.content.Intent
import android.view.View
import app.data.AppPrefs
import com.alvinor.mypoem.App
import com.alvinor.mypoem.activity.UserAgreementActivity

/**
 * PrivacyDialog passes 0 to view the policy, 1 to disagree and 2 to agree.
 */
class PrivacyClickListener(val dialog: PrivacyDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(dialog.activity, UserAgreementActivity::class.java)
                intent.putExtra("url", "file:///android_asset/user-privacy.html")
                intent.putExtra("title", "隐私政策")
                dialog.activity.startActivity(intent)
            }

            1 -> {
                dialog.dismiss()
                // Disagreeing also finishes the host activity and stores nothing, so a later start
                // shows the dialog again.
                dialog.activity.finish()
            }

            else -> {
                // commit writes the flag synchronously, so it is already stored when the dialog
                // closes and can be read back at once.
                AppPrefs.prefs.edit().putBoolean("PRIVACY_READ", true).commit()
                App.initialized = true
                dialog.dismiss()
            }
        }
    }
}
