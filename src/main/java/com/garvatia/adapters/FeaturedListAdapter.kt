/*
 * Shows featured ReCategory items in a RecyclerView, each row with the category's image resource
 * and its name. Every position is TYPE_NORMAL, so onCreateViewHolder inflates the featured layout
 * into a DefaultViewHOlder, and onBindViewHolder hands it the ReCategory at that position. A tap
 * calls the constructor's listener at once with the category and 0, with no animation. updateList
 * swaps the backing list and asks RecyclerView to rebind.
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
import com.garvatia.models.ReCategory

import java.util.ArrayList

class FeaturedListAdapter(
    var listReCategory: ArrayList<ReCategory>,
    val mContext: Context,
    val listener: (ReCategory, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }


    override fun getItemCount(): Int {
        return listReCategory.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is LoadingLayout -> {
                val reCategory: ReCategory = listReCategory[position]
                holder.bind(reCategory, mContext, listener)
            }
            is DefaultViewHOlder -> {
                val reCategory: ReCategory = listReCategory[position]
                holder.bind(reCategory, mContext, listener)
            }
        }
    }

    /**
     * Only an else branch exists, so every position maps to TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            else -> TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NORMAL -> {
                // return a new DefaultViewHOlder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_featured, parent, false)
                return DefaultViewHOlder(view)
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
     * The list is stored by reference, not copied, and notifyDataSetChanged rebinds every visible
     * row and refreshes getItemCount.
     */
    fun updateList(list: ArrayList<ReCategory>) {
        listReCategory = list
        notifyDataSetChanged()

    }


    inner class DefaultViewHOlder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(
            reCategory: ReCategory,
            mContext: Context,
            listener: (ReCategory, Int) -> Unit
        ) {

            // imageId is used as a drawable resource id, so it must name a resource the app
            // contains, or setImageResource cannot load it.
            itemView.findViewById<ImageView>(R.id.imgFeaturedImage).setImageResource(reCategory.imageId)
            itemView.findViewById<TextView>(R.id.tvText).text = reCategory.name
            // Set again on each bind so that a recycled row reports the category it now displays.
            itemView.setOnClickListener {
                listener(reCategory, 0)
            }
        }
    }


    inner class LoadingLayout(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(reCategory: ReCategory, mContext: Context, listener: (ReCategory, Int) -> Unit) {
        }
    }
}
