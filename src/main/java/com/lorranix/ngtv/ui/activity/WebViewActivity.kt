/*
 * Shows a WebView that loads the "url" intent extra on every resume and keeps link navigation
 * inside the WebView. Back steps through the WebView's history before it closes the activity.
 */
package com.lorranix.ngtv.ui.activity

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import tv.hls.omegatv.boy.R

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<WebView>(R.id.web_view).webViewClient = WebClient()
    }

    override fun onResume() {
        super.onResume()
        // Loading here instead of in onCreate reloads the extra's URL each time the activity
        // returns to the foreground.
        loadUrlFromIntent()
    }

    private fun loadUrlFromIntent() {
        if (intent != null && intent.hasExtra("url")) {
            val url = intent.getStringExtra("url")
            url?.let { openUrl(it) }
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun openUrl(url: String) {
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    private inner class WebClient : WebViewClient() {
        /**
         * The client loads the URL itself and returns true, so each clicked link opens in this
         * WebView rather than being handed to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    companion object {
    }
}
