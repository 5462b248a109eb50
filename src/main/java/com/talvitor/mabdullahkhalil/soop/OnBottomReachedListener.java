package com.talvitor.mabdullahkhalil.soop;

/** Told by a list's adapter when the list's last item is shown. */
public interface OnBottomReachedListener {
    void onReached(int position);
}
