/*
 * Shows a list of SpingBean items as rows inflated from the item_main layout, putting each bean's
 * title into the row's text view. A Holer stored as each row's tag keeps that text view, so reused
 * rows skip the lookup.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.dialog.SpingBean;

public class SpingAdapter extends ArrayListAdapter<SpingBean> {


    public SpingAdapter(Activity context){
        super(context);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holer holer;
        // Only new rows are inflated and searched; reused rows already carry their Holer tag.
        if(view == null){
            view = mContext.getLayoutInflater().inflate(R.layout.item_main, null);
            holer = new Holer();
            holer.titName = view
                    .findViewById(R.id.titname);
            view.setTag(holer);
        }else{
            holer = (Holer) view.getTag();
        }

        SpingBean spingBean = mList.get(position);
        holer.titName.setText(spingBean.getTitName());

        return view;
    }


    public  class  Holer{
        private TextView titName;

    }


}
