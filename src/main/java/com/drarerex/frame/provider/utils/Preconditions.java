/*
 * Null checks that return the argument when it is present and throw NullPointerException
 * otherwise. The optional message is either plain, formatted by formatMessage, or shared by
 * several arguments.
 */
package com.drarerex.frame.provider.utils;

import android.text.TextUtils;

/**
 * Validations on method params.
 */
public final class Preconditions {
    /**
     * Private so this holder of static checks cannot be instantiated from outside.
     */
    private Preconditions() {
    }

    /**
     * Throws an exception if param is null.
     *
     * @param param
     *         to be checked
     * @param <T>
     *         type of the param
     *
     * @return a non null reference.
     */

    public static <T> T checkNotNull(T param) {
        // Passing an empty message makes a null param throw a NullPointerException with no
        // message.
        return checkNotNullWithMessage(param, "");
    }

    public static <T> T checkNotNullWithMessage(T param, Object msg) {
        if (param == null) {
            // A null msg becomes the text "null", which is not empty, so it is used as the
            // exception message.
            String val = String.valueOf(msg);
            throw !TextUtils.isEmpty(val) ? new NullPointerException(val) : new NullPointerException();
        } else {
            return param;
        }
    }

    public static <T> T checkNotNullFormatted(T param, String format, Object... args) {
        if (param == null) {
            throw new NullPointerException(formatMessage(format, args));
        } else {
            return param;
        }
    }

    @SafeVarargs
    public static <T> void checkAllNotNull(Object msg, T... params) {
        // Receiving no params at all also fails, as if an argument were null.
        if (params != null && params.length != 0) {
            for (T param : params) {
                if (param == null) {
                    throw new NullPointerException(String.valueOf(msg));
                }
            }
        } else {
            throw new NullPointerException(String.valueOf(msg));
        }
    }

    /**
     * Each "%s" is replaced by the next argument in order, and any arguments left over are
     * appended in brackets. For example, "a %s b %s" with 1, 2 and 3 gives "a 1 b 2 [3]".
     */
    static String formatMessage(String msg, Object... args) {
        String fmsg = String.valueOf(msg);
        // The builder is presized with about 16 characters per argument to limit regrowth.
        StringBuilder sb = new StringBuilder(fmsg.length() + 16 * args.length);
        int i = 0;
        int start = 0;
        while (i < args.length) {
            int end = fmsg.indexOf("%s", start);
            if (end == -1) {
                break;
            }
            sb.append(fmsg.substring(start, end));
            sb.append(args[i]);
            start = end + 2;
            i++;
        }

        sb.append(fmsg.substring(start));
        if (i < args.length) {
            sb.append(" [");
            sb.append(args[i]);

            for (i = i + 1; i < args.length; ++i) {
                sb.append(", ");
                sb.append(args[i]);
            }

            sb.append(']');
        }

        return sb.toString();
    }
}
