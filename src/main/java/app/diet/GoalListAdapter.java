/*
 * Shows goal strings in a RecyclerView, one goal_data row per string with the text in
 * goalTextView, and lists no more than the first five goals.
 */
package app.diet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

public class GoalListAdapter extends RecyclerView.Adapter<GoalListAdapter.GoalViewHolder> {
    Context context;
    ArrayList<String> goals;
    View currentView;

    public GoalListAdapter(Context context, ArrayList<String> goals) {
        this.context = context;
        this.goals = goals;
    }

    @Override
    public void onBindViewHolder(GoalViewHolder holder, final int position) {
        holder.goalText.setText(goals.get(position));
    }

    @Override
    public GoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            currentView = LayoutInflater.from(context).inflate(R.layout.goal_data, parent, false);

        return new GoalViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five: 8 goals give 5 rows, 3 goals give 3 rows, and an empty list
        // gives 0. onBindViewHolder therefore only sees positions below the cap.
        return Math.min(goals.size(),5);
    }

    public static class GoalViewHolder extends RecyclerView.ViewHolder {
        TextView goalText;

        public GoalViewHolder(View itemView) {
            super(itemView);
            goalText = itemView.findViewById(R.id.goalTextView);
        }
    }
}
