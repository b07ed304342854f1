package com.drarerex.frame.provider.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.Collator;
import java.util.Locale;

/**
 * Text checks, comparisons and formatting.
 */
public final class TextUtilsFrame {

    private TextUtilsFrame() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Not empty and not only white space.
     */
    public static boolean hasText(@Nullable CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isNotBlank(@Nullable String text) {
        return hasText(text);
    }

    public static boolean hasContent(@Nullable String text) {
        return hasText(text);
    }

    /**
     * Whether a value is set: not blank and not the text "null".
     */
    public static boolean isUsing(@Nullable String text) {
        return hasText(text) && !"null".equalsIgnoreCase(text.trim());
    }

    /**
     * Whether the text is a web URL.
     */
    public static boolean isValid(@Nullable String url) {
        return hasText(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static boolean isValidUrl(@Nullable String url) {
        return isValid(url);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean areEqual(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Orders text as the locale does (case and accents count less than letters); null first.
     */
    public static int compare(Locale locale, @Nullable String a, @Nullable String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return Collator.getInstance(locale).compare(a, b);
    }

    /**
     * Whether text holds the query, ignoring case; an empty query is held by any text.
     */
    public static boolean contains(@Nullable String text, @Nullable String query) {
        if (isEmpty(query)) {
            return true;
        }
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    public static boolean containsIgnoreCase(@Nullable String text, @Nullable String query) {
        return contains(text, query);
    }

    /**
     * Whether every word of the query is in the text, ignoring case.
     */
    public static boolean matchesQuery(@Nullable String text, @Nullable String query) {
        if (!hasText(query)) {
            return true;
        }
        for (String word : query.trim().split("\\s+")) {
            if (!contains(text, word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text trimmed and in lower case, to be put inside a sentence ("Minutes" gives "minutes").
     */
    public static String formatText(@Nullable String text) {
        return trim(text).toLowerCase(Locale.getDefault());
    }

    public static Spanned fromHtml(@Nullable String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The text with each match of the query (ignoring case) in bold.
     */
    public static CharSequence highlightQuery(@Nullable CharSequence text, @Nullable String query) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        if (!hasText(query)) {
            return spannable;
        }
        String lowerText = text.toString().toLowerCase(Locale.getDefault());
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerQuery.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerQuery, start + lowerQuery.length());
        }
        return spannable;
    }

    /**
     * The text in a colour and, when typeface is not null, a style such as Typeface.BOLD.
     */
    public static SpannableString getColoredText(String text, int color, @Nullable Integer typeface) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (typeface != null) {
            spannable.setSpan(new StyleSpan(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString styleText(String text, int color, @Nullable Integer typeface) {
        return getColoredText(text, color, typeface);
    }

    /**
     * The parts that have text, joined by the separator.
     */
    public static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (isNotEmpty(part)) {
                    if (builder.length() > 0) {
                        builder.append(separator);
                    }
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    public static String trim(@Nullable String text) {
        return text == null ? "" : text.trim();
    }

    public static String trimText(@Nullable String text) {
        return trim(text);
    }

    /**
     * The text with the line break inserted after every lineLength characters.
     */
    public static String wrapText(@Nullable String text, int lineLength, String lineBreak) {
        if (text == null || text.length() <= lineLength) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i += lineLength) {
            if (i > 0) {
                builder.append(lineBreak);
            }
            builder.append(text, i, Math.min(text.length(), i + lineLength));
        }
        return builder.toString();
    }

    /**
     * Shows the text, or hides the view (GONE) when there is none.
     */
    public static void setTextOrGone(@Nullable CharSequence text, TextView textView) {
        textView.setText(text);
        textView.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the text, or hides the view keeping its space (INVISIBLE) when there is none.
     */
    public static void setTextOrHide(@Nullable CharSequence text, TextView textView) {
        textView.setText(text);
        textView.setVisibility(isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Compares dotted version numbers part by part: 1 when a is newer, -1 when older, 0 when the
     * same ("1.10" is newer than "1.9"; a missing part counts as 0).
     */
    public static int compareVersions(@Nullable String a, @Nullable String b) {
        String[] partsA = trim(a).split("\\.");
        String[] partsB = trim(b).split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numberA = i < partsA.length ? parseVersionPart(partsA[i]) : 0;
            int numberB = i < partsB.length ? parseVersionPart(partsB[i]) : 0;
            if (numberA != numberB) {
                return numberA > numberB ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return TextUtils.isEmpty(digits) ? 0 : Integer.parseInt(digits);
    }
}
