/*
 * A RecyclerView adapter that fetches its data one page at a time in the background and appends
 * each page to its own list. loadNextPage starts a new AsyncTask only when none is running and
 * hasNextPage allows it. The task moves the page counter forward and calls the subclass's
 * getNextPage off the UI thread. Back on the UI thread it appends the rows, takes the record total
 * from the first page and notifies the listeners. Pull-to-refresh clears the state so the next
 * load starts again at page 1, and a load-more request triggers the same path. Progress is shown
 * through the LoadProgresssController when one is set, and through a modal WaitDialogFragment
 * otherwise.
 */
package com.aldelin.mobile.library.view.widget.autoloadrecyclerview;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.framework.widget.dialog.core.BaseDialogFragment;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadAdapter;
import com.aldelin.mobile.library.view.widget.superrecyclerview.OnMoreListener;
import com.aldelin.mobile.library.view.widget.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoLoadRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
        implements AutoLoadAdapterInf<T>, SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener,
        SwipeDismissRecyclerViewTouchListener.DismissCallbacks {

    /**
     * Items added with insertNewItem go to the head of the list.
     */
    protected static final int position_whenInsertNewItem = 0;
    protected OnMoreListener.OnMoreLoadFinishListener onMoreLoadFinishListener;
    protected LoadProgresssController loadProgresssController;
    private List<T> mDataSource = new ArrayList<T>();

    protected FragmentActivity mActivity;

    /**
     * Set from the first page's getRecords and raised by insertNewItem; hasNextPage compares the
     * item count against it.
     */
    protected long mTotalRecords = 0;
    /**
     * The last page requested; clear sets it to 0, doInBackground moves it forward, and a null
     * result moves it back.
     */
    protected int mCurrentPage = 0;
    /**
     * While true, hasNextPage returns true and the next load asks for page 1, even if the total is
     * still 0.
     */
    protected boolean mFirstRun = true;

    protected LoadNextPage mLoadPageTask = new LoadNextPage();
    protected AutoLoadAdapter.PageLoadCallback mLCallback = null;

    /**
     * An AsyncTask instance can run only once, so loadNextPage creates a new one for each load.
     */
    private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {

        private boolean executing = false;
        private boolean returnResult = true;

        WaitDialogFragment waitDialogFragment;

        public boolean isExecuting() {
            return executing;
        }

        /**
         * This only flags the task; the background fetch still runs, but its result is turned into
         * null and treated as a failed load.
         */
        public void cancelTask() {
            if (executing) {
                returnResult = false;
                executing = false;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (loadProgresssController != null) {
                loadProgresssController.showLoadProgress();
            } else {
                waitDialogFragment = new WaitDialogFragment();
                waitDialogFragment.show(mActivity.getSupportFragmentManager(), "loading");
            }
            if (mLCallback != null) {
                mLCallback.onPreLoad();
            }
            executing = true;
        }

        @Override
        protected GridPage<T> doInBackground(Void... params) {
            // For example, the first run requests page 1; after pages 1 and 2 have loaded,
            // mCurrentPage goes from 2 to 3.
            if (mFirstRun) {
                mCurrentPage = 1;
            } else {
                mCurrentPage++;
            }
            GridPage<T> result = getNextPage(mCurrentPage);
            if (!returnResult)
                result = null;
            return result;

        }

        protected void onPostExecute(GridPage<T> result) {
            if (loadProgresssController != null) {
                loadProgresssController.hideLoadProgress();
            } else if (waitDialogFragment != null) {
                waitDialogFragment.dismiss();
            }
            executing = false;
            if (result != null) {
                // The total comes only from the first page; totals reported by later pages are
                // ignored.
                if (mFirstRun) {
                    mTotalRecords = result.getRecords();
                }
                mFirstRun = false;
                if (result.getRows() != null)
                    addPageData(result.getRows());
                onExecuteCompletely(mDataSource);
            } else {
                // This undoes the increment so the same page is requested again. For example, if
                // page 3 returns null, the counter goes back to 2 and the next load asks for 3.
                mCurrentPage--;
            }

            // On failure, the page callback receives a null result.
            if (mLCallback != null)
                mLCallback.onPageLoaded(result, mDataSource);
            if (onMoreLoadFinishListener != null) {
                onMoreLoadFinishListener.onMoreLoadFinishCallBack();
            }
        }

    }

    public static class WaitDialogFragment extends BaseDialogFragment {

        private BaseDialogWindow mDialog;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            mDialog = new BaseDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title).setMessage("加载中,请稍候......").setCancelable(false)
                    .create();
            return mDialog;
        }
    }


    protected AutoLoadRecyclerAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void addPageLoadCallback(AutoLoadAdapter.PageLoadCallback l) {
        mLCallback = l;
    }

    /**
     * Replaces the contents without notifying the view and without changing the total or page
     * state.
     */
    public void setDataSource(List<T> data) {
        mDataSource.clear();
        mDataSource.addAll(data);
    }

    public void loadNextPage() {
        // Calls made while a load is running are dropped, so there is never more than one fetch in
        // flight.
        if (!mLoadPageTask.isExecuting() && hasNextPage()) {
            mLoadPageTask = new LoadNextPage();
            mLoadPageTask.execute();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onExecuteCompletely(List<T> dataSet) {

    }

    public List<T> getDataSet() {
        return mDataSource;
    }

    @Override
    public void onRefresh() {
        Debug.d("", "onRefresh");
        clear();
        mFirstRun = true;
        loadNextPage();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos, OnMoreLoadFinishListener onMoreLoadFinishListener) {
        Debug.d("", "onMoreAsked");
        // The stored listener is also notified when every later load finishes, until another
        // request replaces it.
        this.onMoreLoadFinishListener = onMoreLoadFinishListener;
        loadNextPage();
    }

    @Override
    public boolean canDismiss(int position) {
        Debug.d("", "canDismiss");
        return true;
    }

    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
        Debug.d("", "onDismiss");
        for (int position : reverseSortedPositions) {
        }
    }

    public boolean hasNextPage() {
        // For example, with a total of 45, 40 items gives true and 45 items gives false.
        return mFirstRun || (getItemCount() < mTotalRecords);
    }


    public void insertNewItem(T data) {
        mDataSource.add(position_whenInsertNewItem, data);
        // Raising the total along with the count keeps a locally added item from making another
        // page look available.
        mTotalRecords++;
        notifyItemInserted(position_whenInsertNewItem);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDataSource.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void removeItem(T item){
        int position = mDataSource.indexOf(item);
        mDataSource.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    public void clear() {
        mDataSource.clear();
        mTotalRecords = 0;
        mCurrentPage = 0;
        notifyDataSetChanged();
    }

    public void addPageData(List<T> data) {
        // Appends at the end and reports the inserted range from the old size. For example, 20
        // items plus 10 rows notifies positions 20 to 29.
        int nowSize = getItemCount();
        mDataSource.addAll(nowSize, data);
        notifyItemRangeInserted(nowSize, data.size());

    }

    public LoadProgresssController getLoadProgresssController() {
        return loadProgresssController;
    }

    public void setLoadProgresssController(LoadProgresssController loadProgresssController) {
        this.loadProgresssController = loadProgresssController;
    }
}
