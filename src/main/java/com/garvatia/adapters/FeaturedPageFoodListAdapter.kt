/*
 * Feeds a horizontal RecyclerView of FoodC items. getItemViewType returns TYPE_NORMAL for every
 * position, so onCreateViewHolder inflates a single-food card for each row, and onBindViewHolder
 * hands each item and its position to DefaultViewHOlder.bind. Binding sets margins that depend on
 * where the card sits, the name in two casings and a thumbnail loaded through AppUtils, then sets
 * a click handler that plays a pulse before calling the listener. updateList swaps the backing
 * list and refreshes every row, and listFoodData's size at bind time decides which item counts as
 * last.
 */
package com.garvatia.adapters

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garvatia.R
import com.garvatia.models.FoodC
import com.garvatia.utils.AppPref
import com.garvatia.utils.AppUtils
import com.garvatia.utils.getDensityPixel
import java.util.Locale

class FeaturedPageFoodListAdapter(
    var listFoodData: ArrayList<FoodC>,
    val mContext: Context,
    val listener: (FoodC, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row count follows whichever list updateList last assigned.
     */
    override fun getItemCount(): Int = listFoodData.size

    override fun getItemViewType(position: Int): Int {

        return TYPE_NORMAL

    }

    /**
     * View-type codes; getItemViewType only returns TYPE_NORMAL, and onCreateViewHolder maps any
     * other code to the loading layout.
     */
    companion object {
        const val TYPE_MESSAGE = 3
        const val TYPE_LOADING = 2
        const val TYPE_NORMAL = 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than the view type; a holder of neither class is
        // left unbound.
        when (holder) {


            is LoadingLayout -> holder.bind(
                listFoodData[position], mContext, listener
            )


            is DefaultViewHOlder -> {


                holder.bind(
                    listFoodData[position],
                    position,
                    mContext, listener
                )
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when {

            viewType == TYPE_NORMAL -> {

                DefaultViewHOlder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.adapter_item_single_food,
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
            foodC: FoodC,
            mContext: Context, listener: (FoodC, Int) -> Unit
        ) {


        }


    }

    inner class DefaultViewHOlder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        @SuppressLint("SetTextI18n")
        fun bind(
            foodC: FoodC,
            position: Int,

            mContext: Context,
            listener: (foodC: FoodC,
                       index: Int) -> Unit
        ) {

            val allPrefs = AppPref(itemView.context!!)
            val utils = AppUtils(itemView.context!!)

            // New params on every bind, so a recycled card does not keep the margins from its
            // previous position.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val paramBottomNav: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )


            // With five items, position 0 gets 15 on the left only, position 4 gets 20 on both
            // sides, and positions 1 to 3 get 20 on the left, each passed through getDensityPixel.
            // A one-item list matches the 0 branch first, so its card gets no right margin.
            when (position) {
                //first item of the horizontal recyclerview
                0 -> params.setMargins(15.getDensityPixel(itemView.context!!), 0, 0, 0)

                //last item of the horizontal recyclerview
                listFoodData.size - 1 -> {
                    params.setMargins(
                        20.getDensityPixel(itemView.context!!), 0,
                        20.getDensityPixel(itemView.context!!), 0
                    )
                }

                //middle item of the horizontal recyclerview
                else -> {
                    params.setMargins(20.getDensityPixel(itemView.context!!), 0, 0, 0)
                }

            }

            itemView.findViewById<RelativeLayout>(R.id.mainLayoutCard).layoutParams = params

            itemView.findViewById<TextView>(R.id.tvFoodName).text = foodC.name
            // The header shows the name uppercased in the device locale; a null name makes !!
            // throw here.
            itemView.findViewById<TextView>(R.id.tvTitleName).text = foodC.name!!.uppercase(Locale.getDefault())
            // A null images value makes !! throw; that or any exception from showImage is caught,
            // so the bind still finishes and the click handler below is still set.
            try {
                val images = foodC.images!!
                utils.showImage( images, itemView.findViewById<ImageView>(R.id.imageThumb),
                    itemView.context)
            } catch (e: Exception) {

            }



            // The listener is called only from onAnimationEnd, so it runs after the 300 ms pulse,
            // and it passes 0 as the index rather than this row's position.
            itemView.setOnClickListener {

                YoYo.with(Techniques.Pulse)
                    .duration(300)
                    .withListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {

                            listener(
                                foodC,
                                0
                            )

                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    }).playOn(itemView)


            }

        }


    }


    fun showLoading(isShow: Boolean) {


    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and notifyDataSetChanged rebinds
     * every row so margins and the last-item check use the new size.
     */
    fun updateList(
        list: ArrayList<FoodC>
    ) {

        this.listFoodData = list

        notifyDataSetChanged()
    }
}
