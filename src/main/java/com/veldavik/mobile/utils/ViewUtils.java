package com.veldavik.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.veldavik.mobile.R;
import com.veldavik.mobile.activity.PActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ViewUtils {
    /**
     * Group 1 is the link text and group 2 the url. Neither may contain its own closing bracket,
     * so "[a]b](c)" matches only from "b]" on.
     */
    private static final Pattern MARKDOWN_LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");

    /**
     * Shows the text with each Markdown link [text](url) as a link that opens its url.
     */
    public static void setTextWithMarkdownLinks(TextView textView, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = MARKDOWN_LINK.matcher(text);
        int end = 0;
        while (matcher.find()) {
            // Copies the plain text between the previous link and this one.
            builder.append(text, end, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(1));
            builder.setSpan(new URLSpan(matcher.group(2)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = matcher.end();
        }
        // The text after the last link; with no links the whole text stays plain.
        builder.append(text, end, text.length());
        textView.setText(builder);
        // Without this movement method the spans look like links but do not open when tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Tells the driver on the shown screen that the server's answer could not be used.
     */
    public static void showApiErrorMessage() {
        showApiErrorMessage(null);
    }

    /**
     * Tells the driver on the shown screen the server's error message (a general one when the
     * server sent none).
     */
    public static void showApiErrorMessage(JSONObject json) {
        showApiErrorMessage(json, Strings.get(R.string.api_error_title), Strings.get(R.string.api_error_message));
    }

    /**
     * Shows the server's error message under the title, or message when the server sent none.
     */
    public static void showApiErrorMessage(JSONObject json, String title, String message) {
        // The server's message replaces the given one only when the key is present.
        if (json != null && json.has("message")) {
            message = json.optString("message");
        }
        // The dialog needs a shown activity.
        alert(PActivity.getCurrentActivity(), title, message);
    }

    public static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
