/*
 * Opens the settings tab and taps its rows by label, checking what each one starts: a rating page
 * or market, a share chooser, the feedback dialog's copy action, and the two policy pages. tap
 * finds the row by its drawn text, taps it, and returns the next started intent from the
 * application's shadow; it is null when the row starts nothing, as for feedback, which opens a
 * dialog.
 */
package com.alvinor.mypoem

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import app.dialog.ContactDialog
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
import org.robolectric.shadows.ShadowToast

/** The settings tab's five rows, the feedback dialog and the policy pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = App.getInstance()
    private lateinit var list: ListView

    @Before
    fun setUp() {
        resetApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.radio_set).isChecked = true
        list = visibleList(main)
    }

    private fun tap(label: String): Intent? {
        tapRow(list, rows(list).indexOf(label))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun rateOpensTheWebPageWithoutAMarket() {
        // With no market app installed, rating falls back to a view intent on the web page.
        val intent = tap("求好评")!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.pgyer.com/YOUR_APP_KEY", intent.dataString)
    }

    @Test
    fun rateTargetsTheFirstInstalledMarket() {
        for (market in listOf("com.android.vending", "com.bbk.appstore")) {
            // Both markets are installed, com.android.vending first, yet the expected package is
            // com.bbk.appstore, so the app's own order decides, not the install order.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = market })
        }
        val intent = tap("求好评")!!
        assertEquals("com.bbk.appstore", intent.`package`)
        // The market link names the app's package id.
        assertEquals("market://details?id=com.example.mypoem", intent.dataString)
    }

    @Test
    fun shareCarriesTheLink() {
        val chooser = tap("分享给好友")!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent as its EXTRA_INTENT, and the link travels as that
        // intent's EXTRA_TEXT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.pgyer.com/YOUR_APP_KEY", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun feedbackCopiesTheAddress() {
        tap("意见反馈")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ContactDialog && dialog.isShowing)
        // btn1 must copy the address to the clipboard, show a toast and close the dialog.
        dialog.findViewById<View>(R.id.btn1).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("feedback@mail.example", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun policyRowsOpenTheirPages() {
        val pages = mapOf("隐私政策" to "user-privacy.html", "用户协议" to "user-agreement.html")
        for ((title, page) in pages) {
            val intent = tap(title)!!
            assertEquals(UserAgreementActivity::class.java.name, intent.component!!.className)
            val activity = Robolectric.buildActivity(UserAgreementActivity::class.java, intent).setup().get()
            // The screen title must be the row's label, which the started intent carries.
            assertEquals(title, activity.window.decorView.text(R.id.tv_set_title))
            val url = "file:///android_asset/$page"
            // lastLoadedUrl shows which asset page the WebView was asked to load.
            assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            activity.findViewById<View>(R.id.iv_set_back).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
