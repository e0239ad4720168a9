/*
 * Shows a bundled HTML page picked by an integer extra, under a banner ad, and lets the options
 * menu change the page's text size. onCreate sets up and loads the ad, then reads the extra,
 * configures the WebView and loads the matching asset file. Each menu handler looks the same
 * WebView up again and shifts its text zoom by 10 percent.
 */
package quareza.mechanicalventilationadvanced

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class web : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)




        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000/0000000000")

        val mAdView = findViewById<AdView>(R.id.adView11)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)



        // the extras carry the number of the asset page to show
        val bundle = intent.extras

        // Without extras nothing is loaded and the WebView stays blank.
        if (bundle != null) {

            // getInt gives 0 when the key is absent, so such extras load 0.html.
            val key = bundle.getInt("key")





            val myWebView: WebView = findViewById(R.id.webview)
            val webSettings: WebSettings = myWebView.getSettings()
            // This and the settings below act on the same WebView, found twice by the same id.
            webSettings.textSize = WebSettings.TextSize.SMALLEST


            //загрузка веб вью
            val webView = findViewById<WebView>(R.id.webview)
            val settings = webView.settings
            settings.builtInZoomControls = true
            settings.javaScriptEnabled = true
            webView.isScrollbarFadingEnabled = false
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // With a plain WebViewClient set, links open inside this view instead of an outside
            // browser.
            webView.webViewClient = WebViewClient()
            webView.settings.loadWithOverviewMode = true
            // Wide viewport plus overview mode fits the page's width to the screen.
            webView.settings.useWideViewPort = true

            webView.loadUrl("file:///android_asset/$key.html")
        }


    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }


    override fun onPause() {
        super.onPause()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {


        menuInflater.inflate(R.menu.main_menu2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        when (item?.itemId) {
            R.id.zoomout -> {
                val webView = findViewById<WebView>(R.id.webview)
                val mysettings = webView.settings
                // Text zoom is a percentage, so from the default 100 one selection gives 90.
                mysettings.setTextZoom(mysettings.getTextZoom() - 10)
            }

        }
        when (item?.itemId) {
            R.id.zoomin -> {
                val webView = findViewById<WebView>(R.id.webview)
                val mysettings = webView.settings
                // From 100, one selection gives 110.
                mysettings.setTextZoom(mysettings.getTextZoom() + 10)
            }

        }
        // The superclass result is returned even after a zoom item was handled.
        return super.onOptionsItemSelected(item)
    }

}
