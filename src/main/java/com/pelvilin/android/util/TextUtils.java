/*
 * Static helpers for checking strings and for showing optional text in a TextView.
 */
package com.pelvilin.android.util;

import android.view.View;
import android.widget.TextView;

import com.pelvilin.android.util.guava.Strings;

import org.unbescape.html.HtmlEscape;

public class TextUtils {

    /**
     * Returns false for a null string or an empty prefix list; an empty prefix matches any
     * non-null string because startsWith("") is true.
     */
    public static boolean hasAnyPrefix(String str, String... prefixes) {
        boolean hasAnyPrefix = false;
        if (str != null) {
            for (String prefix : prefixes) {
                if (str.startsWith(prefix)) {
                    hasAnyPrefix = true;
                    break;
                }
            }
        }
        return hasAnyPrefix;
    }

    /**
     * Whitespace-only input such as "  " becomes null; other strings come back unchanged and
     * untrimmed.
     */
    public static String nullIfBlank(String str) {
        return isBlank(str) ? null: str;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static void setText(TextView target, String text) {
        // Hides the view only for null or empty text; whitespace-only text is still shown, because
        // this check does not trim.
        if (Strings.isNullOrEmpty(text)) {
            target.setVisibility(View.GONE);
        } else {
            target.setText(text);
            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns HTML character references back into characters, so &lt;b&gt; becomes <b> and &amp;
     * becomes &.
     */
    public static String getHtmlDecodedValue(String value) {
        return HtmlEscape.unescapeHtml(value);
    }
}
