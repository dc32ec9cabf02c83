/*
 * Text cleanup helper for a notice shown on a single line.
 */
package com.belnorex.peiyu.util;

public class StringUtil {

    /**
     * 公告只显示一行跑马灯：null变为空串，换行变为空格
     */
    public static String contentFilter(String content) {
        if (content == null) {
            return "";
        }
        // \r\n is matched first, so it becomes one space rather than two; for example, "a\r\nb"
        // gives "a b".
        return content.replaceAll("\r\n|\r|\n", " ");
    }
}
