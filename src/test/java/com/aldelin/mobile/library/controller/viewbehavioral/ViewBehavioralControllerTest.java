package com.aldelin.mobile.library.controller.viewbehavioral;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.itembox.ButtonItemBox;
import com.aldelin.mobile.library.view.widget.itembox.EditItemBox;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;
import com.aldelin.mobile.library.view.widget.itembox.SwitchItemBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

        ViewBehavioralController form = new ViewBehavioralController() {
            @Override
            public HashMap<String, Object> getDataSource() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("typename", Arrays.asList(new NameValuePair("1", "餐饮"), new NameValuePair("2", "商场")));
                data.put("check_date", "2020-05-01");
                return data;
            }

            @Override
            public Object getPropertyDictsByPropertyDomainName(String propertyDomainName) {
                return null;
            }

            @Override
            public void doSomethingWithPropertyDictsByDomainName(String[] propertyDomainNameS) {
            }
        };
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
}
