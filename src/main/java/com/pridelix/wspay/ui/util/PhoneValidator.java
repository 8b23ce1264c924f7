/*
 * Matches exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. Null returns
 * false.
 */
package com.pridelix.wspay.ui.util;

public class PhoneValidator {

    /**
     * 是否为大陆手机号码
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
