/*
 * Builds a two-pane organization picker whose choice list on one side is a breadcrumb path of
 * picked organizations and whose SortListView on the other side lists the children of the last
 * breadcrumb entry. Child rows are filtered from a local copy of the cached organization list,
 * stored as maps holding a display name and a Gson JSON snapshot, and decoded again when tapped.
 * Tapping a child above the minimum grid level appends it to the path and reloads the children,
 * fetching them with an AsyncTask when none are local; tapping one at that level, or pressing
 * confirm, hands the detailed organization to the subclass's confirm. The shared state is
 * lastSelectedOrg plus the three organization lists, which both click handlers and the task
 * callbacks rewrite.
 */
package com.aldelin.patrolcheck.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.GlobalVariable;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.ViewUtil;
import com.aldelin.mobile.library.view.widget.sortlistview.SortListView;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示部门布局
 *
 */
public abstract class SelectDepartmentLayout implements View.OnClickListener {
    protected View mViewGroup;
    protected Context mContext = null;
    private Gson mGson;
    /**
     * Map keys used for every row of mOrganizations_show: the title key holds the organization
     * name shown in the list and the data key holds its JSON.
     */
    private String mTitleKey = "titleKey";
    private String mDataKey = "dataKey";
    /**
     * Local copy of DataCache.LoginUser.getAllOrgs(); child rows are filtered from this list, and
     * it is refilled from the cache after each background load.
     */
    protected List<Organization> mOrganizations_all;// 所有的网格. 默认已加载的
    /**
     * Breadcrumb path: index 0 is the starting organization, and the last entry is the
     * organization whose children are listed.
     */
    protected List<Organization> mOrganizations_choice;// 已选择的网格或组织机构
    protected List<Map<String, String>> mOrganizations_show;// 显示数据
    private Organization lastSelectedOrg = null;
    private OnChangeGridListener mOnChangeGridListener;
    /**
     * Set only once the property callback in init runs; while it is null, loadShowOrgList(true)
     * never starts a background load.
     */
    private PropertyDict minOrgLevel;
    /**
     * When true, children without a level or level internal id mark the list as not detailed,
     * which changes both when sub-organizations are fetched and how the task refreshes.
     */
    private boolean openDetailAction = false;// 是否延伸到了所有的细节网格

    protected ListView choiceListView;
    protected SortListView mSortListView;
    protected ImageView mPointView;
    protected SampleOrgAdapter sampleOrgAdapter;
    private boolean isLoadfunctionOrg;

    public SelectDepartmentLayout(Context context, Organization defaultOrg) {
        this(context, false, defaultOrg);
    }

    public SelectDepartmentLayout(Context context, Boolean isLoadfunctionOrg, Organization defaultOrg) {
        this(context, isLoadfunctionOrg, defaultOrg, false);
    }

