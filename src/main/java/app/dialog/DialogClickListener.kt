/*
 * Handles clicks on ContactDialog's buttons, choosing its behaviour from the action code fixed at
 * construction.
 */
package app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

class DialogClickListener(val dialog: ContactDialog, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // action 0 copies the contact address; any other action only closes the dialog
        when (action) {
            0 -> {
                val clipboard = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", "feedback@mail.example")
                // Assigning primaryClip replaces whatever the clipboard held. The long toast
                // confirms the copy before the dialog closes.
                clipboard.primaryClip = clipData
                Toast.makeText(dialog.context, "复制成功", Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
