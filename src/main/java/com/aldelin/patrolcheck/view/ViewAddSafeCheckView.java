/*
 * Sets up a photo GridView for the add-safety-check screen and routes its taps. The tile just
 * after the last photo is the add tile: it opens a take/pick popup while the helper's limit
 * allows, else shows a toast. Tapping a photo opens a viewer activity for result. All state is
 * static and shared by every grid, so mCanAddPic should be set before the adapter is built, and
 * setCanEdit before the taps it should affect.
 */
package com.aldelin.patrolcheck.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.aldelin.mobile.library.devices.camera.adapter.AddImageGridAdapter;
import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.patrolcheck.R;

import java.util.ArrayList;

/**
 * 新增安全检查界面View
 */

public class ViewAddSafeCheckView {

    /**
     * Created on each add-tile tap and read by itemsOnClick, which only runs from that popup, so
     * it is set whenever used.
     */
    private static SelectPicPopupWindow menuWindow;
    private static boolean mCanEdit = false;

    /**
     * 是否可以添加图片
     */
    public static boolean mCanAddPic = false;

    /**
     * Dismisses the popup first, then hands the choice to the helper's static capture methods;
     * other ids only close the popup.
     */
    private static View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    ViewAddSafeCheckHelper.doTakePhoto();
                    break;
                case R.id.btn_pick_photo:
                    ViewAddSafeCheckHelper.doPickPhotoFromGallery();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * mCanAddPic is read once here, so later changes to it do not alter this adapter, only the
     * CANDELETE extra read at tap time.
     */
    public static void initGridView(final Activity activity,
            final ViewAddSafeCheckHelper helper, final GridView gridview,
            ArrayList<PhotoItem> photoList, int currPosition) {
        final AddImageGridAdapter imgAdapter = new AddImageGridAdapter(
                activity, photoList, mCanAddPic);
        initGridView(activity, helper, gridview, imgAdapter, photoList,
                currPosition);
    }

    public static void initGridView(final Activity activity,
            final ViewAddSafeCheckHelper helper, final GridView gridview,
            final AddImageGridAdapter imgAdapter,
            final ArrayList<PhotoItem> photoList, final int currPosition) {
        gridview.setAdapter(imgAdapter);
        // 添加点击事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                if (helper == null) {
                    return;
                }
                // Tells the helper which grid the coming result belongs to, since all grids share
                // the same static capture path.
                helper.setCurrPostion(currPosition);
                // Photos fill positions 0 to size-1, so with 3 photos position 3 is the add tile.
                if (position == photoList.size()) {// 点击新增图片
                    // Strictly greater: with a limit of 3 and 3 photos, the toast shows instead of
                    // the popup.
                    if (helper.getMaxPhotoNum() > photoList.size()) {
                        // 实例化SelectPicPopupWindow
                        menuWindow = new SelectPicPopupWindow(activity,
                                itemsOnClick);
                        // 显示窗口
                        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    } else {
                        Toast.makeText(activity,
                                "最多" + helper.getMaxPhotoNum() + "张图片信息",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 删除图片
                    Intent intent = new Intent(activity,
                            ViewPagerDeleteActivity.class);
                    // These keys are what the viewer receives; its result returns to the activity
                    // under PIC_VIEW_CODE.
                    intent.putParcelableArrayListExtra("files", photoList);
                    intent.putExtra("currentIndex", position);
                    intent.putExtra("CANDELETE", mCanAddPic);//是否可以添加图片
                    intent.putExtra("CANEDIT", mCanEdit);//是否可以编辑文本
                    activity.startActivityForResult(intent,
                            ViewAddSafeCheckHelper.PIC_VIEW_CODE);
                }

            }
        });
    }

    /**
     * Read when a photo is tapped, so it affects later taps on grids already set up.
     */
    public static void setCanEdit(boolean b) {
        mCanEdit = b;
    }
}
