/*
 * Opens a WebView with JavaScript enabled and loads the URL found in the intent extra that urlTag
 * names; a subclass changes only the layout and the extra's name.
 */
package dradafen.zcgjandroid

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the contract page at the "urlStrTag" extra that ContractMethodChannel passes.
 */
open class ContractActivity : Activity() {

    protected open val layout = R.layout.activity_contract
    protected open val urlTag = "urlStrTag"

    /**
     * The open fields are read here, after construction, so a subclass's overrides are the values
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        // Links open in this WebView, not in a browser.
        webView.webViewClient = WebViewClient()
        // With no such extra the WebView loads nothing.
        intent.getStringExtra(urlTag)?.let { webView.loadUrl(it) }
    }
}
