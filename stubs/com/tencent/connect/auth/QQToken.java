// Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the app id; no access token, as no one signs in here.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
