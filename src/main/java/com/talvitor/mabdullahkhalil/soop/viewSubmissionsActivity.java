/*
 * Activity that shows submitted images in an auto-cycling slider. The image URLs come from the
 * "submissions" string-list extra, and each becomes one slider item. When the list is empty, it
 * shows the error image and text and hides the slider. It still sets up the slider with no items.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.talvitor.mabdullahkhalil.soop.onlineassignment.SliderAdapterExample;
import com.talvitor.mabdullahkhalil.soop.onlineassignment.SliderItem;

import java.util.ArrayList;
import java.util.List;

public class viewSubmissionsActivity extends AppCompatActivity {

    SliderView sliderView;
    ArrayList<String> urls;
    List<SliderItem> sliderItemList;
    private SliderAdapterExample adapter;
    public viewSubmissionsActivity()
    {
        // The item list is created when the activity is constructed, before onCreate fills it.
        sliderItemList = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_submissions);

        // The launching intent must carry a "submissions" string list.
        urls = getIntent().getStringArrayListExtra("submissions");

        sliderView = findViewById(R.id.imageSlider);

        if(urls.size()==0)
        {
            findViewById(R.id.errorimageSubmission).setVisibility(View.VISIBLE);
            findViewById(R.id.errortextSubmission).setVisibility(View.VISIBLE);
            sliderView.setVisibility(View.GONE);
        }

        for(int i = 0; i < urls.size(); i++)
        {
            // Each URL becomes a slider item whose first argument is an empty string.
            sliderItemList.add(new SliderItem("", urls.get(i)));
        }

        adapter = new SliderAdapterExample(this);
        adapter.renewItems(sliderItemList);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // The slider moves forward and then back through the items, changing every 3 seconds once
        // auto-cycle starts.
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(3);

        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                // A click on the indicator only logs the current page.
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });
    }
}
