/*
 * Pages data into a list view: loadNextPage starts an AsyncTask, and its background step
 * increments mCurrentPage and asks the subclass's getNextPage for that page. On the UI thread,
 * onPostExecute appends the returned rows to mDataSource and notifies the list. The shared
 * executing flag stops a new load from starting while one is running. mFirstRun and mTotalRecords
 * decide whether more pages remain. A footer view is attached while a load runs, and the reset
 * methods clear the data, cancel a running task and restart from page 1 or a chosen page.
 */
package com.aldelin.mobile.library.view.widget.autoloadlistview;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.GridPage;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoLoadAdapter<T> extends BaseAdapter {
    /**
     * Backing list that pages are appended to. getDataSet hands out this same list, so changes
     * made through it show up in the adapter.
     */
    private List<T> mDataSource = new ArrayList<T>();
    /**
     * Most recently started task, which cancelTask acts on.
     */
    private LoadNextPage mLoadPageTask;
    private AutoLoadListView<T> mAutoLoadListView = null;

    /**
     * Footer shown while loading. onPreExecute replaces it with a freshly inflated view when the
     * list has no footers.
     */
    private View mFootView = null;
    private long mTotalRecords = 0;
    /**
     * Last page requested. It is incremented before getNextPage and decremented again on a null
     * result, so a failed or cancelled load retries the same page.
     */
    public int mCurrentPage = 0;
    /**
     * Stays true until a non-null result arrives. Until then loadNextPage ignores the record-count
     * check, because mTotalRecords is not known yet.
     */
    private boolean mFirstRun = true;
    /**
     * Set in onPreExecute and cleared in onPostExecute or on cancel. It keeps loads from
     * overlapping.
     */
    private boolean executing = false;
    private PageLoadCallback mLCallback = null;

    public AutoLoadAdapter(AutoLoadListView<T> alistView) {
        this.mAutoLoadListView = alistView;
        this.mFootView = mAutoLoadListView.getFootView();
    }

    public AutoLoadAdapter(AutoLoadListView<T> alistView, PageLoadCallback lCallback) {
        this.mLCallback = lCallback;
        this.mAutoLoadListView = alistView;
        this.mFootView = mAutoLoadListView.getFootView();
    }

    public void addPageLoadCallback(PageLoadCallback l) {
        this.mLCallback = l;
    }

    /*
     * 设置数据源的函数
     */
    public void setDataSource(List<T> data) {
        // Copies into the existing list instead of replacing it, and does not notify the list.
        mDataSource.clear();
        mDataSource.addAll(data);
    }

    /*
     * 设置总共记录的条数
     */
    public void setDataTotalRecords(long count) {
        // loadNextPage stops once getCount reaches this value. The first loaded page overwrites
        // it.
        this.mTotalRecords = count;
    }

    @Override
    public int getCount() {
        return this.mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /* 
     * 清除所有数据
     */
    public void clearDataCache(){
    	this.mDataSource.clear();
    	this.notifyDataSetChanged();
    }
    /* 
     * 获得数据集
     */
    public List<T>getDataSet(){
    	return this.mDataSource;
    }
    /*
     * 设置该adapter重新初始化，加载第一页
     */
    public void resetAdapterAndRefresh() {
        // Set to 0 because doInBackground increments before calling getNextPage, so the next
        // request is for page 1.
        mCurrentPage = 0;
        mFirstRun = true;
        clearDataCache();
        // A running task must be cancelled here. Otherwise executing stays true and the
        // loadNextPage call below would be skipped.
        if (this.executing) {
            this.mAutoLoadListView.removeFooterView(this.mFootView);
            cancelTask();
        }

        loadNextPage();
    }
    /*指定页码加载
     */
    public void resetAdapterAndRefresh(int page) {
        // Stored one below the target because of that increment: for page 3 it becomes 2, and the
        // task requests 3.
        mCurrentPage = page - 1;
        mFirstRun = true;
        clearDataCache();
        if (this.executing) {
            this.mAutoLoadListView.removeFooterView(this.mFootView);
            cancelTask();
        }

        loadNextPage();
    }

    /* 取消任务 */
    public boolean cancelTask() {
        // Flags the task so its result is discarded and executing is cleared, then asks AsyncTask
        // to cancel it with interruption.
        mLoadPageTask.cancelTask();
        return mLoadPageTask.cancel(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(mDataSource, position, convertView, parent);
    }

    /*
     * 创建View，每个子类都要自定义自己的样式，子类需要实现该方法，不再使用getView
     */
    public abstract View buildView(List<T> data, int position, View convertView, ViewGroup parent);

    /* 加载下一页 */
    public void loadNextPage() {
        // With a total of 45 and 40 items loaded, another page is fetched; at 45 loading stops. On
        // the first run the total is not checked.
        if (!executing && this.hasMore() && (mFirstRun || (this.getCount() < mTotalRecords))) {
            mLoadPageTask = new LoadNextPage();
            mLoadPageTask.execute();
        }
    }

    /* 是否应该显示加载的进度图标 */
    protected boolean hasMore() {
        // Always true here; a subclass can override it to stop further loads.
        return true;
    }

    /* 返回下一页的数据 */
    public abstract GridPage<T> getNextPage(int pageIndex);

    // if you want to do something while the task is finished executing,you can
    // define the callback
    public void onExecuteCompletely(List<T> mDataSource) {
    }
    /*
     * 添加一些经常用到但Callback没有的回调
     */
    public void onExecuteCompletelyFinally(GridPage<T> result,List<T> mDataSource){
    	
    }

    private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {
        /**
         * Cleared by cancelTask. A cancelled background step then returns null, and onPostExecute
         * handles it like a failed load.
         */
        private boolean returnResult = true;

        public boolean isExecuting() {
            return executing;
        }

        public void cancelTask() {
            if (executing){
                this.returnResult = false;
                executing = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only adds a footer when the list has none, and keeps the new view in mFootView so
            // later removals target it.
            if (mAutoLoadListView.getFooterViewsCount() == 0) {
                mFootView = LayoutInflater.from(mAutoLoadListView.getContext()).inflate(
                                R.layout.expandablelistview_footer, null);
                mAutoLoadListView.addFooterView(mFootView, null, false);
            }
            if (mLCallback != null){
            	mLCallback.onPreLoad();
            }
            // Scrolls past the last visible row by the footer count so the loading footer comes
            // into view.
            mAutoLoadListView.setSelection(mAutoLoadListView.getLastItemPosition()
                            + mAutoLoadListView.getFooterViewsCount());

            executing = true;
        }

        @Override
        protected GridPage<T> doInBackground(Void... params) {
            // Runs off the UI thread, so getNextPage must not touch views.
            mCurrentPage++;
           	GridPage<T> result=getNextPage(mCurrentPage);
           	if (!returnResult){
           		result=null;
           	}
           	return result;
        }

        @Override
        protected void onPostExecute(GridPage<T> result) {
            // Cleared first so the hooks below can start another load.
            executing = false;
            // The footer is left alone after a cancel, because the reset path has already removed
            // it.
            if (this.returnResult){
            	mAutoLoadListView.removeFooterView(mFootView);
            }
            if (result != null) {
                if (mFirstRun){
                	// Only the first page sets the total; record counts in later pages are
                	// ignored.
                	mTotalRecords = result.getRecords();
                }
                mFirstRun = false;
                if (null!=result.getRows()) {
                	mDataSource.addAll(result.getRows());
                }
                onExecuteCompletely(mDataSource);
                notifyDataSetChanged();
                // onPageLoaded fires only for non-empty pages, while onExecuteCompletely runs for
                // any non-null result.
                if (mLCallback != null && null!=result.getRows() && result.getRows().size()!=0) {
                	mLCallback.onPageLoaded(result, mDataSource);
                }
            } else {
                // A null result rolls the page back, so the next load asks for the same page
                // again.
                mCurrentPage--;
            }
            // Runs after every completion, including null results.
            onExecuteCompletelyFinally(result,mDataSource);
        }

    }

    /* 开放给外部程序加载页面以获得回调 */
    public interface PageLoadCallback<T> {
        public abstract void onPageLoaded(GridPage<T> result, List<T> dataSet);
        public abstract void onPreLoad();
    }
    
}
