/*
 * Same paging scheme as AutoLoadAdapter, driven by a pull-to-refresh list view. While mShowLoading
 * is true the adapter reports one item, and getView returns the list view's loading view in place
 * of rows; it also returns that view whenever there is no data. mfirstShowLoading forces that
 * loading row on the first load only. The total record count can grow from page to page, and a
 * callback hears about pages that come back empty with a message.
 */
package com.aldelin.mobile.library.view.widget.autoloadlistview;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoLoadPullToRefreshAdapter<T> extends BaseAdapter {
    private List<T> mDataSource = new ArrayList<T>();
    private LoadNextPage mLoadPageTask;
    private AutoLoadPullToRefreshListView<T> mAutoLoadListView = null;
    private long mTotalRecords = 0;
    public int mCurrentPage = 0;
    private boolean mFirstRun = true;
    /**
     * One-shot flag: the first task's onPreExecute forces the loading row and then clears it.
     * enableFirstShowLoading can switch it off or set it again.
     */
    private boolean mfirstShowLoading = true;
    /**
     * While true, the list shows a single loading row instead of the data.
     */
    private boolean mShowLoading = false;
    private boolean executing = false;
    private PullListPageLoadCallback<T> mLCallback = null;

    public AutoLoadPullToRefreshAdapter(AutoLoadPullToRefreshListView<T> alistView) {
        this.mAutoLoadListView = alistView;
    }

    public AutoLoadPullToRefreshAdapter(AutoLoadPullToRefreshListView<T> alistView,
            PullListPageLoadCallback<T> lCallback) {
        this.mLCallback = lCallback;
        this.mAutoLoadListView = alistView;
    }

    public void addPageLoadCallback(PullListPageLoadCallback<T> l) {
        this.mLCallback = l;
    }

    /*
     * 设置数据源的函数
     */
    public void setDataSource(List<T> data) {
        mDataSource.clear();
        mDataSource.addAll(data);
    }

    /*
     * 设置总共记录的条数
     */
    public void setDataTotalRecords(long count) {
        this.mTotalRecords = count;
    }

    @Override
    public int getCount() {
        // Reports one item while the loading row is shown, otherwise the number of loaded items.
        return mShowLoading ? 1 : (mDataSource != null ? mDataSource.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        T t = null;
        if (!this.mShowLoading) {
            if (position < 0) {
                position = 0;
            }
            // Negative positions become 0, and positions past the end are limited to the list size
            // before the lookup.
            position = (position < 0) ? 0 : (position >= (getDataSet() != null ? getDataSet().size() : 0) ? 
                    (getDataSet() != null ? getDataSet().size() : 0) : position);
            // Returns null while the loading row is shown or when nothing is loaded.
            if (mDataSource != null && (mDataSource.size() != 0)) {
                t = mDataSource.get(position);
            }
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * 清除所有数据
     */
    public void clearDataCache() {
        this.mDataSource.clear();
        this.notifyDataSetChanged();
    }

    /*
     * 获得数据集
     */
    public List<T> getDataSet() {
        return this.mDataSource;
    }

    /**
     * Only sets the flag; the list sees the change at the next notifyDataSetChanged.
     */
    public void setShowLoading(boolean b) {
        this.mShowLoading = b;
    }

    /*
     * 设置该adapter重新初始化，加载第一页
     */
    public void resetAdapterAndRefresh() {
        // The no-argument form shows the loading row during the reload.
        resetAdapterAndRefresh(true);
    }

    public void resetAdapterAndRefresh(boolean showLoading) {
        mCurrentPage = 0;
        mFirstRun = true;
        // Set before clearDataCache so that its notify already shows the loading row when
        // showLoading is true.
        mShowLoading = showLoading;
        clearDataCache();
        // A running task is cancelled so executing is cleared and the loadNextPage call below can
        // start.
        if (this.executing) {
            this.mAutoLoadListView.removeLoadingView();
            cancelTask();
        }

        loadNextPage(this.mShowLoading);
    }

    /*
     * 指定页码加载
     */
    public void resetAdapterAndRefresh(int page) {
        resetAdapterAndRefresh(page, true);
    }

    public void resetAdapterAndRefresh(int page, boolean showLoading) {
        // One below the target, because the task increments first: for page 2 it becomes 1, and
        // the task requests 2.
        mCurrentPage = page - 1;
        mFirstRun = true;
        mShowLoading = showLoading;
        clearDataCache();
        if (this.executing) {
            this.mAutoLoadListView.removeLoadingView();
            cancelTask();
        }

        loadNextPage(this.mShowLoading);
    }

    /* 取消任务 */
    public boolean cancelTask() {
        // Runs the subclass's cancelLoading hook first. It then flags the task so its result is
        // dropped and asks AsyncTask to cancel it with interruption.
        cancelLoading();
        return mLoadPageTask.cancelTask(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mShowLoading || mDataSource == null || mDataSource.size() == 0) {
            return this.mAutoLoadListView.getLoadingView();
        }
        return buildView(mDataSource, position, convertView, parent);
    }

    /*
     * 创建View，每个子类都要自定义自己的样式，子类需要实现该方法，不再使用getView
     */
    public abstract View buildView(List<T> data, int position, View convertView, ViewGroup parent);

    public abstract void cancelLoading();

    public void loadNextPage() {
        // Plain next-page loads do not show the loading row.
        loadNextPage(false);
    }

    /* 加载下一页 */
    public void loadNextPage(boolean bShowLoading) {
        // Starts only when nothing is running and this is either the first page or fewer items
        // than the known total are loaded.
        if (!executing
                && (mFirstRun
                || (this.getCount() < mTotalRecords))) {
            // The requested loading-row setting replaces the current one only when a load actually
            // starts.
            mShowLoading = bShowLoading;
            mLoadPageTask = new LoadNextPage();
            mLoadPageTask.execute();
        }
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
    public void onExecuteCompletelyFinally(GridPage<T> result, List<T> mDataSource) {

    }

    public void enableFirstShowLoading(boolean enable) {
        mfirstShowLoading = enable;
    }

    private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {
        private boolean returnResult = true;

        public boolean isExecuting() {
            return executing;
        }

        public boolean cancelTask(boolean mayInterruptIfRunning) {
            if (executing) {
                this.returnResult = false;
                executing = false;
            }

            return cancel(mayInterruptIfRunning);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Forces the loading row on the first load whatever bShowLoading was.
            if (mfirstShowLoading) {
                mShowLoading = true;
                mfirstShowLoading = false; // 为false标示首次加载已经完成，后续第一次加载不显示加载中动画
            }
            // The notify makes getCount return 1 so the loading view appears, and the list scrolls
            // back to the top.
            if (mShowLoading) {
                notifyDataSetChanged();
                mAutoLoadListView.setSelection(0);
            }
            executing = true;
            if (mLCallback != null) {
                mLCallback.onPreLoad();
            }
        }

        @Override
        protected GridPage<T> doInBackground(Void... params) {
            // Runs off the UI thread; a cancelled task turns its result into null.
            mCurrentPage++;
            GridPage<T> result = getNextPage(mCurrentPage);
            if (!returnResult) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(GridPage<T> result) {
            // Flags are cleared, the loading header is removed and the list is refreshed before
            // the result is checked, so this also happens for null results.
            executing = false;
            mShowLoading = false;
            mAutoLoadListView.removeLoadingView();
            notifyDataSetChanged();
            if (result != null) {
                if (mFirstRun) {
                    // The first page sets the total outright.
                    mTotalRecords = result.getRecords();
                } else {
                    // Later pages can raise the total but never lower it: with 40 stored, a page
                    // reporting 45 sets 45 and one reporting 30 keeps 40.
                    long temtotal = result.getRecords();
                    if (mTotalRecords < temtotal)
                        mTotalRecords = temtotal;
                }
                mFirstRun = false;
                if (null != result.getRows()) {
                    mDataSource.addAll(result.getRows());
                }
                onExecuteCompletely(mDataSource);
                notifyDataSetChanged();
                if (mLCallback != null) {
                    // An empty page calls onErr only when it carries a non-empty message;
                    // otherwise no callback fires.
                    if (result.getRows() == null || (result.getRows().size() == 0)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            mLCallback.onErr(result);
                        }
                    } else {

                        mLCallback.onPageLoaded(result, mDataSource);
                    }
                }
                // Unlike AutoLoadAdapter, this hook runs only for non-null results.
                onExecuteCompletelyFinally(result, mDataSource);
            } else {
                // Rolls the page back so the next load asks for it again.
                mCurrentPage--;
            }
        }

    }

    /*
     * 根据点击的位置定位获取adapter的位置
     * @param position 点击列表的位置
     */
    public int getRealPosition(int position) {
        // Identity mapping by default; getItemByIndex goes through it, so overrides apply there.
        return position;
    }

    /*
     * 根据点击的位置和偏移获取adapter的位置
     * @param  position 点击列表的位置
     */
    public int getRealPosition(int position, int offset) {
        // Subtracts the offset: position 3 with offset 1 gives index 2.
        return position - offset;
    }
    /**
     * 根据position取item项
     */
    public T getItemByIndex(int position){
        // Assumes one view ahead of the data, hence offset 1.
        return getItemByIndex(position, 1);
    }
    /**
     * 根据position取item项
     */
    public T getItemByIndex(int position, int offset){
        List<T> mList = getDataSet();
        if (mList == null) {
            return null;
        }
        int index = getRealPosition(position,offset);
        return mList.get(index);//有header或bottom时position从1开始
    }

    /* 开放给外部程序加载页面以获得回调 */
    public interface PullListPageLoadCallback<T> {
        public abstract void onPageLoaded(GridPage<T> result, List<T> dataSet);

        public abstract void onPreLoad();

        /**
         * Called for an empty page whose message is not empty.
         */
        public abstract void onErr(GridPage<T> result);
    }

}
