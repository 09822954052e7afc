package com.aldelin.mobile.library.view.dialog.datepicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.wheelview.OnWheelChangedListener;
import com.aldelin.mobile.library.view.widget.wheelview.WheelAdapter;
import com.aldelin.mobile.library.view.widget.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期（时间）选择控件：弹出年/月/日（时/分）转轮对话框，确定后按格式写回调用者TextView
 * <p>构造时只保存Context（可在Activity字段初始化时创建），显示时才创建界面</p>
 */
public class DatePickerWidget {
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final int YEAR_SPAN = 20;

    private Context mContext;
    private String mTimeFormat;
    private boolean mHideTime = false;
    private View mCaller;
    private Date mMinDate;
    private Date mMaxDate;

    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    private WheelView mHour;
    private WheelView mMinute;
    private int mStartYear;

    public DatePickerWidget(Context context) {
        this.mContext = context;
    }

    public DatePickerWidget setTimeFormat(String pattern) {
        this.mTimeFormat = pattern;
        return this;
    }

    /** 隐藏时、分 */
    public DatePickerWidget hideTime() {
        this.mHideTime = true;
        return this;
    }

    /** 不允许选择今天以后的日期 */
    public DatePickerWidget notAllowAfterToday() {
        this.mMaxDate = new Date();
        return this;
    }

    public DatePickerWidget setPickerCaller(View v) {
        this.mCaller = v;
        return this;
    }

    /** 设置允许选择的范围，null表示不限 */
    public DatePickerWidget setAllowDate(Date min, Date max) {
        this.mMinDate = min;
        this.mMaxDate = max;
        return this;
    }

    private SimpleDateFormat getFormat() {
        String pattern = mTimeFormat;
        if (TextUtils.isEmpty(pattern)) {
            pattern = mHideTime ? FORMAT_DATE : FORMAT_DATE_TIME;
        }
        return new SimpleDateFormat(pattern);
    }

    public void showDatePicker() {
        final SimpleDateFormat format = getFormat();
        Calendar init = Calendar.getInstance();
        if (mCaller instanceof TextView) {
            String text = ((TextView) mCaller).getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                try {
                    init.setTime(format.parse(text));
                } catch (ParseException e) {
                    init = Calendar.getInstance();
                }
            }
        }

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        mStartYear = Math.min(init.get(Calendar.YEAR), yearOf(mMinDate, thisYear - YEAR_SPAN));
        int endYear = Math.max(init.get(Calendar.YEAR), yearOf(mMaxDate, thisYear + YEAR_SPAN));

        View view = LayoutInflater.from(mContext).inflate(R.layout.date_picker_widget, null);
        mYear = (WheelView) view.findViewById(R.id.wheel_year);
        mMonth = (WheelView) view.findViewById(R.id.wheel_month);
        mDay = (WheelView) view.findViewById(R.id.wheel_day);
        mHour = (WheelView) view.findViewById(R.id.wheel_hour);
        mMinute = (WheelView) view.findViewById(R.id.wheel_minute);

        mYear.setAdapter(new NumericWheelAdapter(mStartYear, endYear, "%04d"));
        mYear.setCurrentItem(init.get(Calendar.YEAR) - mStartYear);
        mMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        mMonth.setCurrentItem(init.get(Calendar.MONTH));
        updateDays();
        mDay.setCurrentItem(init.get(Calendar.DAY_OF_MONTH) - 1);
        mHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mHour.setCurrentItem(init.get(Calendar.HOUR_OF_DAY));
        mMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mMinute.setCurrentItem(init.get(Calendar.MINUTE));
        if (mHideTime) {
            mHour.setVisibility(View.GONE);
            mMinute.setVisibility(View.GONE);
        }

        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mYear.addChangingListener(dayUpdater);
        mMonth.addChangingListener(dayUpdater);

        new BaseDialog.Builder(mContext)
                .setTitle(R.string.date_picker_title)
                .setDialogContentView(view)
                .addNegativeButton(mContext.getString(R.string.cancel), null)
                .addPositiveButton(mContext.getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        Date selected = truncate(getSelectedDate(), format);
                        Date min = truncate(mMinDate, format);
                        Date max = truncate(mMaxDate, format);
                        if ((min != null && selected.before(min)) || (max != null && selected.after(max))) {
                            Toast.makeText(mContext, R.string.date_out_of_range, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        if (mCaller instanceof TextView) {
                            ((TextView) mCaller).setText(format.format(selected));
                        }
                        return false;
                    }
                })
                .show();
    }

    private int yearOf(Date date, int defaultYear) {
        if (date == null) {
            return defaultYear;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /** 年、月改变时更新当月天数 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, mStartYear + mYear.getCurrentItem());
        c.set(Calendar.MONTH, mMonth.getCurrentItem());
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = mDay.getCurrentItem();
        mDay.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
        mDay.setCurrentItem(Math.min(day, max - 1));
    }

    private Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mStartYear + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1);
        if (!mHideTime) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getCurrentItem());
            c.set(Calendar.MINUTE, mMinute.getCurrentItem());
        }
        return c.getTime();
    }

    /** 按输出格式的精度截断，便于比较 */
    private Date truncate(Date date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        try {
            return format.parse(format.format(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static class NumericWheelAdapter implements WheelAdapter {
        private int mMin;
        private int mMax;
        private String mFormat;

        NumericWheelAdapter(int min, int max, String format) {
            this.mMin = min;
            this.mMax = max;
            this.mFormat = format;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            return String.format(mFormat, mMin + index);
        }

        @Override
        public int getMaximumLength() {
            return Math.max(String.format(mFormat, mMax).length(), String.format(mFormat, mMin).length());
        }
    }
}
