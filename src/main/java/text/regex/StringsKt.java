/*
 * Static facade whose methods each forward their arguments unchanged to StringsKt__StringsKt,
 * StringsJvmKt or StringNumberConversionsKt and return that result. Most take trailing int and
 * Object arguments, which are passed through as given. trim, isBlank, startsWithIgnoreCase and the
 * two number parsers take none.
 */
package text.regex;

public final class StringsKt extends StringsKt__Shared {
    /**
     * The replace variants here forward to StringsKt__StringsKt, while replaceIgnoreCase further
     * down forwards to StringsJvmKt.
     */
    public static String replace(String str, String oldValue, String replacement, int i, Object obj) {
        return StringsKt__StringsKt.replace(str, oldValue, replacement, i, obj);
    }

    public static String replaceAfter(String str, char delimiter, String replacement, int i, Object obj) {
        return StringsKt__StringsKt.replaceAfter(str, delimiter, replacement, i, obj);
    }

    public static String replaceAfterLast(String str, char delimiter, String replacement, int i, Object obj) {
        return StringsKt__StringsKt.replaceAfterLast(str, delimiter, replacement, i, obj);
    }

    public static String replaceBefore(String str, String delimiter, String replacement, int i, Object obj) {
        return StringsKt__StringsKt.replaceBefore(str, delimiter, replacement, i, obj);
    }

    /**
     * Takes and returns a CharSequence, so a caller holding a String needs toString() to get a
     * String back.
     */
    public static CharSequence trim(CharSequence str) {
        return StringsKt__StringsKt.trim(str);
    }

    /**
     * Decimal parse that gives null on failure: "-2147483648" parses, while "2147483648", "+" and
     * "" give null.
     */
    public static Integer toIntOrNull(String str) {
        return StringNumberConversionsKt.toIntOrNull(str);
    }

    /**
     * Long counterpart in radix 10: "9223372036854775808" gives null, while "-9223372036854775808"
     * parses.
     */
    public static Long toLongOrNull(String str) {
        return StringNumberConversionsKt.toLongOrNull(str);
    }

    public static int indexOf(CharSequence str, String string, int startIndex, boolean ignoreCase, int i, Object obj) {
        return StringsKt__StringsKt.indexOf(str, string, startIndex, ignoreCase, i, obj);
    }

    public static boolean startsWith(String str, String prefix, boolean ignoreCase, int i, Object obj) {
        return StringsJvmKt.startsWith(str, prefix, ignoreCase, i, obj);
    }

    /**
     * Takes ignoreCase directly with no trailing pair, unlike startsWith, though both route to
     * StringsJvmKt.
     */
    public static boolean startsWithIgnoreCase(String str, String prefix, boolean ignoreCase) {
        return StringsJvmKt.startsWithIgnoreCase(str, prefix, ignoreCase);
    }

    public static boolean endsWith(String str, String suffix, boolean ignoreCase, int i, Object obj) {
        return StringsJvmKt.endsWith(str, suffix, ignoreCase, i, obj);
    }

    public static boolean isBlank(CharSequence charSequence) {
        return StringsJvmKt.isBlank(charSequence);
    }

    public static String replaceIgnoreCase(String str, String oldValue, String newValue, boolean ignoreCase, int i, Object obj) {
        return StringsJvmKt.replaceIgnoreCase(str, oldValue, newValue, ignoreCase, i, obj);
    }

    public static boolean endsWithIgnoreCase(String str, String suffix, boolean ignoreCase, int i, Object obj) {
        return StringsJvmKt.endsWithIgnoreCase(str, suffix, ignoreCase, i, obj);
    }

    public static boolean contains(CharSequence str, CharSequence other, boolean ignoreCase, int i, Object obj) {
        return StringsKt__StringsKt.contains(str, other, ignoreCase, i, obj);
    }

    public static int indexOfChar(CharSequence str, char ch, int startIndex, boolean ignoreCase, int i, Object obj) {
        return StringsKt__StringsKt.indexOfChar(str, ch, startIndex, ignoreCase, i, obj);
    }
}
