/*
 * Shows a web page given by the "url" extra under the title from the "title" extra, with a back
 * button handled by BackClickListener. The WebViewClient loads every followed link inside this
 * same WebView. onDestroy detaches the view from its parent and destroys it.
 */
package com.alvinor.mypoem.activity

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvinor.mypoem.R
import navigation.BackClickListener

class UserAgreementActivity: FragmentActivity() {
    private lateinit var webView: WebView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        val backButton: ImageView = findViewById(R.id.iv_set_back)
        backButton.setOnClickListener(BackClickListener(this))
        val title: String? = getIntent().getStringExtra("title")
        val titleView: TextView = findViewById(R.id.tv_set_title)
        titleView.setText(title)

        webView = findViewById(R.id.webView)

        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setTextZoom(100) // 文本缩放，100表示为正常
        // Access to the local file system is turned off, so file URLs from storage do not load
        // here.
        webView.getSettings().setAllowFileAccess(false)
        webView.setWebViewClient(object: WebViewClient() {
            // Loading the URL and returning true keeps every link inside this WebView.
            public override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        })

        val url: String? = getIntent().getStringExtra("url")
        // With no url extra nothing is loaded and the page stays blank.
        if(url != null) {
            webView.loadUrl(url)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The view is taken out of its parent before destroy so the layout no longer holds a
        // destroyed WebView.
        val parent: ViewGroup = webView.getParent() as ViewGroup
        parent.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
