/*
 * Shows a centred, untitled pop-up list of safety-check categories for one level of the category
 * tree and reports the tapped row to a caller-supplied listener. The constructor only stores the
 * level, parent id, title and listener. onCreate then runs getdata, which reads the matching level
 * from DataCache.SafeCheckCategory, and after that initView, which builds the header row and the
 * adapter from that list. The dialog dismisses itself after a selection or a tap on the header's
 * close icon.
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
import com.aldelin.patrolcheck.adapter.DialogAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;

import java.util.ArrayList;

/**
 * @ClassName: SelectSafeCheckTypeDialog
 * @Description: 按级别选择安全检查类别对话框
 */
public class SelectSafeCheckTypeDialog extends Dialog {
    private Activity mContext;
    private ArrayList<ListData.Details> list;
    /**
     * The constructor always overwrites this default of 2.
     */
    private int level = 2;
    /**
     * Id of the parent category; it is used only for levels 2 and 3.
     */
    private int parentId;
    private ListView listview;
    private TextView typename;
    private String dialogName;
    ITypeSelectedListener mITypeSelectedListener;

    public SelectSafeCheckTypeDialog(Activity context,int parentId,int level,String tit,ITypeSelectedListener l) {
        super(context);
        this.mContext = context;
        this.parentId = parentId;
        this.dialogName=tit;
        this.level=level;
        this.mITypeSelectedListener=l;
    }

    /**
     * getdata must run before initView, because the adapter is handed whatever list holds at that
     * moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the dialog does not close it; only a row tap or the close icon does.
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
        listview = (ListView) findViewById(R.id.listview);
        // If the layout has no list view, nothing is built and neither click handler is attached.
        if(listview!=null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_head, null, false);
            typename = (TextView) v.findViewById(R.id.typename);
            ImageView dis= (ImageView) v.findViewById(R.id.dis);
            typename.setText(dialogName);
            // The header is added as not selectable, so tapping it fires no item click, but it
            // still takes list position 0.
            listview.addHeaderView(v, null, false);
            DialogAdapter dialogAdapter = new DialogAdapter(mContext);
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
                    // The listener gets the raw list position, which counts the header row, so the
                    // first category arrives as 1, together with the whole list.
                    mITypeSelectedListener.doSelected(i, list);
                    dismiss();
                }
            });
        }
    }

    /**
     * This only has an effect after onCreate has set listview; called earlier, it does nothing.
     */
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (listview != null) {
            listview.setVerticalScrollBarEnabled(enable);
        }
    }

    /**
     * A level other than 1, 2 or 3, or an empty cache, leaves list null, and the adapter receives
     * null.
     */
    private void getdata() {
        if (DataCache.SafeCheckCategory.ListData != null) {
            if (level == 1) {
                list = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData.getFirstList();
            } else if (level == 2) {
                list = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData.getSecondList(parentId);
            } else if (level == 3) {
                list = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData.getThreeList(parentId);
            }
        }
    }

    /**
     * Callback for a selection; it is invoked on the UI thread just before the dialog dismisses.
     */
    public interface ITypeSelectedListener {
        void doSelected(int index, ArrayList<ListData.Details> mTypeList);
    }
}
