/*
 * Sends company-related requests through the shared OkHttpExecutor singleton and gives each one an
 * int tag array so the callback can tell which request answered. Create, update and delete send
 * their replies to the inherited mRequestCallback. The scan, index and preference-data calls
 * instead take a callback from the caller. getCheckRecords is the one call that returns its result
 * directly: it gets the response string, shows any server error message as a tip, and otherwise
 * parses the JSON into a GridPage with Gson. Each action URL is looked up from a string resource
 * through URLManager.
 */
package com.aldelin.patrolcheck.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.framework.internet.remote.Remote;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

import java.util.HashMap;
import java.util.Map;

public class RemoteCompany extends Remote {

    private static final long serialVersionUID = 1L;

    public static final int TAG_GET_INDEX = 3;

    private static final int TAG_GET_PREF_DATA = 4;

    public static final int TAG_NAME_SCANER = 1000;

    public static final int TAG_LOCATION_SCANER = 1000;

    /**
     * Shows a waiting message while the request runs and reports through mRequestCallback under
     * TAG_SUBMIT. The true return value does not depend on how the request turns out.
     */
    public boolean creatObject(Map<String, String> map, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_safetycheck_company_add),
                map, Utils.getString(R.string.waiting), mRequestCallback, false, okHttpTag, new int[]{TAG_SUBMIT});
        return true;
    }

    public boolean updateObject(Map<String, String> map, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_safetycheck_company_update),
                map, Utils.getString(R.string.waiting), mRequestCallback, false, okHttpTag, new int[]{TAG_EDIT});
        return true;
    }

    public boolean deleteObject(Map<String, String> map, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_safetycheck_company_delete),
                map, Utils.getString(R.string.waiting), mRequestCallback, false, okHttpTag, new int[]{3});
        return true;
    }

    /**
     * Passes an empty string where the create, update and delete calls pass a waiting text, and
     * sends the reply to the caller's own callback.
     */
    public static void scanCompanyByName(Map<String, String> map, HttpExecutor.Callback callBack, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_scan_company_by_name),
                map, "", callBack, false, okHttpTag, new int[]{TAG_NAME_SCANER});
    }

    public static void scanCompanyByLocation(Map<String, String> map, HttpExecutor.Callback callBack, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_scan_company_by_location),
                map, "", callBack, false, okHttpTag, new int[]{TAG_LOCATION_SCANER});
    }

    /**
     * Returns null in three cases: when no response string comes back, when the server reply
     * carries an error message (shown as a tip first), or when the JSON cannot be parsed (the
     * exception is only logged).
     */
    public static GridPage<SafeCheckListData.SafeCheckData> getCheckRecords(HashMap<String, String> map, Object tag) {
        String str = OkHttpExecutor.syncRequest(URLManager.getAction(R.string.action_safetycheck_list), tag,
                HttpUtils.constructParameter3(map));
        GridPage<SafeCheckListData.SafeCheckData> list = null;
        if (str != null) {
            try {
                // A non-empty message means the body is an error reply, so it is shown to the user
                // and Gson parsing is skipped.
                String error = HttpErrorProcessor.process4ErrMsg(str);
                if (!TextUtils.isEmpty(error)) {
                    ActivityUtils.showTip(error, false);
                    return null;
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // SafeCheckData items instead of untyped maps.
                list = gson.fromJson(str, new TypeToken<GridPage<SafeCheckListData.SafeCheckData>>() {
                }.getType());
            } catch (JsonParseException e) {
                Debug.Log(e);
            }
        }
        return list;
    }

    public void getIndex(HashMap<String, String> params, HttpExecutor.Callback callBack, Object okHttpTag) {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_getEnterpriseScoreByUniscidForMobile),
                params, Utils.getString(R.string.wait), callBack, false, okHttpTag, new int[]{TAG_GET_INDEX});
    }

    /**
     * Requests the value stored under module "location" with the social number as its key. No
     * OkHttp tag is passed, only the TAG_GET_PREF_DATA request tag.
     */
    public static void getPrefData(String socialNo, HttpExecutor.Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moduleName", "location");
        map.put("key", socialNo);
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_pref_data),
                map, Utils.getString(R.string.wait), callback, false, null, new int[]{TAG_GET_PREF_DATA});
    }

}
