package com.aldelin.mobile.library.util;

import android.text.TextUtils;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.preference.HostPortPreference;

/**
 * 服务器地址设置：取HostPortPreference中设置的地址、端口，未设置时取默认值(R.string.remote_host/remote_port)。
 * 每次调用都重新读取，修改设置后立即生效
 */
public class GlobalHttpSetting {

    public static String getRemoteHost() {
        String host = new HostPortPreference(GlobalApplication.getInstance()).getHost();
        if (!Utils.validateString(host)) {
            host = Utils.getString(R.string.remote_host);
        }
        return host.trim();
    }

    /**
     * 端口，总是数字
     */
    public static String getRemoteHostPort() {
        String port = new HostPortPreference(GlobalApplication.getInstance()).getPort();
        if (!Utils.validateString(port) || !TextUtils.isDigitsOnly(port.trim())) {
            port = Utils.getString(R.string.remote_port);
        }
        return port.trim();
    }

    public static String getRemoteHostScore() {
        return getRemoteHost();
    }

    public static String getRemoteHostPortScore() {
        return getRemoteHostPort();
    }

    public static String getRemoteUpgradeHost() {
        return getRemoteHost();
    }

    public static String getRemoteUpgradeHostPort() {
        return getRemoteHostPort();
    }

    public static String getRemotePluginUpgradeHost() {
        return getRemoteHost();
    }

    public static String getRemotePluginUpgradeHostPort() {
        return getRemoteHostPort();
    }
}
