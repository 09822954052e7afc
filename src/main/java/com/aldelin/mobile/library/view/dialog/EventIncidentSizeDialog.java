package com.aldelin.mobile.library.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 单选列表对话框（在已有对话框之上弹出选项时使用）
 */
public class EventIncidentSizeDialog {
    private Context mContext;
    private String mTitle;
    private onDialogItemClickListener mListener;

    public EventIncidentSizeDialog(Context context, String title) {
        this.mContext = context;
        this.mTitle = title;
    }

    public void setOnItemClickListener(onDialogItemClickListener listener) {
        this.mListener = listener;
    }

    public void show(final List<String> options) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, options));
        final BaseDialogWindow dialog = new BaseDialog.Builder(mContext)
                .setTitle(mTitle)
                .addCloseIcon()
                .setDialogContentView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position, options.get(position));
                }
            }
        });
        dialog.show();
    }

    public interface onDialogItemClickListener {
        void onItemClick(int index, String choiceStr);
    }
}
