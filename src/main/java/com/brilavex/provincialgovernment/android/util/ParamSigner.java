package com.brilavex.provincialgovernment.android.util;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.JsonElement;

/**
 * Signs request content; the server computes the same digest over the content it receives.
 */
public class ParamSigner {

    /** MD5 of the exact string, upper-case hex. */
    public static String buildSignUpper(String content) {
        return EncryptUtils.encryptMD5ToString(content);
    }

    /** SHA-256 of the exact string, upper-case hex. */
    public static String buildSignHashed(String content) {
        return EncryptUtils.encryptSHA256ToString(content);
    }

    public static String buildSignFromJsonElement(JsonElement content) {
        return buildSignUpper(content.toString());
    }
}
