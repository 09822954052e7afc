package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.widget.EditText;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.PatrolBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QurySelectActivityTest {

    private static final List<String> SEEDED = List.of("东门五金店", "东门小吃店", "东门机械厂", "城关中学", "西门超市", "西门出租屋");

    /**
     * A11: the query form's org and type, then (with the org it shows pre-filled) name, address and credit code,
     * narrow the company list to the matches, whatever org the list showed before.
     */
    @Test
    public void queryFormNarrowsCompanyListToMatches() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Activity main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> companies(main).equals(SEEDED));
        main.findViewById(R.id.org).performClick();
        CompanyScreens.pickOrg("西门社区");
        AppDriver.until(() -> companies(main).equals(List.of("西门超市", "西门出租屋")));

        Activity query = open(main);
        query.findViewById(R.id.belongarea).performClick();
        CompanyScreens.pickOrg("东门社区");
        query.findViewById(R.id.linCompanyType).performClick();
        CompanyScreens.pickInDialog(1);
        search(main, query);
        AppDriver.until(() -> companies(main).equals(List.of("东门机械厂")));

        query = open(main);
        ((EditText) query.findViewById(R.id.companyName)).setText("东门");
        ((EditText) query.findViewById(R.id.companyAddr)).setText("门");
        ((EditText) query.findViewById(R.id.companyOrg)).setText("MA2");
        search(main, query);
        AppDriver.until(() -> companies(main).equals(List.of("东门五金店", "东门小吃店")));
        backend.stop();
    }

    private static Activity open(Activity main) throws Exception {
        main.findViewById(R.id.query).performClick();
        return AppDriver.follow(main);
    }

    private static void search(Activity main, Activity query) {
        query.findViewById(R.id.right_btn).performClick();
        CompanyScreens.deliver(main, query);
    }

    private static List<String> companies(Activity main) {
        List<String> shown = new ArrayList<>(SEEDED);
        shown.retainAll(AppDriver.texts(main));
        return shown;
    }
}
