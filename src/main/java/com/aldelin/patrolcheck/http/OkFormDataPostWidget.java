package com.aldelin.patrolcheck.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.compressor.FileCompressor;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.fragment.CancelableProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以multipart/form-data方式提交表单字段和文件，可先压缩图片，显示上传进度对话框
 */
public class OkFormDataPostWidget {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private Map<String, String> mParams = new LinkedHashMap<String, String>();
    private List<String> mFileNames = new ArrayList<String>();
    private List<File> mFiles = new ArrayList<File>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private CancelableProgressDialogFragment mProgressDialog;
    private Call mCall;
    private boolean mPosting;
    private String mUrl;
    private Object mTag;

    public OkFormDataPostWidget(Context context, FragmentManager fm) {
        this.mContext = context;
        this.mFragmentManager = fm;
    }

    /**
     * 添加表单字段
     */
    public void addMap(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * 添加文件
     */
    public void addFileBody(String name, File file) {
        mFileNames.add(name);
        mFiles.add(file);
    }

    /**
     * 提交数据，compressor不为空时先压缩文件
     */
    public void postData(String url, FileCompressor compressor, boolean showProgress, Object tag) {
        if (mPosting) {
            return;
        }
        mPosting = true;
        mUrl = url;
        mTag = tag;
        if (showProgress) {
            showProgressDialog();
        }
        if (compressor != null && mFiles.size() > 0) {
            List<String> paths = new ArrayList<String>();
            for (File file : mFiles) {
                paths.add(file.getAbsolutePath());
            }
            compressor.setOnFileCompressedListener(new FileCompressor.OnFileCompressedListener() {
                @Override
                public void onCompressed(List<String> compressedFilePath) {
                    for (int i = 0; i < compressedFilePath.size() && i < mFiles.size(); i++) {
                        mFiles.set(i, new File(compressedFilePath.get(i)));
                    }
                    send();
                }
            });
            compressor.startCompress(paths);
        } else {
            send();
        }
    }

    private void send() {
        if (!mPosting) {
            return;
        }
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (int i = 0; i < mFiles.size(); i++) {
                File file = mFiles.get(i);
                builder.addFormDataPart(mFileNames.get(i), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            Request request = new Request.Builder().url(mUrl).post(builder.build()).tag(mTag).build();
            mCall = OkHttpClientManager.getClinet().newCall(request);
        } catch (Exception e) {
            Debug.Log(e);
            setMyStatue();
            return;
        }
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = e.getMessage();
                        onUploadCompletely(true, TextUtils.isEmpty(msg) ? mContext.getString(R.string.upload_failed) : msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean successful = response.isSuccessful();
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String err = HttpErrorProcessor.process4ErrMsg(body);
                        if (!TextUtils.isEmpty(err)) {
                            onUploadCompletely(true, err);
                        } else if (!successful) {
                            onUploadCompletely(true, mContext.getString(R.string.upload_failed) + ":" + code);
                        } else {
                            onUploadCompletely(false, body);
                        }
                    }
                });
            }
        });
    }

    private void showProgressDialog() {
        mProgressDialog = new CancelableProgressDialogFragment();
        mProgressDialog.setMessage(mContext.getString(R.string.upload_progress_message));
        mProgressDialog.show(mFragmentManager, "OkFormDataPostWidget");
        mFragmentManager.executePendingTransactions();
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCall != null) {
                    mCall.cancel();
                }
                setMyStatue();
            }
        });
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /**
     * 上传结束（isErrorMsg为true时result为错误信息，否则为服务器返回内容）
     */
    public void onUploadCompletely(boolean isErrorMsg, String result) {
        dismissProgressDialog();
        mPosting = false;
    }

    /**
     * 取消或出错（未调用onUploadCompletely）时恢复状态
     */
    protected void setMyStatue() {
        dismissProgressDialog();
        mPosting = false;
    }
}
