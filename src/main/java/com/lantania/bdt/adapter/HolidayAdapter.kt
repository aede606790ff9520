/*
 * The same card strip as BirthdayAdapter, but for Holiday entries: it shows the name and date, and
 * the send button opens PostCardActivity. Widths are set at inflation from the list size, as the
 * full, half or third of the parent.
 */
package com.lantania.bdt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantania.bdt.R
import com.lantania.bdt.activity.BaseActicity
import com.lantania.bdt.activity.PostCardActivity
import com.lantania.bdt.result.BirthdayCustom
import com.lantania.bdt.result.Holiday

class HolidayAdapter(
        val context: Context?,
        private val holidays: List<Holiday>
) : RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder>() {

    override fun onBindViewHolder(holder: HolidayViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvHolidayName)
                .text = holidays[position].name
        holder.itemView.findViewById<TextView>(R.id.tvHolidayDate)
                .text = holidays[position].date

        holder.itemView.findViewById<Button>(R.id.btn_send)
                .setOnClickListener {
                    val intent = Intent(context, PostCardActivity::class.java)
                    // A holiday has no person, so the data extra is a BirthdayCustom made of five
                    // empty strings; the extra keeps the same type on both paths, and the holiday
                    // type tells the two cases apart.
                    intent.putExtra("data", BirthdayCustom("", "", "", "", ""))
                    intent.putExtra("type", "holiday")
                    (context as BaseActicity?)?.startActivityWithAnim(intent)
                }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_holiday, parent, false)
        // Integer division drops remainders, so a 1000 px parent gives 333 px cards with one pixel
        // left over.
        if (holidays.size == 1) {
            view.layoutParams.width = parent.width
        } else if (holidays.size == 2) {
            view.layoutParams.width = parent.width / 2
        } else {
            view.layoutParams.width = parent.width / 3
        }

        return HolidayViewHolder(view)
    }

    override fun getItemCount(): Int {
        return holidays.size
    }

    class HolidayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
