package com.pridelix.wspay.login;

/**
 * 登录策略工厂
 */
public class LoginStrategyFactory {

    public static AccountLoginStrategy create(int type) {
        AccountLoginStrategy result;
        switch (type) {
            case 1:
                result = new ActivityLoginStrategy();
                break;
            case 0:
                result = new TokenLoginStrategy();
                break;
            case 2:
                result = new TokenOnlyLoginStrategy();
                break;
            default:
                throw new UnsupportedOperationException("can not support type = " + type);
        }
        return result;
    }
}
