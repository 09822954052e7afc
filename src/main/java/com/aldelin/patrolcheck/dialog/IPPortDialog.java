/*
 * Lets the user edit the server host and port in a dialog whose fields start with the values from
 * GlobalHttpSetting, and saves them through HostPortPreference on confirm. The constructor
 * inflates the layout, fills both fields and then builds the dialog window in init, so showDialog
 * and dismiss act on a window that already exists. When the confirmed address differs from the
 * previous one, the stored property-map update time is cleared, and a logged-in user is also
 * warned to restart the app.
 */
package com.aldelin.patrolcheck.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.aldelin.mobile.library.preference.HostPortPreference;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;
import com.aldelin.mobile.library.view.widget.itembox.EditItemBox;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.preference.UserPreferences;

public class IPPortDialog {
    private Context context;
    private final HostPortPreference hostPortPreference;
    private final UserPreferences userPreferences;
    private View dialogView;
    private EditItemBox ipView;
    private EditItemBox portView;
    /**
     * Created once in init; showDialog and dismiss do nothing while it is null.
     */
    private BaseDialogWindow mDialogWindow;

    public IPPortDialog(Context context) {
        this.context = context;
        hostPortPreference = new HostPortPreference(context);
        userPreferences = new UserPreferences(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.ac_setting_serverinfo_dialog, null);
        ipView = (EditItemBox) dialogView.findViewById(R.id.set_server_ip_dialog);
        ipView.setText(GlobalHttpSetting.getRemoteHost());
        portView = (EditItemBox) dialogView.findViewById(R.id.set_server_port_dialog);
        portView.setText(GlobalHttpSetting.getRemoteHostPort());
        // Runs last because init uses the already inflated dialogView as the dialog's content.
        init();
    }

    private void init() {
        mDialogWindow = new BaseDialog.Builder(context)
                .setDialogContentView(dialogView)
                .setTitle("修改地址")
                .addPositiveButton(context.getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {

                    @Override
                    public boolean onDialogButtonClick(View v) {
                        String ip = ipView.getText().toString().trim();
                        String port = portView.getText().toString().trim();
                        // Only the port is checked: if Utils.validateString rejects it, a tip is
                        // shown and nothing is saved.
                        if (!Utils.validateString(port)) {
                            ActivityUtils.showTip("请输入端口", false);
                            return true;
                        }
                        String previousRemoteHost = GlobalHttpSetting.getRemoteHost() + ":" + GlobalHttpSetting.getRemoteHostPort();
                        hostPortPreference.setHost(ip);
                        hostPortPreference.setPort(port);
                        ActivityUtils.showTip("修改成功", false);
                        String currentRemoteHost = ip + ":" + port;
                        if (!previousRemoteHost.equals(currentRemoteHost)) {
                            userPreferences.cleanUpdatePropertyMapTime();
                            // The restart warning appears only when a user is logged in.
                            if (DataCache.LoginUser.getCurrentUser() != null) {
                                ActivityUtils.showTip("请退出应用,重新打开,否则部分数据字典可能不匹配!!", false);
                            }
                        }
                        return false;
                    }
                })
                .addNegativeButton(context.getString(R.string.cancel), null)
                .create();
    }

    public void showDialog() {
        if (null != mDialogWindow) {
            mDialogWindow.show();
        }
    }

    public void dismiss() {
        if (null != mDialogWindow) {
            mDialogWindow.dismiss();
        }
    }
}
