/*
 * Drives a multi-select field. It shows the chosen options' display names in the view and records
 * their ids as a comma-joined request parameter. dispatchBehavior resolves the current choice
 * through getMultiOptionalText, which matches ids against the full PropertyDict list from
 * getData(attrs, false). For a ButtonItemBox it also attaches a click that opens a checkbox
 * dialog. SelectorAdapter seeds its sets of chosen names and ids from the view's current text.
 * Each checkbox click updates those sets, rewrites the view text and the request parameter, and
 * notifies the controller's multi-optional listener. The view's text is therefore the state
 * carried between dispatch and each dialog.
 */
package com.aldelin.mobile.library.controller.viewbehavioral.behavior;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.controller.viewbehavioral.IViewBehavioralControl;
import com.aldelin.mobile.library.controller.viewbehavioral.ViewBehavioralController;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore.ViewAttribute;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.util.annotation.Type;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.itembox.ButtonItemBox;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Type(type = BehaviorMultiOptional.TYPE)
public class BehaviorMultiOptional implements IViewBehavioralControl
{
    public static final String TYPE = "multi_optional";

    private Context mContext;
    /**
     * Set on each dispatch and used later by the dialog and the adapter's click handler.
     */
    ViewBehavioralController controller;

    @SuppressWarnings("unchecked")
    @Override
    public void dispatchBehavior(ViewAttribute attrs, View view, Object srcData,
            final ViewBehavioralController controller) {
        this.controller = controller;
        this.mContext = view.getContext();

        // Added on every dispatch, before any data is read, alongside the comma-joined ids
        // recorded below.
        controller.addRequestParameter("separator", ",");

        // The true result is parsed as the current selection, and the false result is the full
        // option list used to look up names by id.
        Object mMultiOptionContentObj = controller.getData(attrs, true);
        final Object mMultiOptionAllContentObj = controller.getData(attrs, false);

        String[] strings = getMultiOptionalText(mMultiOptionContentObj, mMultiOptionAllContentObj);
        // A null result clears the view's text and records no parameter.
        if (strings != null)
        {
            if (attrs.requestKey.trim().length() != 0)
            {
                // strings[1] holds the ids; strings[0], the names, is what the user sees.
                controller.addRequestParameter(attrs.requestKey, strings[1]);
            }
            if(view instanceof Button){
                ((Button) view).setText(strings[0]);
            }else if(view instanceof ItemBoxBase){
                ((ItemBoxBase)view).setContent(strings[0]);
            }
        }else{
            if(view instanceof Button){
                ((Button) view).setText("");
            }else if(view instanceof ItemBoxBase){
                ((ItemBoxBase)view).setContent("");
            }
        }

        // The dialog is wired only when the full list is an ArrayList and the view is a
        // ButtonItemBox; a plain Button gets text but no dialog.
        if((mMultiOptionAllContentObj instanceof ArrayList) && (view instanceof ButtonItemBox)){
            ((ButtonItemBox)view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMultiOptionalDialog(attrs,v);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private String[] getMultiOptionalText(Object object, Object multiOptionAllContentObj){
        String[] result;

        if (object == null)
        {
            result = null;
        }
        else
        {
            StringBuffer sbForName = new StringBuffer();
            StringBuffer sbForId = new StringBuffer();

            Map<String,PropertyDict> map=new HashMap<String, PropertyDict>();
            // The id-to-dict map is filled only when the full list's first element is a
            // PropertyDict; otherwise string ids cannot be resolved.
            if(multiOptionAllContentObj != null && (multiOptionAllContentObj instanceof List) && ((List<PropertyDict>)multiOptionAllContentObj).size() > 0 && ((List<PropertyDict>)multiOptionAllContentObj).get(0) instanceof PropertyDict){
                List<PropertyDict> allList=(List<PropertyDict>)multiOptionAllContentObj;
                for(PropertyDict propertyDict:allList){
                    map.put(propertyDict.getId().toString(),propertyDict);
                }
            }

            if (object instanceof List)
            {
                List list = (List) object;
                if (list.size() > 0)
                {
                    PropertyDict p;
                    for(Object o : list){
                        // PropertyDict elements are used directly, String elements are looked up
                        // as ids, and other types are skipped.
                        if(o instanceof PropertyDict){
                            p=(PropertyDict)o;
                            sbForName.append(p.getDisplayName() + ",");
                            sbForId.append(p.getId() + ",");
                        }else if(o instanceof String){
                            p = map.get(o.toString());
                            if(p != null){
                                sbForName.append(p.getDisplayName() + ",");
                                sbForId.append(p.getId() + ",");
                            }
                        }
                    }
                }
            }else if(object.toString() instanceof String && object.toString().length() > 0){
                // Parts are not trimmed, so "1, 2" yields " 2", which matches no id and is
                // dropped.
                String[] strings = object.toString().split(",");
                PropertyDict p;
                for(String string:strings){
                    p=map.get(string);
                    if(p != null){
                        sbForName.append(p.getDisplayName() + ",");
                        sbForId.append(p.getId() + ",");
                    }
                }
            }
            String name = sbForName.toString();
            String id = sbForId.toString();
            // Strips the trailing comma from each buffer; an empty name buffer means nothing
            // matched.
            result = name.equals("") ? null :new String[] {name.substring(0, name.length() - 1),id.substring(0, id.length() - 1)};
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private void showMultiOptionalDialog(ViewAttribute attrs, View view){
        ListView lv = new ListView(mContext);
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lv.setBackgroundColor(Color.TRANSPARENT);
        lv.setCacheColorHint(Color.TRANSPARENT);
        SelectorAdapter sAdapter = new SelectorAdapter((ArrayList<PropertyDict>)controller.getData(attrs, false),view,attrs.requestKey,attrs.key);
        lv.setAdapter(sAdapter);

        new BaseDialog.Builder(mContext)
                .addCloseIcon()
                .setDialogContentView(lv).show();
    }

    @SuppressWarnings("unchecked")
    private class SelectorAdapter extends BaseAdapter
    {

        private ArrayList<PropertyDict> ckList = new ArrayList<PropertyDict>();
        private View view;
        private String requestKey,key;
        /**
         * Both maps store each entry as key and value and serve as sets. Since HashMap order is
         * unspecified, the text written after a click may list names in a different order from the
         * options.
         */
        private HashMap<String,String> mMultiText=null;
        private HashMap<String,String> mMultiId=null;

        /**
         * Marks an option as chosen when its display name appears among the comma-separated
         * entries of the view's text.
         */
        public SelectorAdapter(ArrayList<PropertyDict> list, View v,String requestKey,String key)
        {
            this.ckList=list;
            this.view=v;
            this.requestKey=requestKey;
            this.key=key;
            mMultiId = new HashMap<String, String>();
            if(view instanceof Button){
                mMultiText=formatStringToMap(((Button)view).getText().toString());
            }else if(view instanceof EditText){
                mMultiText=formatStringToMap(((EditText)view).getText().toString());
            }else if(view instanceof ItemBoxBase){
                mMultiText=formatStringToMap(((ItemBoxBase)view).getContent().toString());
            }
            for(PropertyDict p:list){
                if(mMultiText.containsKey(p.getDisplayName())){
                    mMultiId.put(String.valueOf(p.getId()), String.valueOf(p.getId()));
                }
            }
        }

        public int getCount()
        {
            return ckList.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so an existing convertView is reused instead of inflated.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.sw_type_selector_item_layout, null);
            String bttext = "";
            if(view instanceof Button){
                Button bt = (Button) view;
                bttext =bt.getText().toString();
            }else if(view instanceof EditText){
                EditText ib = (EditText) view;
                bttext = ib.getText().toString();
            }else if(view instanceof ItemBoxBase){
                ItemBoxBase ib = (ItemBoxBase) view;
                bttext = ib.getContent().toString();
            }
            CheckBox ck = (CheckBox) convertView
                    .findViewById(R.id.sw_ck_selector_item);
            // Cleared first because a recycled row keeps its previous checked state.
            ck.setChecked(false);
            ck.setOnClickListener(onClick);
            // Checked state comes from the view's current text on every bind, which the click
            // handler keeps in step with mMultiText.
            if (formatStringToMap(bttext).containsKey(ckList.get(position).getDisplayName()))
            {
                ck.setChecked(true);
                mMultiId.put(String.valueOf(ckList.get(position).getId()), String.valueOf(ckList.get(position).getId()));
            }
            TextView tv = (TextView) convertView
                    .findViewById(R.id.sw_tv_selector_item);

            String text = ckList.get(position).getDisplayName();
            // The position stored here is read back by the click handler to find the option.
            ck.setTag(position);
            tv.setText(text);
            return convertView;
        }

        private View.OnClickListener onClick=new View.OnClickListener()
        {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v)
            {
                CheckBox cb = (CheckBox)v;
                int index=Integer.valueOf(v.getTag().toString());

                if(cb.isChecked()){
                    mMultiText.put(ckList.get(index).getDisplayName(),ckList.get(index).getDisplayName());
                    mMultiId.put(String.valueOf(ckList.get(index).getId()), String.valueOf(ckList.get(index).getId()));
                }else{
                    mMultiText.remove(ckList.get(index).getDisplayName());
                    mMultiId.remove(String.valueOf(ckList.get(index).getId()));
                }
                if(view instanceof Button){
                    Button bt = (Button) view;
                    bt.setText(formatHashMapToString(mMultiText));
                }else if(view instanceof EditText){
                    EditText ib = (EditText) view;
                    ib.setText(formatHashMapToString(mMultiText));
                }else if(view instanceof ItemBoxBase){
                    ItemBoxBase ib = (ItemBoxBase) view;
                    ib.setContent(formatHashMapToString(mMultiText));
                }
                // The parameter is rewritten with all chosen ids on every click; unchecking the
                // last option records "".
                controller.addRequestParameter(requestKey, formatHashMapToString(mMultiId));

                if(controller.getOnMultiOptionalClickListener() != null){
                    // Reports only the clicked option's id, name and new state, not the whole
                    // selection.
                    controller.getOnMultiOptionalClickListener().onMultiOptionalClick(key, String.valueOf(ckList.get(index).getId()),ckList.get(index).getDisplayName(),cb.isChecked());
                }
            }
        };

    }

    /**
     * Builds a set from comma-separated text. Example: "Red,Blue" gives {Red, Blue}. Empty or
     * blank text splits to [""] and gives an empty map. Inner entries are not trimmed.
     */
    private HashMap<String,String> formatStringToMap(String string){
        HashMap<String,String> map=new HashMap<String, String>();
        String[] strings = string.trim().split(",");
        if(!strings[0].equals("")){
            for (int i = 0; i < strings.length; i++) {
                map.put(strings[i],strings[i]);
            }
        }
        return map;
    }

    /**
     * Joins the keys with commas in HashMap iteration order, returning "" for an empty map.
     */
    private String formatHashMapToString(HashMap<String,String> hashMap){
        Iterator<Map.Entry<String, String>> entry= hashMap.entrySet().iterator();
        StringBuffer buffer = new StringBuffer();
        while(entry.hasNext()){
            Map.Entry<String, String> i = entry.next();
            buffer.append(i.getKey()+",");
        }
        return buffer.toString().length()>0 ? buffer.toString().substring(0,buffer.toString().length()-1) : "";
    }

    /**
     * Receives the dispatching view's key, plus the clicked option's id, display name and new
     * checked state.
     */
    public interface MultiOptionalClickListener{
        public void onMultiOptionalClick(String viewKey,String uuid,String displayName,boolean isChecked);
    }

}
