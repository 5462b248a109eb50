package com.talvitor.mabdullahkhalil.soop.students;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.student_profile.StudentProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * This Class is for showing student cards in horizontal scroll view in home screen
 * ImageView is used is student pic if it exists Otherwise we just show text
 */

public class studentCardAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private int[] layouts;
    private List<student> myStudents;
    private AdView mAdView;
    SharedPreferences pref;

    /**
     * layouts and Mystudents are read with the same position, so the student list needs at least
     * as many entries as layouts.
     */
    public studentCardAdapter(int[] layouts, Context context, List<student> Mystudents) {

        this.layouts = layouts;
        myStudents = Mystudents;
        this.context = context;


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Each page's key object is its inflated View, so identity is enough to match them.
        return (view == object);
    }

    @Override
    public int getCount() {

        // The page count comes from layouts rather than from the student list.
        return layouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Preferences are read again for every page, so a change to "ShowAds" applies to pages
        // built after it.
        pref = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(layouts[position], container, false);

        TextView stdName = v.findViewById(R.id.studentName);
        stdName.setText(myStudents.get(position).getName());

        //Admob Ad
        mAdView = v.findViewById(R.id.adView);
        // Ads show unless "ShowAds" has been stored as false. A missing key counts as true.
        if (pref.getBoolean("ShowAds", true)) {
            //Show Ad
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        } else {
            //Hide Ad
            mAdView.setVisibility(View.GONE);
        }

        TextView studentClass = v.findViewById(R.id.studentClass);
        final TextView title = v.findViewById(R.id.title);
        studentClass.setText(myStudents.get(position).getGrade());
        final CircleImageView profilePic = v.findViewById(R.id.studentpic);
        // A picture stored under "image" with this student's id (a new profile picture) replaces
        // the picture of this student's card only.
        String img=SharedPreferencesManager.getSomeStringValue(context,"image" + myStudents.get(position).id);
        if (img!=null)
        {
           myStudents.get(position).setProfile_picture(img);
        }
        // Only an empty picture string shows the initials. getProfile_picture() must not return
        // null here.
        if (myStudents.get(position).getProfile_picture().equalsIgnoreCase("")) {
            //No studentpic so showing initials.
            title.setVisibility(View.VISIBLE);
            profilePic.setVisibility(View.GONE);
            title.setText(myStudents.get(position).getInitials());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StudentProfileActivity.class);
                    // NEW_TASK is needed because the context may not be an Activity
                    // (HomePendingFee passes the application context). Without it, startActivity
                    // throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("currentStudent", myStudents.get(position));
                    context.startActivity(intent);
                }
            });
        } else {
            profilePic.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            Glide.with(context)
                    .load(myStudents.get(position).profile_picture)
                    .into(profilePic);
            profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StudentProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("currentStudent", myStudents.get(position));
                    context.startActivity(intent);
                }
            });
        }
        // ViewPager expects instantiateItem to add the page to the container itself and return it
        // as the key.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View v = (View) object;
        // Undoes the addView from instantiateItem, using the View that was returned as the key.
        container.removeView(v);
    }
}
