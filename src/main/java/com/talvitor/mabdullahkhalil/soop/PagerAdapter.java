/*
 * Feeds a tabbed pager three pages built from one subject's JSON: position 0 shows a graph of the
 * "graphical_data" array, and positions 1 and 2 show marks lists from "offline_marks" and
 * "online_marks". The pager asks getCount for the page total, then calls getItem and getPageTitle
 * for each position.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.JsonObject;

class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    JsonObject subjectGraph;
    Context context;
    String subject;

    private String[] tabTitles;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, JsonObject subjectGraph, Context context, String subject) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.subjectGraph = subjectGraph;
        this.context = context;
        this.subject = subject;
        // Titles are resolved once here, in the same order as the cases in getItem, so index 1
        // labels the offline marks page and index 2 the online one.
        tabTitles = new String[] { context.getResources().getString(R.string.graph),
                this.context.getResources().getString(R.string.offlineMarks),
                this.context.getResources().getString(R.string.onlineMarks)};
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new GraphicalFragment(context,subjectGraph.getAsJsonArray("graphical_data"));
            case 1:
                return new MarksFragmentTab(context,subjectGraph.getAsJsonArray("offline_marks"),subject);

            case 2:
                return new MarksFragmentTab(context,subjectGraph.getAsJsonArray("online_marks"),subject);

            // Any position past 2 falls back to a second offline marks page.
            default:
                return new MarksFragmentTab(context,subjectGraph.getAsJsonArray("offline_marks"),subject);
        }
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Only positions 0 to 2 have titles, so this relies on mNumOfTabs being at most three.
        return tabTitles[pos];
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