    /**
     * Every constructor ends here; a null defaultOrg makes init fall back to the user's own
     * organization.
     */
    public SelectDepartmentLayout(Context context, Boolean isLoadfunctionOrg, Organization defaultOrg, boolean openDetailAction) {
        this.isLoadfunctionOrg = isLoadfunctionOrg;
        this.lastSelectedOrg = defaultOrg;
        this.openDetailAction = openDetailAction;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mViewGroup = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_department, null);
        RelativeLayout layout1 = (RelativeLayout) mViewGroup.findViewById(R.id.layout1);
        layout1.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL);

        mOrganizations_all = new ArrayList<>();
        mOrganizations_choice = new ArrayList<>();
        mOrganizations_show = new ArrayList<>();

        mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
        // The breadcrumb always starts with one entry, so getSelectDepartment returns this
        // organization until the user drills down.
        lastSelectedOrg = (lastSelectedOrg == null) ? DataCache.LoginUser.getUserBelongOrg() : lastSelectedOrg;
        mOrganizations_choice.add(lastSelectedOrg);
        GsonBuilder builder = new GsonBuilder();
        // Only @Expose fields go into the row JSON, so organizations decoded from a row carry just
        // those fields; getDetailOrg later looks up the fuller record by id.
        builder.excludeFieldsWithoutExposeAnnotation();// 设置Gson的生成对象忽略那些未使用Expose注解的成员变最量
        mGson = builder.create();

        choiceListView = (ListView) mViewGroup.findViewById(R.id.listView2);

        /*** the listview in left ********/
        mSortListView = (SortListView) mViewGroup.findViewById(R.id.sortListView1);

        mSortListView.setShowRightBar(false);

        /**  component in  listview at left **/
        mPointView = (ImageView) mViewGroup.findViewById(R.id.imageVeiw1);
        // Measuring with a zero spec (UNSPECIFIED) yields the dot's natural height, which
        // setPointImageHeightBasedOnListView uses to centre the dot on a row.
        mPointView.measure(0, 0);
        mPointImg_height = mPointView.getMeasuredHeight();

        /***  配置choiceListView ***/
        sampleOrgAdapter = new SampleOrgAdapter(mContext, mOrganizations_choice);
        choiceListView.setAdapter(sampleOrgAdapter);
        ViewUtil.setListViewHeightBasedOnChildren(choiceListView);
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a breadcrumb entry cuts the path back to it, relists its children, and
                // then moves the highlight to that entry.
                reloadChoiceOrgList(position);
                loadShowOrgList();
                lastSelectedOrg = getSelectDepartment();
                mSortListView.setSelectedOrg(lastSelectedOrg);
            }
        });

        confirm = (TextView) mViewGroup.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        mSortListView.setData(mOrganizations_show, mTitleKey);
        mSortListView.setSelectedOrg(lastSelectedOrg);
        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the tapped row's name before the drill-down or confirm
                // happens.
                if (mOnChangeGridListener != null) {
                    mOnChangeGridListener.onChangeGrid(mOrganizations_show.get(position).get(mTitleKey));
                }

                Organization orgTmp = mGson.fromJson(mOrganizations_show.get(position).get(mDataKey), Organization.class);
                PropertyDict orgLevelTmp = orgTmp.getOrgLevel();
                // Organizations with no level or a level other than the minimum are drilled into;
                // only rows at the minimum level finish the selection through confirm.
                if (orgLevelTmp == null || !orgLevelTmp.equals(minOrgLevel)) {
                    lastSelectedOrg = orgTmp;
                    add2ChoiceOrgList(lastSelectedOrg);
                    loadShowOrgList();
                } else {
                    lastSelectedOrg = orgTmp;
                    mSortListView.setSelectedOrg(lastSelectedOrg);
                    confirm(getDetailOrg(lastSelectedOrg));
                }

            }

        });

        // The level dictionary may arrive asynchronously, so the minimum level and the first child
        // list are set up only in this callback.
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(new String[]{"网格分级"}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {

            @Override
            public void callback() {
                minOrgLevel = getMinOrgLevel();
                // In function-organization mode the background task started below fills the list
                // instead.
                if (!SelectDepartmentLayout.this.isLoadfunctionOrg) {
                    loadShowOrgList();
                }
            }
        });

        // If there is no current selection but the cache already holds organizations, the list is
        // refreshed without a fetch; otherwise the children of the selected organization are
        // loaded in the background.
        if (isLoadfunctionOrg) {
            if (getSelectDepartment() == null && DataCache.LoginUser.getAllOrgs().size() > 0) {
                mOrganizations_all.clear();
                mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
                loadShowOrgList(false);
            } else {
                new LoadSubOrgsInSelectOrgTask().execute(getSelectDepartment());
            }
        }
        // The left panel, the separator line and the breadcrumb list are each sized to 70% of the
        // screen height.
        setViewHeight(layout1, (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));
        setViewHeight(mViewGroup.findViewById(R.id.line), (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));
        Utils.setViewHeight2(choiceListView, (int) (GlobalVariable.SCREEN_HEIGHT * 0.7));

    }

    private static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams linearParams = view.getLayoutParams(); // 取控件当前的布局参数
        linearParams.height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.7);
        view.setLayoutParams(linearParams);
    }

    /**
     * The constructor always runs init, so this normally returns the inflated view; it re-inflates
     * only if mViewGroup has been reset to null.
     */
    public View getLayout() {
        if (mViewGroup == null) {
            init(mContext);
            return getLayout();
        } else {
            return mViewGroup;
        }

    }

    /**
     * Returns the first dictionary entry in the grid-level domain whose display name contains "网格"
     * or equals "片组片格". If none matches, it builds an entry with only that display name and no id,
     * which is why loadShowOrgList compares by name whenever the minimum level has no id. Returns
     * null when the domain has not been loaded.
     */
    public static PropertyDict getMinOrgLevel() {
        List<PropertyDict> types = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("网格分级");
        if (types != null) {
            for (PropertyDict pd : types) {
                if (pd.getDisplayName().contains("网格") || pd.getDisplayName().equals("片组片格")) {
                    return pd;
                }
            }
            PropertyDict pd = new PropertyDict();
            pd.setDisplayName("片组片格");
            return pd;

        } else {
            return null;
        }
    }

    /**
     * Removes every entry after position, always at index position + 1 so the later ones shift
     * down. Example: size 4, position 1: cursor 3 and cursor 2 each remove index 2, leaving
     * entries 0 and 1.
     */
    private void reloadChoiceOrgList(int position) {
        for (int i = mOrganizations_choice.size() - 1, cursor = mOrganizations_choice.size() - 1; i >= 0; i--, cursor--) {
            if (cursor > position) {
                mOrganizations_choice.remove(position + 1);
            }
        }
        refreshChoiceOrgList();
    }

    private void add2ChoiceOrgList(Organization mOrganization) {
        mOrganizations_choice.add(mOrganization);
        refreshChoiceOrgList();
    }

    @SuppressLint("NewApi")
    private void refreshChoiceOrgList() {
        // The list height is recomputed before the dot is moved, because the dot offset depends on
        // the heights of the new rows.
        ViewUtil.setListViewHeightBasedOnChildren(choiceListView);
        setPointImageHeightBasedOnListView(choiceListView);
        sampleOrgAdapter.notifyDataSetChanged();
    }

    /**
     * Has a side effect: resets lastSelectedOrg to the last breadcrumb entry, or to null when the
     * path is empty.
     */
    public Organization getSelectDepartment() {
        if (mOrganizations_choice.size() > 0) {
            lastSelectedOrg = mOrganizations_choice.get(mOrganizations_choice.size() - 1);
        } else {
            lastSelectedOrg = null;
        }
        return lastSelectedOrg;
    }

    /**
     * 该当前选择的mOrganizations,来加载显示的信息,
     */
    private void loadShowOrgList() {
        // In offline demo mode the child list is not rebuilt at all.
        if (!(Debug.Demo_OffLine)) {
            loadShowOrgList(true);
        }
    }

    /**
     * Recomputed on every list build: true unless openDetailAction is set and some listed child
     * has no level or no level internal id.
     */
    private boolean isDetailOrg;

    /**
     * @param loadSubOrgs 如果true,则判断是否加载子网格,false则只是刷新.
     */
    private void loadShowOrgList(boolean loadSubOrgs) {
        try {
            // Rows are rebuilt from scratch each time; if an exception is thrown, it is printed,
            // and the list view is not notified.
            mOrganizations_show.clear();
            // With an empty path, the only row is the user's own organization.
            if (mOrganizations_choice.size() == 0) {
                Organization orgTmp = DataCache.LoginUser.getUserBelongOrg();
                Map<String, String> map = new HashMap<>();
                map.put(mTitleKey, orgTmp.getOrgName());
                map.put(mDataKey, mGson.toJson(orgTmp));
                mOrganizations_show.add(map);
            } else {

                Organization orgTemp = mOrganizations_choice.get(mOrganizations_choice.size() - 1);
                Long parentid = orgTemp.getId();

                // 默认true
                isDetailOrg = true;
                for (Organization tmpOrg : mOrganizations_all) {

                    if (tmpOrg.getParentOrg() != null && tmpOrg.getParentOrg().getId().equals(parentid)) {

                        // In the GuangXi and ZheJiang publish areas, children whose organization
                        // type is named "职能部门" are left out of the list.
                        if (PublishArea.isTargetArea(PublishArea.GuangXi, PublishArea.ZheJiang)) {
                            String funOrg = tmpOrg.getOrgType().getDisplayName();
                            if (Utils.validateString(funOrg)) {
                                if (funOrg.equals("职能部门")) {
                                    continue;
                                }
                            }
                        }
                        if (openDetailAction && (tmpOrg.getOrgLevel() == null || tmpOrg.getOrgLevel().getInternalId() == null)) {
                            isDetailOrg = false;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put(mTitleKey, tmpOrg.getOrgName());
                        map.put(mDataKey, mGson.toJson(tmpOrg));
                        mOrganizations_show.add(map);
                    }
                }

                // A fetch starts only when loading is requested, the minimum level is known, the
                // current organization is not at that level (compared by id, or by display name
                // when the minimum has no id), nothing was found locally or the children are not
                // detailed, and the organization reports children. The task refreshes with
                // loadShowOrgList(false), so it cannot start another fetch itself.
                if (loadSubOrgs
                        && minOrgLevel != null
                        && (orgTemp.getOrgLevel() == null || (minOrgLevel.getId() != null ? (orgTemp.getOrgLevel().getId().intValue() != minOrgLevel.getId().intValue()) : (!orgTemp.getOrgLevel().getDisplayName()
                        .equals(minOrgLevel.getDisplayName()))))
                        && (mOrganizations_show.size() == 0 || !isDetailOrg) && orgTemp.isHasChild()) {// 为所有的组织机构,或者判断当前的下面到了细节网格

                    // 加载数据
                    new LoadSubOrgsInSelectOrgTask().execute(orgTemp);
                }

            }
            mSortListView.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView confirm;

    public OnChangeGridListener getOnChangeGridListener() {
        return mOnChangeGridListener;
    }

    public void setOnChangeGridListener(OnChangeGridListener mOnChangeGridListener) {
        this.mOnChangeGridListener = mOnChangeGridListener;
    }

    /**
     * Top margin in pixels computed for the dot; it is reset and rebuilt on every call.
     */
    int mPointView_MarginTop = 0;
    protected int mPointImg_height;
    protected int mPointImg_marginTop;

    /***
     * 设置右边点的高度(使其与左边对应),pointView永远指向最底下的那个
     *
     * @param listView
     */
    public void setPointImageHeightBasedOnListView(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // The offset adds up the heights of every row but the last, then half of the last row
        // minus the dot height, then the dividers. Example: three 60px rows, a 20px dot and 2px
        // dividers give 120 + 20 + 4 = 144.
        if (listAdapter != null) {
            mPointView_MarginTop = 0;
            for (int i = 0; i < listAdapter.getCount() - 1; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                mPointView_MarginTop += listItem.getMeasuredHeight();
            }

            View listItem = listAdapter.getView(listAdapter.getCount() - 1, null, listView);
            listItem.measure(0, 0);
            int viewHeight = listItem.getMeasuredHeight();

            mPointView_MarginTop += (viewHeight - mPointImg_height) / 2;
            mPointView_MarginTop += listView.getDividerHeight() * (listAdapter.getCount() - 1);

            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mPointView.getLayoutParams();
            int originTop = param.topMargin;
            // The bottom margin is set to the old top minus the new top, so the layout shifts by
            // that difference.
            param.setMargins(0, mPointView_MarginTop, 0, originTop - mPointView_MarginTop);
            mPointView.setLayoutParams(param);

            // The animation starts at the old position and eases to the new one over one second;
            // fill-after keeps the dot where it ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, originTop - mPointView_MarginTop, 0);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setDuration(1000);
            translateAnimation.setAnimationListener(new PointAnimationListener(mPointView_MarginTop));
            translateAnimation.setFillEnabled(true);
            translateAnimation.setFillAfter(true);
            mPointView.startAnimation(translateAnimation);

        }
    }

    class PointAnimationListener implements Animation.AnimationListener {
        boolean flag = false;

        public PointAnimationListener(int i) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    /**
     * 清空所有的数据
     */
    public void clearData() {
        mOrganizations_all.clear();
        // Clears the list returned by DataCache.LoginUser.getAllOrgs() as well, so the next task
        // result is the only data copied back.
        DataCache.LoginUser.getAllOrgs().clear();
    }

    /**
     * The confirm button passes the current selection, after the detail lookup, to the subclass.
     */
    @Override
    public void onClick(View v) {
        confirm(getDetailOrg(lastSelectedOrg));
    }

    public abstract void confirm(Organization org);

    /**
     * The hooks follow AsyncTask threading: onPreExecute and onPostExecute run on the UI thread
     * and show or hide the progress dialog, while doInBackground runs the cache load.
     */
    class LoadSubOrgsInSelectOrgTask extends AsyncTask<Organization, String, String> {
        @Override
        protected void onPostExecute(String result) {
            DialogUtils.showProgressDialog(GlobalApplication.currentActivity, false);
            mOrganizations_all.clear();
            // The fresh cache contents replace the local copy before the list is rebuilt from it.
            mOrganizations_all.addAll(DataCache.LoginUser.getAllOrgs());
            super.onPostExecute(result);

            // With openDetailAction, the list is rebuilt only when the children came back
            // detailed.
            if (openDetailAction) {
                if (isDetailOrg)
                    loadShowOrgList(false);
            } else
                loadShowOrgList(false);
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showProgressDialog(GlobalApplication.currentActivity, true);
            if (isLoadfunctionOrg) {
                clearData();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Organization... params) {
            if (openDetailAction)
                DataCache.LoginUser.loadSubOrgsInTargetOrg(params[0], isLoadfunctionOrg, (!isDetailOrg) ? true : false);
            else
                DataCache.LoginUser.loadSubOrgsInTargetOrg(params[0], isLoadfunctionOrg);
            return null;
        }

    }

    /**
     * Prefers the cached detail record looked up by the id as a string; falls back to the given
     * organization, and a null argument is returned unchanged.
     */
    private Organization getDetailOrg(Organization mOrganization) {
        if (mOrganization != null) {
            Organization mmOrganization = DataCache.LoginUser.getOrganizationDetail(mOrganization.getId() + "");
            if (mmOrganization != null) {
                return mmOrganization;
            } else {
                return mOrganization;
            }
        } else {
            return mOrganization;
        }
    }

    /**
     * Holds the same list object as mOrganizations_choice, so path edits appear after
     * notifyDataSetChanged without copying the list.
     */
    public class SampleOrgAdapter extends BaseAdapter {
        private Context mContext;
        private List<Organization> mOrganizations_this;

        public SampleOrgAdapter(Context context, List<Organization> organizations) {
            mContext = context;
            mOrganizations_this = organizations;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu_grid_left, null);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (getItem(position) != null) {
                // Puts each character on its own line so the name reads vertically: "ABC" becomes
                // "A\nB\nC".
                String name = getItem(position).getOrgName();
                String name_new = name.charAt(0) + "";
                for (int i = 1; i < name.length(); i++) {
                    name_new = name_new + "\n" + name.charAt(i);
                }
                holder.titleTv.setText(name_new);
                String lastName = lastSelectedOrg.getOrgName();
                // The highlight compares by name, so every path entry named like the selection
                // gets the primary colour.
                if (name.equals(lastName)) {
                    holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return mOrganizations_this.size();
        }

        @Override
        public Organization getItem(int position) {
            return mOrganizations_this.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        class ViewHolder {
            TextView titleTv;
        }
    }

    /**
     * Implemented by callers to learn the name of each row tapped in the child list.
     */
    public interface OnChangeGridListener {
        void onChangeGrid(String grid);
    }
}
