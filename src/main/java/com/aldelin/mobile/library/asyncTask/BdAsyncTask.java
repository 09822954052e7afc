package com.aldelin.mobile.library.asyncTask;

import android.os.AsyncTask;

/**
 * 异步任务：默认在共享的串行队列中执行，setSelfExecute(true) 时在独立线程中执行。
 * onPreExecute/onProgressUpdate/onPostExecute/onCancelled 在主线程回调。
 */
public abstract class BdAsyncTask<Params, Progress, Result> {

    private boolean mSelfExecute = false;

    private final Task mTask = new Task();

    private class Task extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            BdAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return BdAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            BdAsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            BdAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            BdAsyncTask.this.onCancelled();
        }

        void publish(Progress... values) {
            publishProgress(values);
        }
    }

    public BdAsyncTask() {
    }

    /**
     * @param selfExecute true 在独立线程中执行，false 在共享串行队列中执行
     */
    public void setSelfExecute(boolean selfExecute) {
        mSelfExecute = selfExecute;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public BdAsyncTask<Params, Progress, Result> execute(Params... params) {
        mTask.executeOnExecutor(mSelfExecute ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR, params);
        return this;
    }

    protected void publishProgress(Progress... values) {
        mTask.publish(values);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return mTask.isCancelled();
    }
}
