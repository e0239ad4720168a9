/*
 * Follows the same grid pattern as the modes screen, here for non-invasive classes. A banner ad
 * loads into adView4, an adapter wraps the list, and loadticketdetails then adds three classes
 * carrying pages 20, 21 and 22. The adapter is not kept in a field, so the GridView holds the only
 * reference to it. Each cell tap starts web with that cell's page under "key".
 */
package quareza.mechanicalventilationadvanced

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.util.ArrayList

class nonInvasive : AppCompatActivity() {
    var list: ArrayList<ticket_details> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_non_invasive)

        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000/0000000000")
        val mAdView = findViewById<AdView>(R.id.adView4)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val grid = findViewById<GridView>(R.id.grid_non)
        grid.adapter = adapter_class(list, this)
        loadticketdetails()
    }

    fun loadticketdetails() {
        list.add(ticket_details("class 1", 20))
        list.add(ticket_details("class 2", 21))
        list.add(ticket_details("class 3 ", 22))
    }


    /**
     * Duplicates the nested adapter in modes. getCount and getItem read the shared list directly,
     * so its size at layout time decides how many cells show.
     */
    class adapter_class(var list: ArrayList<ticket_details>, context: Context) : BaseAdapter() {
        var context: Context? = context

        // Inflates a ticket row; tapping it opens the web page stored in the entry
        @SuppressLint("ViewHolder", "InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call without a parent, and a null name would throw at
            // the !!.
            val ticketView: View
            val ticket = list[position]
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            ticketView = inflater.inflate(R.layout.ticket, null)
            val view = ticketView.findViewById<TextView>(R.id.t1)
            view.text = ticket.name!!

            // Both the container l1 and the label t1 get the same listener, so either one starts
            // web with the entry's page.
            ticketView.findViewById<LinearLayout>(R.id.l1).setOnClickListener {
                val intent = Intent(context, web::class.java)
                intent.putExtra("key", ticket.page)
                context!!.startActivity(intent)
            }

            ticketView.findViewById<TextView>(R.id.t1).setOnClickListener{
                val intent = Intent(context, web::class.java)
                intent.putExtra("key", ticket.page)
                context!!.startActivity(intent)
            }
            return ticketView
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
