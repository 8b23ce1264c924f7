/*
 * Maps each login type constant to a new strategy instance: phone to the login screen, default to
 * silent login with screen fallback, and device to silent login only. Any other value throws
 * UnsupportedOperationException.
 */
package com.pridelix.wspay.login;

import com.pridelix.wspay.WsConstValue;

/**
 * 登录策略工厂
 */
public class LoginStrategyFactory {

    public static AccountLoginStrategy create(int type) {
        AccountLoginStrategy result;
        switch (type) {
            case WsConstValue.LOGIN_BY_PHONE:
                result = new ActivityLoginStrategy();
                break;
            case WsConstValue.LOGIN_BY_DEFAULT:
                result = new TokenLoginStrategy();
                break;
            case WsConstValue.LOGIN_BY_DEVICE:
                result = new TokenOnlyLoginStrategy();
                break;
            default:
                throw new UnsupportedOperationException("can not support type = " + type);
        }
        return result;
    }
}
