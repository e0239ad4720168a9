/*
 * Main menu screen that loads a banner ad and then routes taps to other screens. Most of them go
 * to web with an integer under "key", while basics, modes, nonInvasive and Register open without
 * extras. The options menu from menu_main offers sharing a store link and rating the app, each
 * handled in its own when block that ignores other ids. Pressing back asks for confirmation in a
 * dialog; on yes an interstitial is requested and the task's activities are closed.
 */
package quareza.mechanicalventilationadvanced

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import quareza.mechanicalventilationadvanced.socaity.Register

class login : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000/0000000000")
        val mAdView = findViewById<AdView>(R.id.adView1)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    /**
     * Inflating into the passed menu and returning super's result is what lets the system show the
     * share and rate items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {


        // A null item skips both blocks and falls through to super. Share and rate are checked in
        // two separate when statements, so an id matches at most one of them.
        if (item != null) {
            when (item.itemId) {
                R.id.share -> {
                    val text =
                        "https://play.google.com/store/apps/details?id=" +
                                "quareza.mechanicalventilationadvanced" + " "


                    val subject = "this is special medical app "



                    // A plain-text SEND intent carries the subject and the store link, and
                    // createChooser lets the user pick the target app. Any exception while
                    // starting it shows a toast instead.
                    try {
                        val shareIntent = Intent("android.intent.action.SEND")
                        shareIntent.putExtra(
                            "android.intent.extra.SUBJECT",
                            subject
                        )
                        shareIntent.putExtra(
                            "android.intent.extra.TEXT",
                            text
                        )
                        shareIntent.type = "text/plain"
                        startActivity(Intent.createChooser(shareIntent, " Thanks for sharing"))
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            "sory your phone dont have suitable app for sharing",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }
                else -> {
                }
            }
        }

        if (item != null) {
            when (item.itemId) {
                R.id.rate -> {

                    // The market scheme is tried first so an installed store app opens. If
                    // starting it throws, the same package id is retried as an http store URL,
                    // which a browser can open.
                    val appPackageName = packageName // getPackageName() from Context or Activity object
                    try {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    } catch (e: Exception) {

                        startActivity(

                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)
                            )
                        )
                    }

                }
                else -> {
                }
            }
        }

        // Both handled and unhandled items end here, so the return value always comes from super.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Each handler below takes a View so it matches the signature of a layout onClick callback.
     * The web-bound ones only differ in the integer they put under "key".
     */
    fun basics(view: View) {
        val intent = Intent(this@login, basics::class.java)
        startActivity(intent)
    }

    fun modes(view: View) {
        val intent = Intent(this@login, modes::class.java)
        startActivity(intent)
    }

    fun complications(view: View) {


        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 600)
        startActivity(intent)
    }

    fun non(view: View) {
        val intent = Intent(this@login, nonInvasive::class.java)
        startActivity(intent)
    }

    fun cpap(view: View) {
        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 200)
        startActivity(intent)
    }

    fun cases(view: View) {

        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 400)
        startActivity(intent)
    }

    fun Refrences(view: View) {
        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 100)
        startActivity(intent)
    }

    fun gentle(view: View) {
        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 30)
        startActivity(intent)
    }

    fun gas(view: View) {
        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 88)
        startActivity(intent)
    }

    fun revigion(view: View) {
        val intent = Intent(this@login, web::class.java)
        intent.putExtra("key", 300)
        startActivity(intent)
    }
    /**
     * Register comes from the socaity package and gets no extras.
     */
    fun socity(view: View) {
        val intent = Intent(this@login, Register::class.java)
        startActivity(intent)
    }

    /**
     * finishAffinity, called on yes, needs API 16, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override  fun onBackPressed() {
        val BackAlertDialog: AlertDialog
        val BackAlertDialogBuilder = AlertDialog.Builder(this)
        BackAlertDialogBuilder.setTitle("exit")
        // On yes, an interstitial for the bigbanar unit is requested. Its listener shows the ad
        // only once it has loaded and finishes this activity when the ad is closed.
        BackAlertDialogBuilder.setPositiveButton("yes") { _, _ ->

            val interstitialAd = InterstitialAd(this@login)
            interstitialAd.adUnitId = getString(R.string.bigbanar)
            val adRequest = AdRequest.Builder().build()
            interstitialAd.loadAd(adRequest)
            interstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    finish()
                }
            }

            // finishAffinity runs right after the load request, without waiting for the ad
            // listener, and closes this activity and those below it in the same task.
            this@login.finishAffinity()
        }

        // No just dismisses the dialog and keeps the screen.
        BackAlertDialogBuilder.setNegativeButton("no"
        ) { dialog, _ -> dialog.cancel() }

        BackAlertDialogBuilder.setMessage("are you need exit ?")
        BackAlertDialog = BackAlertDialogBuilder.create()
        BackAlertDialog.show()

    }

}
