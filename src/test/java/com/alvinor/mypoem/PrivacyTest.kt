/*
 * Starts MainActivity as on a first run and checks the privacy dialog it shows, then each of its
 * three buttons: btn1 opens the policy page, btn2 finishes the activity without storing consent,
 * and btn3 stores PRIVACY_READ and hides the dialog.
 */
package com.alvinor.mypoem

import android.app.Dialog
import android.view.View
import app.data.AppPrefs
import app.dialog.PrivacyDialog
import com.alvinor.mypoem.activity.MainActivity
import com.alvinor.mypoem.activity.UserAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The privacy dialog of a first start and its three buttons. */
@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    private lateinit var main: MainActivity
    private lateinit var dialog: Dialog

    @Before
    fun setUp() {
        resetApp()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // getLatestDialog gives the last dialog shown, which setUp requires to be an open
        // PrivacyDialog.
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PrivacyDialog && dialog.isShowing)
    }

    @Test
    fun agreeStoresTheFlagSoNoLaterStartAsks() {
        dialog.findViewById<View>(R.id.btn3).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(AppPrefs.prefs.getBoolean("PRIVACY_READ", false))
        // Clearing only initialized while the stored flag stays is like a new start; a count still
        // at 1 means no second dialog was shown.
        App.initialized = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun disagreeLeaves() {
        dialog.findViewById<View>(R.id.btn2).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
        assertFalse(AppPrefs.prefs.getBoolean("PRIVACY_READ", false))
    }

    @Test
    fun viewOpensThePolicyPage() {
        dialog.findViewById<View>(R.id.btn1).performClick()
        // The intent is read from main's shadow because the listener starts the page from the
        // dialog's activity.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(UserAgreementActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///android_asset/user-privacy.html", intent.getStringExtra("url"))
        assertEquals("隐私政策", intent.getStringExtra("title"))
    }
}
