/*
 * Abstract contract for a third-party login, with login and logout left to subclasses.
 */
package com.welvidex.share;

/**
 * 第三方登录
 */
public abstract class BaseLogin {
    public abstract void login();

    public abstract void logout();
}
