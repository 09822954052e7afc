/*
 * Shows a department picker in a popup window and passes the confirmed organization to the
 * subclass. The layout and popup are built lazily on the first show call and reused afterwards. On
 * confirm, selectOrg is called first and the popup is then closed.
 */
package com.aldelin.patrolcheck.view;

import android.content.Context;
import android.view.View;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.view.widget.SelectorPopupWindow;
import com.aldelin.patrolcheck.dialog.SelectDepartmentLayout;
import com.aldelin.patrolcheck.util.PopWindowSelectorUtils;

public abstract class SelectDepartmentPop {
    private SelectDepartmentLayout layout;
    private Context mContext;
    private SelectorPopupWindow pop;
    private boolean isLoadfunctionOrg;
    private boolean openDetailAction;


    /**
     * Same as the three-argument constructor with openDetailAction set to false.
     */
    public SelectDepartmentPop(Context mContext, boolean isLoadfunctionOrg) {
    	this(mContext, isLoadfunctionOrg, false);
    }
    
    public SelectDepartmentPop(Context mContext, boolean isLoadfunctionOrg, boolean openDetailAction) {
		super();
		this.mContext = mContext;
		this.isLoadfunctionOrg = isLoadfunctionOrg;
		this.openDetailAction = openDetailAction;
	}

	/**
     * 初始化popWindow View
     */
    private void initView() {
        if (layout == null) {
        	layout = new SelectDepartmentLayout(mContext, isLoadfunctionOrg, null, openDetailAction) {
				@Override
				public void confirm(Organization selectedOrg) {
					SelectDepartmentPop.this.selectOrg(selectedOrg);
					// selectOrg runs before the popup closes, so the subclass handles the choice
					// while the window is still showing.
					SelectDepartmentPop.this.dismiss();
				}
			};
        }

        pop = PopWindowSelectorUtils.popHandleTypeSelector(mContext, layout.getLayout());
    }

    public void show(View v, int gravity, int x, int y) {
        // The popup is created only once per instance; later calls reuse it.
        if (pop == null) {
            initView();
        }
        pop.showAtLocation(v, gravity, x, y);
    }


    public void dismiss(){
        // Calling this before the first show, or while the popup is hidden, does nothing.
        if (pop != null && pop.isShowing()){
            pop.dismiss();
        }
    }

    /**
     * Receives the organization passed to the layout's confirm callback.
     */
    protected abstract void selectOrg(Organization selectedOrg);

}
