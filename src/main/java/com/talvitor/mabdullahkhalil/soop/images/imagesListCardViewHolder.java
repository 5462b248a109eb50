/*
 * Holder for one images_list_card view; only the ImageView with id imageA is looked up, and name
 * is not assigned here.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

class imagesListCardViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView name;
    public imagesListCardViewHolder(View itemView) {
        super(itemView);
        imageView=itemView.findViewById(R.id.imageA);
    }
}
