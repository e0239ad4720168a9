/*
 * Shows a banner ad and three tappable rows. Each row starts web with a different integer under
 * the extra "key", so the row tapped decides which number web receives.
 */
package quareza.mechanicalventilationadvanced

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class basics : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basics)


        // The ad SDK is initialized before the banner request is built and loaded into adView2.
        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000/0000000000")
        val mAdView = findViewById<AdView>(R.id.adView2)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val part1 = findViewById<LinearLayout>(R.id.l1)
        val part2 = findViewById<LinearLayout>(R.id.l2)
        val part3 = findViewById<LinearLayout>(R.id.l3)

        // Rows l1, l2 and l3 send 1, 2 and 101 respectively, and a new Intent is built on every
        // tap.
        part1.setOnClickListener {

            val intent = Intent(this@basics, web::class.java)
            intent.putExtra("key", 1)
            startActivity(intent)
        }
        part2.setOnClickListener {
            val intent = Intent(this@basics, web::class.java)
            intent.putExtra("key", 2)
            startActivity(intent)
        }

        part3.setOnClickListener {
            val intent = Intent(this@basics, web::class.java)
            intent.putExtra("key", 101)
            startActivity(intent)
        }

    }
}
