/*
 * Feeds an image slider with SliderItem entries, each shown as an image loaded by Glide with its
 * description in white text. The list can be replaced whole with renewItems or changed one item at
 * a time with addItem and deleteItem. Each of these calls notifyDataSetChanged so the slider
 * redraws.
 */
package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample  extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 and addItem works before any renewItems call.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later addItem and deleteItem calls change the caller's list
     * too.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * The index must be within the list; List.remove throws IndexOutOfBoundsException otherwise.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        final SliderItem item = mSliderItems.get(position);

        viewHolder.textViewDescription.setText(item.getDescription());
        // TextView.setTextSize(float) takes scaled pixels, so this is 16sp.
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);

        // Glide ties the load to the item view's lifecycle, and fitCenter scales the image to fit
        // inside the view.
        Glide.with(viewHolder.itemView)
                .load(item.getImageUrl())
                .fitCenter()
                .into(viewHolder.imageViewBackground);



        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    /**
     * Looks up the item's views once per holder so binding does not search the layout again.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
