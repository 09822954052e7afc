package com.aldelin.mobile.library.view.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.PinYinUtils;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 列表 + 右侧A-Z字母索引栏。显示顺序与调用者的数据列表一致，点击位置即数据下标
 */
public class SortListView extends LinearLayout {
    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private ListView mListView;
    private SideBar mSideBar;
    private SortAdapter mAdapter;
    private List<Map<String, String>> mData;
    private String mTitleKey;
    private String mSelectedName;

    public SortListView(Context context) {
        super(context);
        init(context);
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mListView = new ListView(context);
        mListView.setCacheColorHint(0);
        addView(mListView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mSideBar = new SideBar(context);
        int barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        addView(mSideBar, new LayoutParams(barWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new SortAdapter();
        mListView.setAdapter(mAdapter);
    }

    /** 是否显示右侧字母栏 */
    public void setShowRightBar(boolean show) {
        mSideBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 设置数据（保留调用者的列表引用），titleKey为显示文字的键 */
    public void setData(List<Map<String, String>> data, String titleKey) {
        this.mData = data;
        this.mTitleKey = titleKey;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** 按标题拼音首字母排序调用者的列表（原地排序，点击位置仍是数据下标）后刷新 */
    public void notifyDataSetChanged() {
        if (mData != null) {
            Collections.sort(mData, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    return getPinYin(a.get(mTitleKey)).compareTo(getPinYin(b.get(mTitleKey)));
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 高亮名称与该组织相同的行，null清除高亮 */
    public void setSelectedOrg(Organization org) {
        mSelectedName = org == null ? null : org.getOrgName();
        mAdapter.notifyDataSetChanged();
    }

    private String getTitle(int position) {
        String title = mData.get(position).get(mTitleKey);
        return title == null ? "" : title;
    }

    private String getPinYin(String title) {
        return PinYinUtils.getPinYinHeadChar(title == null ? "" : title, new HanyuPinyinOutputFormat());
    }

    private String getLetter(String title) {
        String head = getPinYin(title);
        if (head.length() > 0 && Character.isLetter(head.charAt(0))) {
            return head.substring(0, 1).toUpperCase();
        }
        return "#";
    }

    private void scrollToLetter(String letter) {
        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (letter.equals(getLetter(getTitle(i)))) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    private class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            String title = getTitle(position);
            tv.setText(title);
            if (mSelectedName != null && mSelectedName.equals(title)) {
                tv.setBackgroundColor(getResources().getColor(R.color.sort_item_selected));
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
            }
            return tv;
        }
    }

    /** 右侧字母索引栏，触摸某字母时跳到该字母开头的第一项 */
    private class SideBar extends View {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SideBar(Context context) {
            super(context);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float itemHeight = (float) getHeight() / LETTERS.length;
            for (int i = 0; i < LETTERS.length; i++) {
                canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2
                        - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                if (index >= 0 && index < LETTERS.length) {
                    scrollToLetter(LETTERS[index]);
                }
            }
            return true;
        }
    }
}
