/*
 * Loads the next page of a RecyclerView list when the user scrolls to its end. onScrolled reads
 * the LinearLayoutManager's counts and, once the last item is on screen, posts a delayed
 * onRefresh(pageNumber) to the RefreshList callback. Two flags gate the load: isLoading stops a
 * repeat while the user stays at the end, and isRefreshing stops a new request until
 * notifyMorePages reports the page arrived and advances pageNumber. noMorePages ends all further
 * requests.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int pastVisibleItems;
    private RefreshList refreshList;
    private boolean isRefreshing, isLoading;
    private boolean hasMorePages;
    private int pageNumber;

    public EndlessScrollListener(RefreshList refreshList) {
        pageNumber = 0;
        isLoading = false;
        hasMorePages = true;
        this.refreshList = refreshList;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // When the first visible position is 0 or negative (no position), pastVisibleItems keeps
        // its previous value.
        if (firstVisibleItem != 0) {
            if (firstVisibleItem > 0) {
                pastVisibleItems = firstVisibleItem;
            }
        }

        // End reached when visible plus skipped rows cover the list, e.g. 5 visible with first at
        // 15 and 20 total gives 20 >= 20.
        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
            if (isLoading != true) {

                // Latches until the user scrolls back from the end, so one arrival at the end
                // triggers at most one request.
                isLoading = true;

                if (hasMorePages && !isRefreshing) {
                    isRefreshing = true;
                    // Runs 200 ms later on this thread's looper and reads pageNumber only then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefresh(pageNumber);
                        }
                    }, 200);
                }
            }
        } else {
            isLoading = false;
        }
    }

    public void noMorePages() {
        hasMorePages = false;
    }

    /**
     * Must be called after each page is delivered, or isRefreshing stays true and no further page
     * is requested.
     */
    void notifyMorePages() {
        isRefreshing = false;
        pageNumber++;
    }

    public interface RefreshList {
        void onRefresh(int pageNo);
    }
}
