/*
 * Adapter over imagesListClass entries that inflates the same card layout as ImageAdapter and
 * loads each entry's URL into the card's image through Picasso, with no click handling. Each bind
 * also shows a long toast on the Activity passed in. It is typed on the generic
 * RecyclerView.ViewHolder, so onBindViewHolder casts back to imagesListCardViewHolder.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class imagesListCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<imagesListClass> imagesList;
    private Activity mContext;
    /**
     * Package-private, so only classes in this package can create it.
     */
    imagesListCardAdapter(Activity mContext,List<imagesListClass> imagesList){
        this.mContext= mContext;
        this.imagesList=imagesList;
    }
    @Override
    public imagesListCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_list_card,parent,false);
        return new imagesListCardViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Toast.makeText(mContext,"Heleo",Toast.LENGTH_LONG).show();
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        imagesListCardViewHolder cardViewHolder=(imagesListCardViewHolder)holder;
        Picasso.get().load(imagesList.get(position).getURL()).into(cardViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }
}
