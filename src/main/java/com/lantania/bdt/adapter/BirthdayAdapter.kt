/*
 * Shows one card per BirthdayCustom in a horizontal strip, with name, birthday text and a head
 * icon chosen from the sex field, plus a send button that opens PostCardActivity with that entry.
 * Card width is fixed at inflation from the list size, so the list given to the constructor
 * decides the layout. BirthdayFragment builds a new adapter after each load instead of changing
 * this one.
 */
package com.lantania.bdt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantania.bdt.R
import com.lantania.bdt.activity.BaseActicity
import com.lantania.bdt.activity.PostCardActivity
import com.lantania.bdt.result.BirthdayCustom

class BirthdayAdapter(
        val context: Context?,
        val birthdays: List<BirthdayCustom>
) : RecyclerView.Adapter<BirthdayAdapter.BirthdayViewHolder>() {

    override fun onBindViewHolder(holder: BirthdayViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName)
                .text = birthdays[position].name

        holder.itemView.findViewById<TextView>(R.id.tvBirth)
                .text = birthdays[position].birthday

        // Only the two exact sex values match the boy and girl icons; any other value, including a
        // blank one, gets the generic head.
        when (birthdays[position].sex) {
            "男" -> holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.mipmap.icon_history_head_boy)
            "女" -> holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.mipmap.icon_history_head_girl)
            else -> holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.mipmap.icon_history_head)
        }

        holder.itemView.findViewById<Button>(R.id.btnSend)
                .setOnClickListener {
                    val intent = Intent(context, PostCardActivity::class.java)
                    // The whole entry goes along under the data key, and the type extra marks the
                    // intent as coming from the birthday list.
                    intent.putExtra("data", birthdays[position])
                    intent.putExtra("type", "birthday")
                    (context as BaseActicity?)?.startActivityWithAnim(intent)
                }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BirthdayViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_birthday, parent, false)
        // One card spans the parent, two split it in half, and three or more take a third each so
        // exactly three fit; with a 1080 px parent that is 1080, 540 or 360 px.
        if (birthdays.size == 1) {
            view.layoutParams.width = parent.width
        } else if (birthdays.size == 2) {
            view.layoutParams.width = parent.width / 2
        } else {
            view.layoutParams.width = parent.width / 3
        }
        return BirthdayViewHolder(view)
    }

    override fun getItemCount(): Int {
        return birthdays.size
    }

    class BirthdayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
