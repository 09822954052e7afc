package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CompanySeachActivityTest {

    /**
     * A16: inside a check, a company is picked by search; when none matches, one is added there (in an org of its
     * own) and comes back to the check, whose record then carries that company's org.
     */
    @Test
    public void checkPicksCompanyBySearch_orAddsOneWhenNoneMatches() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Activity main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> AppDriver.texts(main).contains("东门五金店"));
        CompanyScreens.inRow(main, "东门五金店", R.id.addcheck).performClick();
        Activity check = AppDriver.follow(main);
        TextView company = check.findViewById(R.id.inputpan);

        Activity pick = search(check, "西门");
        AppDriver.until(() -> AppDriver.texts(pick).containsAll(List.of("西门超市", "西门出租屋")));
        assertFalse(AppDriver.texts(pick).contains("东门五金店"));
        CompanyScreens.tapRow(pick, "西门超市");
        CompanyScreens.deliver(check, pick);
        assertEquals("西门超市", company.getText().toString());

        Activity none = search(check, "北门茶馆");
        AppDriver.until(() -> none.findViewById(R.id.add).isShown());
        none.findViewById(R.id.add).performClick();
        Activity add = AppDriver.follow(none);
        assertEquals("北门茶馆", ((EditText) add.findViewById(R.id.companName)).getText().toString());
        ((EditText) add.findViewById(R.id.addressdetail)).setText("北门路3号");
        add.findViewById(R.id.linaddress).performClick();
        CompanyScreens.pickOrg("东门社区");
        add.findViewById(R.id.right_btn).performClick();
        AppDriver.until(add::isFinishing);
        CompanyScreens.deliver(none, add);
        CompanyScreens.deliver(check, none);
        assertEquals("北门茶馆", company.getText().toString());

        for (int row : new int[]{R.id.linlevel, R.id.linzx, R.id.linzx2}) {
            check.findViewById(row).performClick();
            CompanyScreens.pickInDialog(1);
        }
        check.findViewById(R.id.ignore).performClick();
        check.findViewById(R.id.submit).performClick();
        AppDriver.until(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent done = shadowOf(check).getNextStartedActivity();
        assertEquals(4, done.getIntExtra("companyOrgId", 0));
        backend.stop();
    }

    private static Activity search(Activity check, String text) throws Exception {
        check.findViewById(R.id.qiyeName).performClick();
        Activity pick = AppDriver.follow(check);
        ((EditText) pick.findViewById(R.id.seach_edit)).setText(text);
        pick.findViewById(R.id.right_btn).performClick();
        return pick;
    }
}
