/*
 * Lists ventilation mode topics in a grid. onCreate loads a banner, attaches adapter_class over
 * the activity's list and then fills that list through loadticketdetails. Because the adapter
 * keeps the same ArrayList reference, the entries added afterwards are the ones the grid draws.
 * Tapping a cell starts web with the entry's page number under "key".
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

class modes : AppCompatActivity() {
    /**
     * Kept as a field so the adapter created in onCreate stays reachable from the activity.
     */
    var adapter: adapter_class? = null
    var list: ArrayList<ticket_details> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modes)

        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000/0000000000")
        val mAdView = findViewById<AdView>(R.id.adView3)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        adapter = adapter_class(list, this)

        val grid = findViewById<GridView>(R.id.grid_modes)
        grid.adapter = adapter
        loadticketdetails()
    }

    /**
     * The order of the adds is the display order. Page numbers are not sequential: the HF entry
     * carries 99, and Adjust Alarms carries 10 after the Graphics entry's 11.
     */
    fun loadticketdetails() {
        list.add(ticket_details(" Introduction  ", 3))
        list.add(ticket_details(" Mandatory Modes", 4))
        list.add(ticket_details(" Triggered Modes ", 5))
        list.add(ticket_details("Hybrid Modes ", 6))
        list.add(ticket_details("ALL Modes Tables", 7))
        list.add(ticket_details("New Modes of ventilation part 1", 8))
        list.add(ticket_details(" New Modes of ventilation part 2", 9))
        list.add(ticket_details(" New Modes of ventilation(HF)", 99))
        list.add(ticket_details("Ventilator Graphics course", 11))
        list.add(ticket_details("Adjust Alarms", 10))

    }


    /**
     * Serves ticket_details items to the grid by position. The activity is passed as context so
     * row clicks can start web from it.
     */
    class adapter_class(var list: ArrayList<ticket_details>, context: Context) //store context of main activity for later use
        : BaseAdapter() {
        var context: Context? = context

        // Inflates a ticket row; tapping it opens the web page stored in the entry
        @SuppressLint("ViewHolder", "InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // convertView is never reused; every call inflates a fresh ticket layout with no
            // parent, which is what the suppressed lint warnings refer to. The name must be
            // non-null or the !! throws.
            val ticketView: View
            val ticket = list[position]
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            ticketView = inflater.inflate(R.layout.ticket, null)
            val view = ticketView.findViewById<TextView>(R.id.t1)
            view.text = ticket.name!!

            // The same click action is set on the row container and on its text, so a tap on
            // either opens the entry.
            ticketView.findViewById<LinearLayout>(R.id.l1).setOnClickListener {

                val intent = Intent(context, web::class.java)
                intent.putExtra("key", ticket.page)
                context!!.startActivity(intent)

            }

            ticketView.findViewById<TextView>(R.id.t1).setOnClickListener {

                val intent = Intent(context, web::class.java)
                intent.putExtra("key", ticket.page)
                context!!.startActivity(intent)
            }
            return ticketView
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        /**
         * Ids are just positions, so they are not stable across list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return list.size
        }
    }

}
