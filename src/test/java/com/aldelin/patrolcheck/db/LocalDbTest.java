package com.aldelin.patrolcheck.db;

import android.content.ContentValues;

import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The raw-SQLite helpers store rows and read them back (one method: they share one database helper). */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    @Test
    public void listDataAndContactsAreStoredReadBackUpdatedAndDeleted() {
        ListDataDB listData = new ListDataDB(RuntimeEnvironment.getApplication());
        listData.addStudentList(Arrays.asList(details(10, 1, 0, "消防安全"), details(20, 2, 10, "消防设施"),
                details(22, 2, 11, "线路敷设")));
        assertEquals(Arrays.asList("消防设施"), names(listData.getListInfo(2, 10)));
        assertEquals(Arrays.asList("消防设施", "线路敷设"), names(listData.getListInfo(2, 0)));
        assertEquals(3, listData.getListInfo(0, 0).size());
        assertEquals(11, listData.getListInfo(2, 11).get(0).getParentId());
        assertTrue(listData.deleteClass(20));
        assertEquals(Arrays.asList("线路敷设"), names(listData.getListInfo(2, 0)));
        assertTrue(listData.clearAll());
        assertTrue(listData.getListInfo(0, 0).isEmpty());

        PatrolDb contacts = new PatrolDb(RuntimeEnvironment.getApplication());
        contacts.addStudentList(Arrays.asList(user("张三"), user("李四")), 21);
        assertEquals(Arrays.asList("张三", "李四"), userNames(contacts.getAllStudentInfo()));
        ContentValues renamed = new ContentValues();
        renamed.put("user_name", "张三丰");
        assertTrue(contacts.updateStudent(renamed, 21, "张三"));
        assertEquals(Arrays.asList("张三丰", "李四"), userNames(contacts.getAllStudentInfo()));
        assertTrue(contacts.delStudentList(21));
        assertTrue(contacts.getAllStudentInfo().isEmpty());
    }

    private static ListData.Details details(int id, int level, int parent, String name) {
        ListData.Details d = new ListData.Details();
        d.setId(id);
        d.setDetailLevel(level);
        d.setParentId(parent);
        d.setDisplayName(name);
        return d;
    }

    private static User user(String name) {
        User u = new User();
        u.setName(name);
        return u;
    }

    private static List<String> names(List<ListData.Details> list) {
        List<String> out = new ArrayList<>();
        for (ListData.Details d : list) {
            out.add(d.getDisplayName());
        }
        return out;
    }

    private static List<String> userNames(List<User> list) {
        List<String> out = new ArrayList<>();
        for (User u : list) {
            out.add(u.getName());
        }
        return out;
    }
}
