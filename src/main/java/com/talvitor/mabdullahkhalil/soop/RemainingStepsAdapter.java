package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of questions not yet answered: one cell per question, showing its number. The callers
 * also pass the number of the question just answered (-1 when none); the strip doesn't show it.
 */
public class RemainingStepsAdapter extends RecyclerView.Adapter<RemainingStepsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<QuestionId> remaining;

    public RemainingStepsAdapter(Context context, ArrayList<QuestionId> remaining, int removedNo) {
        this.context = context;
        this.remaining = remaining;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.remaining_step_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.number.setText(String.valueOf(remaining.get(position).Qno));
    }

    @Override
    public int getItemCount() {
        return remaining.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.remainingStepNo);
        }
    }
}
