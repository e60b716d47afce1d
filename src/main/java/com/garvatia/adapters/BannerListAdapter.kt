/*
 * Shows a list of Banner items in a RecyclerView, with the row at position 0 getting its own start
 * layout and every later row the regular banner layout. getItemViewType picks the type from the
 * position, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder
 * reads the Banner at that position and hands it to the holder's bind. Each bound row reports a
 * tap through the constructor's listener. The list is shared state: updateList swaps it and asks
 * RecyclerView to rebind, and getItemCount reads its current size.
 */
package com.garvatia.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvatia.R
import com.garvatia.models.Banner

import java.util.ArrayList

/**
 * As the holders here call it, the listener gets the banner, a fixed 0, and the adapter position
 * of the tapped row.
 */
class BannerListAdapter(
    var listBannerData: ArrayList<Banner>,
    val mContext: Context,
    val listener: (Banner, Int, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_MESSAGE = 3
        const val TYPE_FIRST_ITEM = 0
    }

    override fun getItemCount(): Int {
        return listBannerData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is LoadingLayout -> {
                val banner: Banner = listBannerData[position]
                holder.bind(banner, mContext, listener)
            }
            is DefaultViewHOlder -> {
                val banner: Banner = listBannerData[position]
                holder.bind(banner, mContext, position, listener)
            }

            is FirstViewHOlder -> {
                val banner: Banner = listBannerData[position]
                holder.bind(banner, mContext, position, listener)
            }
        }
    }

    /**
     * For example, with three banners, position 0 maps to TYPE_FIRST_ITEM (0) and positions 1 and
     * 2 map to TYPE_NORMAL (1), so only the first row uses the start layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_FIRST_ITEM
            else->TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FIRST_ITEM->{
                // return a new FirstViewHOlder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_banner_start, parent, false)
                FirstViewHOlder(view)
            }

            TYPE_NORMAL -> {
                // return a new DefaultViewHOlder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_banner, parent, false)
                DefaultViewHOlder(view)
            }

            else -> {
                //return a new LoadingLayout
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
                LoadingLayout(view)
            }
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, and notifyDataSetChanged makes RecyclerView
     * rebind every visible row, so the positions captured in click listeners are refreshed.
     */
    fun updateList(list: ArrayList<Banner>) {
        listBannerData = list
        notifyDataSetChanged()

    }


    inner class DefaultViewHOlder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(
            banner: Banner,
            mContext: Context,
            position: Int,
            listener: (Banner, Int, Int) -> Unit
        ) {

            itemView.findViewById<ImageView>(R.id.imageView).setImageResource(banner.imageId)
            itemView.findViewById<TextView>(R.id.tvHeading).text = banner.title
            // A new listener replaces the old one on each bind, so a recycled view reports the
            // banner it now shows, not the one it held before.
            itemView.setOnClickListener {
                listener(banner, 0, position)
            }
        }
    }


    inner class FirstViewHOlder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(
            banner: Banner,
            mContext: Context,
            position: Int,
            listener: (Banner, Int, Int) -> Unit
        ) {

            itemView.findViewById<ImageView>(R.id.imageView).setImageResource(banner.imageId)
            itemView.findViewById<TextView>(R.id.tvHeading).text = banner.title
            itemView.setOnClickListener {
                listener(banner, 0, position)
            }
        }
    }

    inner class LoadingLayout(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(banner: Banner, mContext: Context, listener: (Banner, Int, Int) -> Unit) {
        }
    }
}
