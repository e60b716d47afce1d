/*
 * Lists RecentTag entries in a RecyclerView, where each row shows the tag name and reports taps
 * through one listener that takes the tag, an action code and the row position. getItemViewType
 * returns TYPE_NORMAL for every position, so every row uses the tag layout. Each bind sets two
 * click targets that differ only in the action code they send. updateList swaps the backing list
 * and refreshes every row.
 */
package com.garvatia.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvatia.R
import com.garvatia.models.RecentTag

class RecentTagListAdapter(
    var listRecentTagData: ArrayList<RecentTag>,
    val mContext: Context,
    val listener: (recentTag: RecentTag,
                   actionType: Int, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = listRecentTagData.size

    override fun getItemViewType(position: Int): Int {

        return TYPE_NORMAL

    }

    companion object {
        const val TYPE_MESSAGE = 3
        const val TYPE_LOADING = 2
        const val TYPE_NORMAL = 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {


            is LoadingLayout -> holder.bind(
                listRecentTagData[position], mContext, listener
            )


            is DefaultViewHOlder -> {


                // The position given here is the one at bind time, and both click handlers below
                // capture it.
                holder.bind(
                    listRecentTagData[position], mContext, position, listener
                )
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when {

            viewType == TYPE_NORMAL -> {

                DefaultViewHOlder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.adapter_item_tag,
                        parent,
                        false
                    )
                )
            }

            else -> {
                LoadingLayout(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.loading_layout,
                        parent,
                        false
                    )
                )
            }
        }
    }

    inner class LoadingLayout(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        fun bind(
            recentTag: RecentTag,
            mContext: Context, listener: (RecentTag, Int, Int) -> Unit
        ) {


        }


    }

    inner class DefaultViewHOlder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        @SuppressLint("SetTextI18n")
        fun bind(
            recentTag: RecentTag, mContext: Context,
            position: Int, listener: (recentTag: RecentTag,
                                      actionType: Int, position: Int) -> Unit
        ) {

            itemView.findViewById<TextView>(R.id.tvTagName).text = recentTag.name



            // Tapping the delete area reports actionType 1. As a clickable child view it takes its
            // own tap, so the row handler below does not also run.
            itemView.findViewById<RelativeLayout>(R.id.clickDelete).setOnClickListener {

                listener(
                    recentTag,
                    1, position

                )
            }


            // Tapping anywhere else on the row reports actionType 0 with the same tag and
            // position.
            itemView.setOnClickListener {
                listener(
                    recentTag,
                    0, position

                )
            }


        }


    }

    /**
     * Assigns the caller's list without copying it. The full rebind that follows renews the
     * positions the click handlers captured, so they match the new list.
     */
    fun updateList(
        list: ArrayList<RecentTag>
    ) {

        this.listRecentTagData = list

        notifyDataSetChanged()
    }



}
