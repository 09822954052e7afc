/*
 * Wraps a SelectDepartmentLayout in a dialog so a subclass can pick an organization from either
 * the function tree or the global tree. The constructor builds the layout once, and showDialog
 * builds a new window around it each time. The confirm button passes the layout's current
 * selection through isUsefulDepartment and then to selectedDepartment. Dismissing the window calls
 * releaseLock; cancel and releaseLock are empty hooks for subclasses.
 */
package com.aldelin.patrolcheck.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.R;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;

/**
 * @description 选择部门对话框
 */
public abstract class SelectDepartmentDialog {
    protected SelectDepartmentLayout selectDepartmentLayout;
    protected Context mContext;
    /**判断是使用全局树选人，还是使用功能树选人*/
    private boolean isLoadfunctionOrg;

    public SelectDepartmentDialog(Context context) {
        // Defaults to the global tree.
        this(context, false);
    }

    /**
     * @param loadfunctionOrg true使用功能树选人，false使用全局树选人
     */
    public SelectDepartmentDialog(Context context, Boolean loadfunctionOrg){
        mContext = context;
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        isLoadfunctionOrg = loadfunctionOrg;
        if (loadfunctionOrg){
            //使用功能树选人
            selectDepartmentLayout = new SelectDepartmentLayout(mContext, true, null) {
                @Override
                public void confirm(Organization organization) {
                }
            };
        }else{
            //使用全局树选人
            selectDepartmentLayout = new SelectDepartmentLayout(mContext,null) {
                @Override
                public void confirm(Organization organization) {
                }
            };
        }
        // Registers a listener that ignores grid changes.
        selectDepartmentLayout.setOnChangeGridListener(new SelectDepartmentLayout.OnChangeGridListener() {
            @Override
            public void onChangeGrid(String gridId) {
            }
        });
    }

    /**
     * Null until showDialog first runs, and replaced on every later call.
     */
    BaseDialogWindow mDialogWindow;

    public boolean isShowing() {
        return mDialogWindow != null && mDialogWindow.isShowing();
    }

    public void showDialog() {
        // Cancels a window that is still open before the reference is replaced, so the old one is
        // not left on screen.
        if (isShowing()) {
            mDialogWindow.cancel();
        }

        BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        builder.setTitle(R.string.select_org);
        builder.addCloseIcon();
        // The same layout instance is reused for every window, so in global-tree mode the earlier
        // selection is still there when the dialog reopens.
        builder.setDialogContentView(selectDepartmentLayout.getLayout());
        builder.addPositiveButton(mContext.getResources().getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {

            @Override
            public boolean onDialogButtonClick(View v) {
                // Returns true without calling selectedDepartment when the selection is rejected,
                // and false after handing it on; BaseDialog decides what each return value means.
                if (isUsefulDepartment(selectDepartmentLayout.getSelectDepartment())) {
                    selectedDepartment(selectDepartmentLayout.getSelectDepartment());
                } else {
                    return true;
                }
                return false;
            }
        });
        builder.addNegativeButton(mContext.getResources().getString(R.string.close), new BaseDialog.Builder.OnDialogButtonClickListener() {

            @Override
            public boolean onDialogButtonClick(View v) {
                cancel();
                return false;
            }
        });
        mDialogWindow = builder.create();
        mDialogWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //功能树模式下关闭时清空数据
                if (isLoadfunctionOrg){
                    selectDepartmentLayout.clearData();
                }
                releaseLock();
            }
        });
        mDialogWindow.show();
    }

    public void cancel() {
    }

    // 选中组织后的操作，由外部调用者处理
    public abstract void selectedDepartment(Organization organization);

    public void releaseLock(){
    }

    /**
     * Accepts every selection by default; override it to reject one.
     */
    protected boolean isUsefulDepartment(Organization organization) {
        return true;
    }

    /**
     * Returns this so the call can be chained, for example before showDialog.
     */
    public SelectDepartmentDialog clearData(){
        selectDepartmentLayout.clearData();
        return this;
    }
}
