package com.aldelin.mobile.library.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldelin.mobile.library.util.compressor.SPlConstant;

/**
 * 服务器地址、端口设置
 */
public class HostPortPreference {

    private SharedPreferences mPreferences;

    public HostPortPreference(Context context) {
        mPreferences = context.getSharedPreferences(SPlConstant.LOGIN_SP_NAME, Context.MODE_PRIVATE);
    }

    public void setHost(String host) {
        mPreferences.edit().putString(SPlConstant.HOST_KEY, host).commit();
    }

    public void setPort(String port) {
        mPreferences.edit().putString(SPlConstant.PORT_KEY, port).commit();
    }

    /**
     * 已设置的服务器地址，未设置时为null
     */
    public String getHost() {
        return mPreferences.getString(SPlConstant.HOST_KEY, null);
    }

    /**
     * 已设置的服务器端口，未设置时为null
     */
    public String getPort() {
        return mPreferences.getString(SPlConstant.PORT_KEY, null);
    }
}
