/*
 * Shows ReCategory items as tag rows in a RecyclerView, each displaying the category name. Every
 * position gets TYPE_NORMAL, so onCreateViewHolder inflates the tag layout into a
 * DefaultViewHOlder, and onBindViewHolder passes the ReCategory at that position to its bind. A
 * tap first plays a short pulse animation on the row and only then calls the constructor's
 * listener with the category and 0. updateList replaces the backing list and asks RecyclerView to
 * rebind all rows.
 */
package com.garvatia.adapters

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garvatia.R
import com.garvatia.models.ReCategory

import java.util.ArrayList

class BlueTagListAdapter(
    var listTagsData: ArrayList<ReCategory>,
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
        return listTagsData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is LoadingLayout -> {
                val reCategory: ReCategory = listTagsData[position]
                holder.bind(reCategory, mContext, listener)
            }
            is DefaultViewHOlder -> {
                val reCategory: ReCategory = listTagsData[position]
                holder.bind(reCategory, mContext, listener)
            }
        }
    }

    /**
     * The when has only an else branch, so every position, including 0, returns TYPE_NORMAL.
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
                    .inflate(R.layout.adapter_item_tag_blue, parent, false)
                // The explicit return leaves the function at once with the new holder, so the
                // value of the when is not used on this path.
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
     * Stores the given list itself rather than a copy, and notifyDataSetChanged then rebinds every
     * visible row from it.
     */
    fun updateList(list: ArrayList<ReCategory>) {
        listTagsData = list
        notifyDataSetChanged()

    }


    inner class DefaultViewHOlder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(
            reCategory: ReCategory,
            mContext: Context,
            listener: (ReCategory, Int) -> Unit
        ) {

            itemView.findViewById<TextView>(R.id.tvTagName).text = reCategory.name
            // The click listener is replaced on each bind, so a recycled row animates and reports
            // the category it currently shows.
            itemView.setOnClickListener {
                // the listener fires once the pulse animation has finished
                val animationListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                    // On the Android animator, onAnimationEnd also follows a cancelled animation,
                    // so the listener is called in that case too.
                    override fun onAnimationEnd(animation: Animator?) {
                        listener(reCategory, 0)
                    }
                    override fun onAnimationCancel(animation: Animator?) {

                    }
                    override fun onAnimationStart(animation: Animator?) {

                    }
                }

                // Pulse plays on the whole row for 300 milliseconds, so the listener runs about
                // 300 ms after the tap rather than at once.
                YoYo.with(Techniques.Pulse)
                    .duration(300)
                    .withListener(animationListener)
                    .playOn(itemView)
            }
        }
    }


    inner class LoadingLayout(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(reCategory: ReCategory, mContext: Context, listener: (ReCategory, Int) -> Unit) {
        }
    }
}
