/*
 * Base fragment that wires up shared title-bar views and passes HTTP results on to registered
 * listeners. The title, right-button, right-image and back helpers look their view up by id inside
 * the root view they are given on every call, cache it in a field, then set text, visibility or
 * click handling. requestCallback is what getHandlerCallback hands out, and it forwards each
 * trimmed response to every listener added through setOnMessageAcceptListener. On destroy it calls
 * OkHttpClientManager.cancelTag with this fragment as the tag.
 */
package com.aldelin.mobile.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;

import java.util.ArrayList;

/**
 * Fragment基类
 */
public class BaseFragment extends LazyLoadFragment implements IFragmentBase
{
	private static final String IS_HIDDEN = "IS_HIDDEN";
	private static ArrayList<String> mRecoder = new ArrayList<String>();
	private String thisClassName = "";
	/**
	 * Created lazily on the first registration and null until then, so responses that arrive
	 * before any listener is added reach no one.
	 */
	private ArrayList<HttpExecutor.OnMessageAcceptListener> mListenerList;
	private TextView mTitleView;
	public ImageView mTitleLeft;
	public Button mRightBtn;
	public ImageView mRightIma;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// getClass() yields the runtime subclass, so this holds the concrete fragment's name
		// rather than BaseFragment.
		thisClassName = getClass().getName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Any Throwable from cancelling is swallowed so teardown finishes; super.onDestroy has
		// already run by this point.
		try
		{
			OkHttpClientManager.cancelTag(this);
		} catch (Throwable e)
		{

		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

	}

	/**
	 * Re-queried on each call and overwrites the cached field, so the title always refers to the
	 * view passed in most recently.
	 */
	private void initTitle(View view)
	{
		if (null != view)
			mTitleView = (TextView) view.findViewById(R.id.titleName);
	}

	private void initRightBtn(View v)
	{
		if (v != null)
		{
			mRightBtn = (Button) v.findViewById(R.id.right_btn);
		}
	}

	private void initRightIma(View v)
	{
		if (v != null)
		{
			mRightIma = (ImageView) v.findViewById(R.id.right_ima);
		}
	}

	/**
	 * A null root view makes this a no-op; otherwise the text is set and the title is forced
	 * visible.
	 */
	public void setTitle(String title, View view)
	{
		if (view != null)
		{
			initTitle(view);
			mTitleView.setText(title);
			setTitleVisibility(view, View.VISIBLE);
		}

	}

	/**
	 * The listener replaces any earlier click handler on the button found in this root view.
	 */
	public void setRightBtn(String title, View v, View.OnClickListener listener)
	{
		if (v != null)
		{
			initRightBtn(v);
			mRightBtn.setText(title);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setOnClickListener(listener);
		}

	}

	public void setTitleVisibility(View v, int visibility)
	{
		if (null != v)
		{
			initTitle(v);
			mTitleView.setVisibility(visibility);
		}

	}

	/**
	 * Uses the default handler, which finishes the host activity.
	 */
	public void onBack(View v)
	{
		onBack(v, mBackClickListener);
	}

	public void onBack(View v, View.OnClickListener clickListener)
	{
		if (v == null)
			return;

		// Looked up fresh from the given view each time, then made visible with the supplied
		// handler.
		mTitleLeft = (ImageView) v.findViewById(R.id.left_back);
		mTitleLeft.setOnClickListener(clickListener);
		mTitleLeft.setVisibility(View.VISIBLE);
	}

	public void setRightIma(View v, int id, View.OnClickListener listener)
	{
		initRightIma(v);
		// The id is applied as a background drawable resource, not as the image source.
		mRightIma.setBackgroundResource(id);
		mRightIma.setVisibility(View.VISIBLE);
		mRightIma.setOnClickListener(listener);

	}

	/**
	 * A null result shows a tip and logs an exception, and listeners are not called; otherwise
	 * each listener gets the trimmed text in registration order, for example " ok\n" arrives as
	 * "ok", along with the same request tags.
	 */
	protected HttpExecutor.Callback requestCallback = new HttpExecutor.Callback()
	{

		@Override
		public void onResultAccept(String result, int... requestTag)
		{
			if (result == null)
			{
				ActivityUtils.showTip(R.string.server_response_illegal, false);
				NullPointerException e = new NullPointerException("The HttpRequest returns null value, please do some checks");
				Debug.Log(e);
			}
			else
			{
				if (mListenerList != null)
				{
					for (HttpExecutor.OnMessageAcceptListener l : mListenerList)
					{
						l.onResponseAccept(result.trim(), requestTag);
					}

				}
			}
		}

		@Override
		public void onErrorResponseAccept(String result, int... requestTag)
		{
			// Error responses go through the same fan-out, trimmed, to every registered listener.
			if (mListenerList != null)
			{
				for (HttpExecutor.OnMessageAcceptListener l : mListenerList)
				{
					l.onErrorResponseAccept(result.trim(), requestTag);
				}
			}
		}

	};

	public View.OnClickListener mBackClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			getActivity().finish();
		}
	};

	@Override
	public void initialization()
	{

	}

	@Override
	public void setOnMessageAcceptListener(HttpExecutor.OnMessageAcceptListener onMessageAcceptListener)
	{
		// No duplicate check, so a listener added twice is called twice per response.
		if (mListenerList == null)
		{
			mListenerList = new ArrayList<HttpExecutor.OnMessageAcceptListener>();
		}
		mListenerList.add(onMessageAcceptListener);
	}

	@Override
	public HttpExecutor.Callback getHandlerCallback()
	{
		// Returns the single shared callback instance held by this fragment.
		return requestCallback;
	}

}
