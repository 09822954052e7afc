package com.aldelin.mobile.library.controller.viewbehavioral;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.itembox.ButtonItemBox;
import com.aldelin.mobile.library.view.widget.itembox.EditItemBox;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;
import com.aldelin.mobile.library.util.XmlParser;
import com.aldelin.mobile.library.view.widget.itembox.SwitchItemBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A form described in R.raw.view_config is bound to an activity's views, collects and checks its parameters. */
@RunWith(RobolectricTestRunner.class)
public class ViewBehavioralControllerTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> said = new ArrayList<>();

    private <T extends ItemBoxBase> T add(LinearLayout form, T box, int id, String title) {
        box.setId(id);
        box.setTitle(title);
        form.addView(box);
        return box;
    }

    private boolean refused(ViewBehavioralController form, String tip) {
        ShadowToast.reset();
        boolean ok = form.validateRequestParams(form.getRequestParams());
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        return !ok;
    }

    @Test
    public void formIsBoundCollectedAndCheckedAsConfigured() {
        BaseDialog.Builder.getDialogList().clear(); // options drop down from the row while no dialog is open
        LinearLayout layout = new LinearLayout(activity);
        EditItemBox name = add(layout, new EditItemBox(activity), R.id.compname, "企业名称");
        ButtonItemBox type = add(layout, new ButtonItemBox(activity), R.id.typename, "企业类型");
        ButtonItemBox date = add(layout, new ButtonItemBox(activity), R.id.check_date, "检查日期");
        SwitchItemBox safe = add(layout, new SwitchItemBox(activity), R.id.safetystate, "是否安全");
        activity.setContentView(layout);

        Form form = new Form(null);
        form.data.put("typename", Arrays.asList(new NameValuePair("1", "餐饮"), new NameValuePair("2", "商场")));
        form.data.put("check_date", "2020-05-01");
        form.setOnButtonClickListener((v, key, requestKey) -> said.add(key + " " + requestKey));
        form.setOnCheckBoxStateListener((box, key, checked) -> said.add(key + " " + checked));
        form.setOnOptionClickListener((key, index, id, value) -> said.add(key + " " + id + " " + value));
        form.applyConfig(activity, "company_check");

        assertEquals("2020-05-01", date.getContent().toString());
        assertTrue(name.findViewById(R.id.item_box_required).isShown());
        assertTrue(refused(form, "请输入企业名称"));
        name.getEditText().setText("一二三四五六七八九十一二三四五六七八九十一");
        assertTrue(refused(form, activity.getString(R.string.text_length_warning_more_msg)));
        name.getEditText().setText(" 平安超市 ");
        assertTrue(refused(form, "请选择企业类型"));

        type.performClick();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, 1, 1);
        date.performClick();
        safe.findViewById(R.id.item_box_switch).performClick();
        assertEquals("商场", type.getContent().toString());

        Map<String, String> params = form.getRequestParams();
        assertTrue(form.validateRequestParams(params));
        Map<String, String> expected = new HashMap<>();
        expected.put("check.name", "平安超市");
        expected.put("check.type", "2");
        expected.put("check.date", "2020-05-01");
        expected.put("check.safe", "true");
        assertEquals(expected, params);
        assertEquals(Arrays.asList("safetystate false", "typename 2 商场", "check_date check.date", "safetystate true"), said);

        form.ignoreRequired("check.name");
        name.getEditText().setText("");
        assertTrue(form.validateRequestParams(form.getRequestParams()));
    }

    static class Form extends ViewBehavioralController {
        final HashMap<String, Object> data = new HashMap<>();

        Form(String prefix) {
            super(prefix);
        }

        @Override
        public HashMap<String, Object> getDataSource() {
            return data;
        }

        @Override
        public Object getPropertyDictsByPropertyDomainName(String propertyDomainName) {
            return null;
        }

        @Override
        public void doSomethingWithPropertyDictsByDomainName(String[] propertyDomainNameS) {
        }
    }

    public static class Label extends View {
        CharSequence text = "";

        Label(Context context) {
            super(context);
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }
    }

    private static PropertyDict dict(long id, String name) {
        PropertyDict dict = new PropertyDict();
        dict.setId(id);
        dict.setDisplayName(name);
        return dict;
    }

    private <T extends View> T show(T view, int id) {
        view.setId(id);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private Object config;

    private static Object setConfig(Object parser) throws Exception {
        Field field = ControllerCore.class.getDeclaredField("mConfiguration");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, parser);
        return old;
    }

    private void useConfig(String views) throws Exception {
        config = setConfig(new XmlParser(new ByteArrayInputStream(("<views>" + views + "</views>").getBytes("UTF-8"))));
    }

    @After
    public void restoreConfig() throws Exception {
        if (config != null) {
            setConfig(config);
        }
    }

    @Test
    public void viewInheritingItsTextAccessorsBindsWithoutPropertyDomains() {
        Label date = show(new Label(activity) {}, R.id.check_date);
        Form form = new Form(null) {
            @Override
            protected SparseArray<String> getPropertyDomainSource() {
                return null;
            }
        };
        form.data.put("check_date", "2020-05-01");
        form.applyConfig(activity, "company_check");
        assertEquals("2020-05-01", date.text);
        assertEquals("2020-05-01", form.getRequestParams().get("check.date"));
    }

    @Test
    public void buttonTakesTheNameOfItsIdFromTheOptionList() {
        ButtonItemBox date = show(new ButtonItemBox(activity), R.id.check_date);
        Form form = new Form(null);
        form.data.put("check_date", dict(2, null));
        form.data.put("occheck_date", Arrays.asList(dict(1, "甲"), dict(2, "乙")));
        form.applyConfig(activity, "company_check");
        assertEquals("乙", date.getContent().toString());
        form.data.put("check_date", new NameValuePair("1", ""));
        form.data.put("occheck_date", Arrays.asList(new NameValuePair("1", "丙")));
        form.applyConfigWithReloadDataSource().applyConfig(activity, "company_check");
        assertEquals("丙", date.getContent().toString());
    }

    @Test
    public void configuredMethodsRunOnViewsOfTypesWithoutController() throws Exception {
        useConfig("<extra key-prefix=\"x.\"><view key=\"compname\" request-key=\"name\" type=\"text\">"
                + "<method name=\"setText\"><p type=\"Resource\" value=\"R.string.app_name\"/></method></view>"
                + "<view key=\"typename\"><method name=\"setPadding\"><p type=\"Integer\" value=\"1\"/>"
                + "<p type=\"Integer\" value=\"2\"/><p type=\"Integer\" value=\"3\"/><p type=\"Integer\" value=\"4\"/></method></view></extra>"
                + "<other key-prefix=\"o.\"><view key=\"compname\" request-key=\"name\"/></other>");
        TextView name = show(new TextView(activity), R.id.compname);
        TextView type = show(new TextView(activity), R.id.typename);
        Form form = new Form(null);
        form.applyConfig(activity, "extra");
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(type.getPaddingLeft(), type.getPaddingTop(), type.getPaddingRight(), type.getPaddingBottom()));
        assertEquals("o.name", form.getRequestKey("other", R.id.compname));
    }

    @Test
    public void multiOptionalKeepsUnshownChoicesAndMatchesWholeNames() throws Exception {
        useConfig("<extra><view key=\"safetystate\" request-key=\"ids\" type=\"multi_optional\" no-prefix=\"true\"/></extra>");
        ButtonItemBox box = show(new ButtonItemBox(activity), R.id.safetystate);
        ArrayList<PropertyDict> all = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            all.add(dict(i, "项" + i));
        }
        Form form = new Form("t.");
        form.data.put("safetystate", all);
        form.data.put("ocsafetystate", "10,60");
        form.applyConfig(activity, "extra");
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getChildAt(0);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.sw_ck_selector_item)).isChecked());
        list.getChildAt(1).findViewById(R.id.sw_ck_selector_item).performClick();
        assertEquals(new TreeSet<>(Arrays.asList("2", "10", "60")), new TreeSet<>(Arrays.asList(form.getRequestParams().get("ids").split(","))));
        SparseArray<Object> src = new SparseArray<>();
        form.putRequestParams(Collections.singletonMap("t.ids", "2,10"), src);
        assertEquals("2,10", src.get(-R.id.safetystate));
    }
}
