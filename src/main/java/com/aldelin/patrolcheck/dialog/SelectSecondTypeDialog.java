/*
 * Pops up a centred list of categories and, on a tap, opens InputContentActivity with the chosen
 * item's display name as "title". The list is either passed in directly or, if it is null at
 * onCreate, loaded from DataCache.SafeCheckCategory as the second-level children of code. onCreate
 * calls getdata before initView, so the adapter always sees the final list. A header row holds the
 * title and a close icon that dismisses the dialog.
 */
package com.aldelin.patrolcheck.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.adapter.DialogAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.util.Uicommon;

import java.util.ArrayList;

/**
 * @ClassName: SelectSecondTypeDialog
 * @Description: 选择二级类别对话框
 */
public class SelectSecondTypeDialog extends Dialog {
    private Activity mContext;
    /**
     * Parent category code; it stays 0 unless the clickCode constructor sets it.
     */
    private int code;
    private ArrayList<ListData.Details> list;
    private ListView listview;
    private TextView typename;
    private String dialogName;


    /**
     * With this constructor, code is 0 and the title is null, so the list is loaded as children of
     * 0 and the header text is null.
     */
    public SelectSecondTypeDialog(Activity context) {
        super(context);
        this.mContext = context;

    }

    public SelectSecondTypeDialog(Activity context,int clickCode,String tit) {
        super(context);
        this.mContext = context;
        this.code = clickCode;
        this.dialogName=tit;
    }

    /**
     * A list supplied here is used as is; getdata never replaces it.
     */
    public SelectSecondTypeDialog(Activity context,ArrayList<ListData.Details> list,String tit) {
        super(context);
        this.mContext = context;
        this.list=list;
        this.dialogName=tit;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a row tap or the close icon closes the dialog.
        this.setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getdata();
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Unlike the safe-check variant, there is no null check, so the layout must contain
        // R.id.listview.
        listview = (ListView) findViewById(R.id.listview);
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_dialog_head, null, false);
        typename = (TextView) v.findViewById(R.id.typename);
        ImageView dis= (ImageView) v.findViewById(R.id.dis);
        typename.setText(dialogName);
        // The header is not selectable, so it never reaches onItemClick, and i is at least 1
        // there.
        listview.addHeaderView(v, null, false);
        DialogAdapter dialogAdapter=new DialogAdapter(mContext);
        dialogAdapter.setList(list);
        listview.setAdapter(dialogAdapter);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position includes the header view
                ListData.Details details = list.get(i - 1);
                Bundle bundle = new Bundle();
                // Only the display name is forwarded; the activity receives no id of the chosen
                // item.
                bundle.putString("title", details.getDisplayName());
                Uicommon.showActivity(mContext, InputContentActivity.class, bundle);
                dismiss();
            }
        });
    }
    private void getdata(){
        // The cache is consulted only when no list was given; if the cache is empty as well, list
        // stays null.
        if(list==null&&DataCache.SafeCheckCategory.ListData!=null){
            list= (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData.getSecondList(code);
        }
    }

}
