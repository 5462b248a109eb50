package com.talvitor.mabdullahkhalil.soop.incidentList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

/**
 * Binds each incidentListClass to an incident_list_card. The adapter keeps the list it is given,
 * so later changes to that list show after a notify call.
 */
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
        incidentListCardViewHolder viewHolder = (incidentListCardViewHolder) holder;
        viewHolder.title.setText(incidentList.get(position).getTitle());
        viewHolder.date.setText(incidentList.get(position).getDate()+" "+incidentList.get(position).getTime());
        viewHolder.Status.setText(incidentList.get(position).getType());
        // The drugs, property damage and injury flags arrive as strings. Case is ignored, so
        // "True" and "TRUE" both show the tick. Any value other than true or false sets no image,
        // so the icon keeps whatever the recycled card last showed.
        String d = incidentList.get(position).getDrugs();
        d=d.toLowerCase();
        switch(d){
            case "true":viewHolder.dIcon.setImageResource(R.drawable.tick1);
            break;
            case "false":viewHolder.dIcon.setImageResource(R.drawable.close3);
            break;
        }
        String pd = incidentList.get(position).getProperty_damage();
        pd=pd.toLowerCase();
        switch(pd){
            case "true":viewHolder.pdIcon.setImageResource(R.drawable.tick1);
                break;
            case "false":viewHolder.pdIcon.setImageResource(R.drawable.close3);
                break;
        }
        String i = incidentList.get(position).getInjury();
        i=i.toLowerCase();
        switch(i){
            case "true":viewHolder.iIcon.setImageResource(R.drawable.tick1);
                break;
            case "false":viewHolder.iIcon.setImageResource(R.drawable.close3);
                break;
        }


    }



    @Override
    public int getItemCount() {
        // The row count always matches the current size of the shared list.
        return incidentList.size();
    }
}
