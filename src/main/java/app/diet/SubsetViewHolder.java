/*
 * Holds the views of one recipe card, looked up once by id so adapters can write to them directly
 * on every bind.
 */
package app.diet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.russianrecipes.R;

public class SubsetViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView,purchaseImageView;
    /**
     * Each text exists twice, once per info panel, so adapters write both and whichever panel is
     * visible shows it.
     */
    TextView nameText,calorieText,carbsText, calorieCardText,carbsCardText,cardNameText;
    CardView cardView;
    View purchaseBackground;
    /**
     * The two info panels; the adapters make one visible and hide the other depending on their
     * mode.
     */
    LinearLayout cardData,bottomCardData;

    /**
     * Every field comes from findViewById on the inflated row, so a layout without one of these
     * ids leaves that field null.
     */
    public SubsetViewHolder(View itemView) {
        super(itemView);
        imageView=itemView.findViewById(R.id.subImageView);
        purchaseImageView=itemView.findViewById(R.id.subPurchaseImageView);
        nameText=itemView.findViewById(R.id.subImageNameText);
        cardView=itemView.findViewById(R.id.subSetCardView);
        purchaseBackground=itemView.findViewById(R.id.purchaseBackground);
        // subsetLayout is found but not kept.
        LinearLayout subsetLayout=itemView.findViewById(R.id.subsetLinearLayout);
        calorieText=itemView.findViewById(R.id.calorieTextView);
        carbsText=itemView.findViewById(R.id.carbsTextView);
        cardData=itemView.findViewById(R.id.subCardData);
        cardNameText=itemView.findViewById(R.id.subImageCardNameText);
        calorieCardText=itemView.findViewById(R.id.calorieCardTextView);
        carbsCardText=itemView.findViewById(R.id.carbsCardTextView);
        bottomCardData=itemView.findViewById(R.id.bottomCardData);

    }
}
