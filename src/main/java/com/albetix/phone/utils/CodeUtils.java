package com.albetix.phone.utils;

public class CodeUtils {

    /**
     * Wraps text in a red font tag, for Html.fromHtml.
     */
    public static String getRedStr(String str) {
        return "<font color=\"#ec4e4f\">" + str + "</font>";
    }
}
