/*
 * Finds every view a section row may use, from both the header and plain layouts, once when the
 * row is created, so binding avoids repeated lookups. Views absent from the inflated layout leave
 * their fields null.
 */
package app.diet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.russianrecipes.R;

public class SectionViewHolder extends RecyclerView.ViewHolder{

    TextView title;
    TextView headText;
    View divider;
    LinearLayout rootView;
    /**
     * The adapter attaches click listeners to both cards on every bind; the "more" card's
     * visibility depends on the section.
     */
    CardView moreCard;
    CardView startPlanCard;
    ImageView topImage;
    TextView descriptionText;
    TextView quotesText;

    public SectionViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.mainSetTextView);
        // Found as a local only; the adapter looks up this list and goalsRV again each time it
        // binds a row.
        RecyclerView subSetRecyclerView = itemView.findViewById(R.id.subSetRecyclerView);
        divider = itemView.findViewById(R.id.mainSetView);
        rootView = itemView.findViewById(R.id.mainsetRootView);
        moreCard = itemView.findViewById(R.id.moreCardView);
        RecyclerView goalsRecyclerView = itemView.findViewById(R.id.goalsRV);
        startPlanCard = itemView.findViewById(R.id.startPlanCard);
        topImage = itemView.findViewById(R.id.dietTopImage);
        headText = itemView.findViewById(R.id.mainSetTextViewHead);
        descriptionText = itemView.findViewById(R.id.descriptionTextView);
        quotesText = itemView.findViewById(R.id.quotesText);
    }
}
