/*
 * Base activity for plugin screens. It records each instance in the application's activity map
 * under its class name and marks it as the current activity. It also drives a shared title bar
 * made of a title, a back icon, a right button and two right images. onCreate runs one-time global
 * screen setup, and the first onResume calls loadData(false). finish asks confirmOnExit whether to
 * show a confirmation dialog first; after a real close, a static flag ignores back presses in
 * every instance for 700 ms.
 */
package com.aldelin.mobile.library.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.replugin.loader.a.PluginFragmentActivity;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.GlobalVariable;
import com.aldelin.mobile.library.view.dialog.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础activity类，该activity整合了标题导航功能
 *
 */
public abstract class BaseFragmentActivity extends PluginFragmentActivity {
    public static final String INFO_KEY="info";
	public Context mContext;
	private String thisClassName;
	/**
	 * Set to false on the first onResume, so loadData(false) runs once per instance and not on
	 * later resumes.
	 */
	protected boolean mFirst = true;
	public TextView mTitleView;
	public ImageView mTitleLeft;
	public Button mRightBtn;
	public ImageView mRightIma;
	public ImageView mRightIma2;
	/**
	 * Guards initialization so initGlobalVariable runs at most once per instance.
	 */
	boolean bInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialization();
		mContext = this;
		thisClassName = this.getClass().getName();
		GlobalApplication.currentActivity = this;
		// The key is the class name, so a second instance of the same class replaces the first
		// entry, and destroying either one removes the shared key.
		GlobalApplication.getInstance().getActivityStack()
				.put(thisClassName, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalApplication.currentActivity = this;
		if (mFirst) {
			mFirst = false;
			loadData(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			// Drops pending HTTP requests tagged with this activity; any Throwable is swallowed so
			// the stack removal below still runs.
			OkHttpClientManager.cancelTag(this);
		}catch (Throwable e)
		{

		}
		GlobalApplication.getInstance().getActivityStack()
				.remove(thisClassName);
	}

	protected abstract void loadData(boolean refresh);

	/**
	 * Static, so it is shared by all instances. While it is true, onBackPressed skips the default
	 * back handling.
	 */
	private static boolean mLockBackPress = false;

	/**
	 * Subclasses override this. Null closes without a prompt, a blank string shows the default
	 * unsaved warning, and any other text is shown as it is.
	 */
	protected String confirmOnExit()
	{
		return null;
	}

	public void ignoreConfirmOnExit()
	{
		// Makes later finish calls skip the confirmation dialog.
		mConfirmExit = true;
	}

	boolean mConfirmExit;
	private boolean mNotScheduleTimerTask;

	private void showUnSavedWarnWhileExit(String msg)
	{
		final BaseDialog.Builder builder = new BaseDialog.Builder(this);
		builder.addCloseIcon();
		builder.setMessage(msg);
		builder.addPositiveButton(getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener()
		{
			@Override
			public boolean onDialogButtonClick(View view)
			{
				// Set before calling finish again, so the re-entered finish takes the closing
				// branch instead of reopening the dialog.
				mConfirmExit = true;
				finish();
				return false;
			}
		});
		builder.addNegativeButton(getString(R.string.negative), null);
		builder.show();
	}

	public void notScheduleTimerTask()
	{
		this.mNotScheduleTimerTask = true;
	}

	@Override
	public void onBackPressed() {
		if(!mLockBackPress)
		{
			super.onBackPressed();
		}
		// Removes the map entry only when the default back handling actually finished the
		// activity.
		if (isFinishing()) {
			GlobalApplication.getInstance().getActivityStack()
					.remove(thisClassName);
		}
	}

	@Override
	public void finish()
	{
		String msg = confirmOnExit();
		// Example: confirmOnExit returns "  ", which trims to length 0, so the default warning is
		// shown. Confirming sets mConfirmExit and calls finish again, and that call closes the
		// activity.
		if (msg != null && mConfirmExit == false)
		{
			if (msg.trim().length() == 0)
			{
				msg = getString(R.string.unsaved_exit_warning);
			}
			showUnSavedWarnWhileExit(msg);
		}
		else
		{
			GlobalApplication.getInstance().getActivityStack().remove(thisClassName);
			super.finish();
			if (!mNotScheduleTimerTask)
			{
				// Blocks back presses in every instance for 700 ms after a close. The timer
				// cancels itself once it clears the flag. notScheduleTimerTask turns this off.
				mLockBackPress = true;
				final Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						mLockBackPress = false;
						timer.cancel();
					}
				}, 700);
			}
		}
	}

	public void initBaseView() {
		mTitleView = (TextView) findViewById(R.id.titleName);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mTitleLeft = (ImageView) findViewById(R.id.left_back);
		mRightIma = (ImageView) findViewById(R.id.right_ima);
		mRightIma2 = (ImageView) findViewById(R.id.right_ima2);
	}
	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Looks the view up lazily; if the layout has no titleName view, the method does nothing.
		if (mTitleView == null) {
			mTitleView = (TextView) findViewById(R.id.titleName);
		}

		if (mTitleView != null) {
			mTitleView.setText(title);
			setTitleVisibility(View.VISIBLE);
		}
	}

	/**
	 * 右侧控件
	 * 
	 * @param title
	 *            标题
	 * @param listener
	 *            监听
	 */
	public void setRightBtn(String title,View.OnClickListener listener) {
		if (mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.right_btn);
		}

		if (mRightBtn != null) {
			mRightBtn.setText(title);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setOnClickListener(listener);
		}

	}

	public void setRightBtn(String title,int isDown, View.OnClickListener listener) {
		if (mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.right_btn);
		}

		if (mRightBtn != null) {
			// isDown is a drawable resource id drawn to the right of the text. A value of 0 or
			// below leaves the button's current drawables unchanged.
			if (isDown>0){
				mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,isDown,0);
			}
			mRightBtn.setText(title);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setOnClickListener(listener);
		}
	}
	/**
	 * 标题是否可见
	 */
	public void setTitleVisibility(int v) {
		if (mTitleView == null) {
			mTitleView = (TextView) findViewById(R.id.titleName);
		}
		if (mTitleView != null) {
			mTitleView.setVisibility(v);
		}
	}

	/**
	 * 初始化接口
	 */
	public void initialization() {
		//避免重复初始化
		if(!bInited)
		{
			bInited = true;
		}
		else
		{
			return;
		}
		initGlobalVariable();
	}

	/**
	 * 初始化一些全局变量
	 */
	public void initGlobalVariable() {
		// A height of 0 means the screen has not been measured yet, so the width, height and
		// status bar height are filled once per process from the default display.
		if (GlobalVariable.SCREEN_HEIGHT == 0) {
			GlobalVariable.SCREEN_WIDTH = getWindowManager()
					.getDefaultDisplay().getWidth();
			GlobalVariable.SCREEN_HEIGHT = getWindowManager()
					.getDefaultDisplay().getHeight();
			GlobalVariable.STATUS_BAR_HEIGHT = ActivityUtils
					.getStatusBarHeight(this);
		}
	}

	/**
	 * 返回，按钮
	 */
	public void onBack() {
		// The default listener calls finish, so the back icon also goes through the confirmOnExit
		// prompt.
		onBack(mBackClickListener);
	}

	/**
	 * 返回，按钮
	 * 
	 * @param clickListener
	 */
	public void onBack(View.OnClickListener clickListener) {
		if (mTitleLeft == null) {
			mTitleLeft = (ImageView) findViewById(R.id.left_back);
		}

		if (mTitleLeft != null) {
			mTitleLeft = (ImageView) findViewById(R.id.left_back);
			mTitleLeft.setOnClickListener(clickListener);
			mTitleLeft.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 默认返回按钮
	 */
	public View.OnClickListener mBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((Activity) mContext).finish();

		}
	};

	/**
	 * 右侧图标
	 * 
	 * @param id
	 *            图片id
	 * @param onclick
	 *            点击事件
	 */
	public void onRightIma(View.OnClickListener onclick, int id) {
		if (mRightIma == null) {
			mRightIma = (ImageView) findViewById(R.id.right_ima);
		}

		if (mRightIma != null) {
			mRightIma = (ImageView) findViewById(R.id.right_ima);
			mRightIma.setBackgroundResource(id);
			mRightIma.setOnClickListener(onclick);
			mRightIma.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 右侧第二个图片 显示方法
	 * 
	 * @param onclick
	 * @param id
	 */
	public void onRightIma2(View.OnClickListener onclick, int id) {

		if (mRightIma2 == null) {
			mRightIma2 = (ImageView) findViewById(R.id.right_ima2);
		}

		if (mRightIma2 != null) {
			mRightIma2 = (ImageView) findViewById(R.id.right_ima2);
			mRightIma2.setBackgroundResource(id);
			mRightIma2.setOnClickListener(onclick);
			mRightIma2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置第一个右侧图片
	 * 
	 * @param id
	 */
	public void onRightIma(int id) {
		// Has no null check, so initBaseView or the listener overload must have found the view
		// first.
		mRightIma.setBackgroundResource(id);
	}

	/**
	 * 设置第二个右侧图片
	 * 
	 * @param id
	 */
	public void onRightIma2(int id) {
		mRightIma2.setBackgroundResource(id);
	}

}
