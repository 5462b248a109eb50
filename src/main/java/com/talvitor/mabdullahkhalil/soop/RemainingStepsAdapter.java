// PLACEHOLDER: owned by test-taking helper; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RemainingStepsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RemainingStepsAdapter(Context context, ArrayList<QuestionId> ids, int deleted) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
