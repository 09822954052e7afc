package com.aldelin.patrolcheck.model.remote;

import android.app.Activity;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.CompanyScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.PatrolBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RemoteCompanyTest {

    /** RemoteCompany.deleteObject: a company deleted through it is gone from the company list when it reloads. */
    @Test
    public void deletedCompanyIsGoneFromTheList() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Activity main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> AppDriver.texts(main).contains("西门超市"));

        String[] answer = {null};
        RemoteCompany remote = new RemoteCompany();
        remote.setRequestCallback(CompanyScreens.into(answer));
        Map<String, String> which = new HashMap<>();
        which.put("safetyCheckBasics.id", "105");
        remote.deleteObject(which, null);
        AppDriver.until(() -> answer[0] != null);

        main.findViewById(R.id.query).performClick();
        Activity query = AppDriver.follow(main);
        query.findViewById(R.id.right_btn).performClick();
        CompanyScreens.deliver(main, query);
        AppDriver.until(() -> AppDriver.texts(main).contains("东门五金店"));
        AppDriver.until(() -> !AppDriver.texts(main).contains("西门超市"));
        backend.stop();
    }
}
