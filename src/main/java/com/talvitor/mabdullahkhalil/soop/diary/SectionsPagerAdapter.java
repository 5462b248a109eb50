/*
 * Supplies the two tabs of a pager for one student: the diary fragment at position 0 and the
 * circulars fragment at position 1. Each fragment is built with the student id given to the
 * constructor. Tab titles come from TAB_TITLES in the same order, and getCount limits positions to
 * 0 and 1.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvitor.mabdullahkhalil.soop.R;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    String studentId;
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.diary,R.string.circulars};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm, String studentId) {
        super(fm);
        mContext = context;
        this.studentId=studentId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // getItem is called to instantiate the fragment for the given page.
        switch (position){
            case 0:
                fragment=new DiaryFragment(studentId);
                break;
            case 1:
                fragment=new CircularsFragment(studentId);
                break;
        }
        // Positions other than 0 or 1 return null; getCount keeps the pager from asking for them.
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
