/*
 * Runs device login and the server-list fetch off the main thread, then applies the results on the
 * main thread. doInBackground leaves the token, profile and server list in fields, and
 * onPostExecute passes them to MyApplication. If either step fails, it is only logged and its
 * fields stay null, so the matching update is skipped.
 */
package com.welvidex.gophar;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.model.ServerAddress;
import com.welvidex.model.UserProfile;

import java.util.List;

class LoginTask extends AsyncTask<Void, Void, Void> {

    final MyApplication app;
    final boolean autoLogin, fetchServers;
    String loginResult;
    UserProfile userInfo;
    List<ServerAddress> servers;
    
    LoginTask(MyApplication app, boolean autoLogin, boolean fetchServers) {
        this.app = app;
        this.autoLogin = autoLogin;
        this.fetchServers = fetchServers;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loginAndFetchServers(params);

    }

    @Override
    protected void onPostExecute(Void result) {
        onLoginDone(result);
    }

    protected Void loginAndFetchServers(Void... params) {

        // Registers with the device id, the screen size as height*width, the density, the package
        // name, the version and the channel. The returned token is set on mainClient before
        // getUserInfo, so the profile is requested with it.
        if(autoLogin) {
            try {
                loginResult = app.mainClient
                        .registerMobile(
                                app.getUserStore().getDeviceId(),
                                app.displayMetrics.heightPixels
                                        + "*" + app.displayMetrics.widthPixels,
                                app.displayMetrics.densityDpi + "",
                                "com.acmesoft.northfield", "2.11.14.0401",
                                app.channel);
                assert (!TextUtils.isEmpty(loginResult));
                app.mainClient.setTokenId(loginResult);
                userInfo = app.mainClient.getUserInfo();
            } catch (Exception e) {
                Log.e(MyApplication.TAG, "saveMobileImeiInfoAndLogin fail" + e.getMessage());
            }
        }

        if (fetchServers) {
            try {
                servers = app.mainClient.getServerAddresses();
                Log.e(MyApplication.TAG, "getServerAddress sucess");
            } catch (Exception e) {
                Log.e(MyApplication.TAG, "getServerAddress fail :" + e.getMessage());
            }
        }
        return null;
    }

    protected void onLoginDone(Void params) {
        // Cleared first, so MyApplication.onTick can schedule a new task even when both steps
        // failed.
        app.loginTask = null;
        Log.e(MyApplication.TAG, "saveMobileImeiInfoAndLogin:" + loginResult);
        if (!TextUtils.isEmpty(loginResult))
            app.applyLogin(loginResult, userInfo);
        // A missing or empty list keeps the stored servers. Only a non-empty list replaces them
        // and restarts the one-hour refresh window checked in onTick.
        if (servers != null && servers.size() > 0) {
            app.updateServerAddresses(servers);
            app.lastLoginTime = System.currentTimeMillis();
        }
    }
}
