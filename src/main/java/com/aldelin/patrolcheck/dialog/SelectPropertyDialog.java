/*
 * Shows a centered, untitled dialog that lists the property dictionary entries of one domain, read
 * from DataCache and narrowed by the logged-in user's organization level, and reports a tapped
 * entry to the caller's listener. onCreate runs initData before initView, so the list field is
 * filled and possibly replaced before the adapter takes it. A header row carries the caller's
 * title and a close image, and picking a row or tapping that image dismisses the dialog.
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

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.DialogPropertyAdapter;
import com.aldelin.patrolcheck.cach.DataCache;

import java.util.ArrayList;

/**
 * 加载属性字籹信息dialog
 */
public class SelectPropertyDialog extends Dialog {

    private Activity mContext;
    private TextView typename;
    private ListView listview;
    private String propertyName;
    /**
     * list first holds the unfiltered entries from the cache, and lists collects the entries that
     * pass the org-level filter.
     */
    private ArrayList<PropertyDict> list,lists;
    IPropertyDictSelectedListener mIPropertyDictSelectedListener;
    private String dialogName;
    public SelectPropertyDialog(Activity context, String property_name, String tit, IPropertyDictSelectedListener mIPropertyDictSelectedListener) {
        super(context);
        this.mContext = context;
        this.propertyName = property_name;
        this.dialogName = tit;
        this.mIPropertyDictSelectedListener = mIPropertyDictSelectedListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设定dialog的layout资源 */
        setContentView(R.layout.dialog_listview);
		/* 去除dialog背后的边框 */
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Must come before initView, which hands list to the adapter.
        initData();
        initView();

    }

    /* 初始化View */
    private void initView() {
        // The window attributes are set after setContentView so the dialog wraps its content and
        // sits centered.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        listview = (ListView) findViewById(R.id.listview);
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_dialog_head, null, false);
        typename = (TextView) v.findViewById(R.id.typename);
        ImageView dis=(ImageView) v.findViewById(R.id.dis);
        typename.setText(dialogName);
        // The header cannot be selected, but ListView still counts it in item positions.
        listview.addHeaderView(v, null, false);
        DialogPropertyAdapter dialogAdapter = new DialogPropertyAdapter(mContext);
        dialogAdapter.setList(list);
        listview.setAdapter(dialogAdapter);

        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPropertyDialog.this.dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position includes the header row, so the first dictionary entry arrives as 1,
                // not 0. The listener gets list as it stands when the row is tapped.
                mIPropertyDictSelectedListener.doSelected(position, list);
                SelectPropertyDialog.this.dismiss();
            }
        });
    }

    /**
     * Until onCreate has run, listview is still null and this call does nothing.
     */
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (listview != null) {
            listview.setVerticalScrollBarEnabled(enable);
        }
    }

    /* 初始化数据 */
    private void initData() {
        String[] propertyDomainName = new String[]{propertyName};
        final Organization belongOrg = DataCache.LoginUser.getUserBelongOrg();
        // The Integer is unboxed in each comparison below, so a null level would throw.
        Integer orgLevelId = belongOrg.getOrgLevel().getInternalId();
        lists = new ArrayList<PropertyDict>();
        // The cast assumes the cache returns an ArrayList.
        list=(ArrayList<PropertyDict>) DataCache.PropertyMap.getPropertyDictsByPropertyDomainName(propertyName);
        // Example: level 30 keeps a name unless it contains 市, and level 20 also drops names
        // containing 县. Levels not matched by any branch make lists the same object as list, so
        // nothing is filtered.
        if(orgLevelId==30){//县领导
            initCountyData();
        } else if(orgLevelId==20){
            initCityData();
        }else if (orgLevelId <= 0 && propertyName.equals("平安检查专项检查类型")) {//网格员特殊处理
            initGridData();
        }else{
           lists=list;
        }

        // The callback points list at lists. Whether the adapter shows the filtered entries
        // therefore depends on this callback having run before initView reads list.
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(propertyDomainName, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

            @Override
            public void callback() {

              list=lists;

            }
        });

    }
    private void initCountyData() {//定制县级

        for (PropertyDict dictSimple : list) {
            if (!dictSimple.getDisplayName().contains("市")) {
                lists.add(dictSimple);
            }
        }
    }
    private void initCityData() {//定制市级
        for (PropertyDict dictSimple : list) {
            if (!dictSimple.getDisplayName().contains("县") && (!dictSimple.getDisplayName().contains("市")) ) {
                lists.add(dictSimple);
            }
        }
    }

    private void initGridData() {//定制巡查
        for (PropertyDict dictSimple : list) {
            // Only entries whose internal id is zero or negative are kept.
            if (dictSimple.getInternalId() <= 0 ) {
                lists.add(dictSimple);
            }
        }
    }
    public interface IPropertyDictSelectedListener {
        /**
         * list is the dialog's list field, so callers must match position against it with the
         * header offset in mind.
         */
        void doSelected(int position, ArrayList<PropertyDict> list);

    }
}
