/*
 * Turns a list of StoryItem into story_item rows and starts StoriesActivity with the tapped
 * story's id. Each holder looks up its three views once, and onBindViewHolder refills them for
 * every position. Recycled rows keep their previous state, so anything a bind sets conditionally
 * must also be reset on the other branch.
 */
package stories;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Blogs.stories.StoriesActivity;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The stories strip on the article screen: a round icon in the story's ring colour, its corner badge and its
 * name. A tap plays the story in StoriesActivity, which loads it by the id passed as "dietData".
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    Context context;
    /**
     * Held by reference. The adapter is not told when the list changes, so whoever changes it must
     * call the notify methods.
     */
    ArrayList<StoryItem> stories;

    public StoryAdapter(Context context, ArrayList<StoryItem> stories) {
        this.context = context;
        this.stories = stories;
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself, while the parent still supplies
        // the layout params.
        return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.story_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        final StoryItem story = stories.get(position);
        holder.nameView.setText(story.getName());
        try {
            // parseColor throws on a malformed or missing colour. The exception is printed, and
            // the ring keeps whatever colour the recycled view last had.
            holder.iconView.setBorderColor(Color.parseColor(story.getBorderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(context).load(story.getIconUrl()).placeholder(R.drawable.tile_default_diet).into(holder.iconView);
            // A null or empty badge address hides the badge. The VISIBLE in the other branch is
            // needed because a recycled row may have been hidden before.
            if (story.getCornerImageUrl() == null || story.getCornerImageUrl().equals("")) {
                holder.cornerView.setVisibility(View.GONE);
            } else {
                holder.cornerView.setVisibility(View.VISIBLE);
                Glide.with(context).load(story.getCornerImageUrl()).into(holder.cornerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures this position's story and is replaced on every rebind, so a tap
        // opens the story currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoriesActivity.class);
                intent.putExtra("dietData", story.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iconView;
        ImageView cornerView;
        TextView nameView;

        StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.storyIconView);
            cornerView = itemView.findViewById(R.id.storyCornerView);
            nameView = itemView.findViewById(R.id.storyName);
        }
    }
}
