/*
 * Binds incidentListClass entries to incident_list_card views. onCreateViewHolder inflates the
 * card and wraps it in an incidentListCardViewHolder, and onBindViewHolder fills the title, the
 * date plus time, the type and three yes/no icons for drugs, property damage and injury from the
 * item at that position. The list passed in by the activity is kept as given, so getItemCount
 * follows its current size.
 */
package com.talvitor.mabdullahkhalil.soop.incidentList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

public class incidentListCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<incidentListClass> incidentList;
    Boolean drug;
    private Activity mContext;

    incidentListCardAdapter(Activity context, List<incidentListClass> incidentClassList){
        this.mContext=context;
        this.incidentList=incidentClassList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.incident_list_card,parent,false);
        return new incidentListCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns incidentListCardViewHolder
        // instances.
        incidentListCardViewHolder viewHolder = (incidentListCardViewHolder) holder;
        viewHolder.title.setText(incidentList.get(position).getTitle());
        // Date and time are shown as one string joined by a single space.
        viewHolder.date.setText(incidentList.get(position).getDate()+" "+incidentList.get(position).getTime());
        viewHolder.Status.setText(incidentList.get(position).getType());
        String drugs = incidentList.get(position).getDrugs();
        drugs=drugs.toLowerCase();
        // Lowercasing lets "True" or "TRUE" match the "true" case; any text other than true or
        // false matches no case and leaves the image the ImageView already had.
        switch(drugs){
            case "true":viewHolder.dIcon.setImageResource(R.drawable.tick1);
            break;
            case "false":viewHolder.dIcon.setImageResource(R.drawable.close3);
            break;
        }
        String propertyDamage = incidentList.get(position).getProperty_damage();
        propertyDamage=propertyDamage.toLowerCase();
        switch(propertyDamage){
            case "true":viewHolder.pdIcon.setImageResource(R.drawable.tick1);
                break;
            case "false":viewHolder.pdIcon.setImageResource(R.drawable.close3);
                break;
        }
        String injury = incidentList.get(position).getInjury();
        injury=injury.toLowerCase();
        switch(injury){
            case "true":viewHolder.iIcon.setImageResource(R.drawable.tick1);
                break;
            case "false":viewHolder.iIcon.setImageResource(R.drawable.close3);
                break;
        }


    }



    @Override
    public int getItemCount() {
        return incidentList.size();
    }
}
