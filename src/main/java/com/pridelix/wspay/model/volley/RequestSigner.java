/*
 * Builds the plain string that is later hashed into a request token. It drops empty values and the
 * token, v and t keys, joins the remaining values in key order, and then appends a secret prefix,
 * the version and the salt. SignedStringRequest passes the timestamp as the salt.
 */
package com.pridelix.wspay.model.volley;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class RequestSigner {

    private int version;
    private String salt;

    public RequestSigner(int version, String salt) {
        this.version = version;
        this.salt = salt;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Example: secret S, params {b=2, a=1, t=9}, version 1 and salt 1700 give "S" + "12" + "1" +
     * "1700" = "S1211700". Null or empty params give "". If every entry is filtered out, the
     * result is just the secret, version and salt.
     */
    public String sign(String secret, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            params = filterParams(params);
            return secret + joinValues(params) + getVersion() + getSalt();
        } else {
            return "";
        }
    }

    /**
     * Returns a new map and leaves the input unchanged. "token" is matched ignoring case, while
     * "v" and "t" only match exactly.
     */
    public Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> filteredParams = new HashMap<String, String>();

        if (!params.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String value = entry.getValue();
                String key = entry.getKey();
                if (!TextUtils.isEmpty(value) && !"token".equalsIgnoreCase(key) && !"v".equals(key) && !"t".equals(key)) {
                    filteredParams.put(key, value);
                }
            }
        }
        return filteredParams;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Only the values are appended, with no separator, so the keys affect nothing but the order.
     * Keys sort in String natural order, which is case-sensitive.
     */
    public String joinValues(Map<String, String> params) {
        List<String> sortedKeys = new ArrayList<String>(params.keySet());
        Collections.sort(sortedKeys);

        StringBuilder sb = new StringBuilder(1024);
        int size = sortedKeys.size();
        for (int i = 0; i < size; i++) {
            sb.append(params.get(sortedKeys.get(i)));
        }
        return sb.toString();
    }
    
}
