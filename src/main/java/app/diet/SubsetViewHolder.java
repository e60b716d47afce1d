package app.diet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.russianrecipes.R;

/**
 * Holds the views of subset and subset_end; both layouts must define every id looked up here.
 */
public class SubsetViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView,purchaseImageView;
    /**
     * Each value has two views, an overlay one and a bottom one, so either layout mode can show
     * it.
     */
    TextView nameText,calorieText,carbsText, calorieCardText,carbsCardText,cardNameText;
    CardView cardView;
    View purchaseBackground;
    LinearLayout cardData,bottomCardData;

    public SubsetViewHolder(View itemView) {
        super(itemView);
        imageView=(ImageView)itemView.findViewById(R.id.subImageView);
        purchaseImageView=(ImageView)itemView.findViewById(R.id.subPurchaseImageView);
        nameText=(TextView)itemView.findViewById(R.id.subImageNameText);
        cardView=(CardView)itemView.findViewById(R.id.subSetCardView);
        purchaseBackground=(View)itemView.findViewById(R.id.purchaseBackground);
        // subsetLince is found but not kept.
        LinearLayout subsetLince=(LinearLayout) itemView.findViewById(R.id.subsetLinearLayout);
        calorieText=(TextView)itemView.findViewById(R.id.calorieTextView);
        carbsText=(TextView)itemView.findViewById(R.id.carbsTextView);
        cardData=(LinearLayout)itemView.findViewById(R.id.subCardData);
        cardNameText=(TextView)itemView.findViewById(R.id.subImageCardNameText);
        calorieCardText=(TextView)itemView.findViewById(R.id.calorieCardTextView);
        carbsCardText=(TextView)itemView.findViewById(R.id.carbsCardTextView);
        bottomCardData=(LinearLayout)itemView.findViewById(R.id.bottomCardData);

    }
}
