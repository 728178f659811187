package text.regex;

/**
 * The CharSequence functions of kotlin.text, taking the same arguments as the calls in StringsKt
 * and Regex; the trailing int and Object pair is not read, and a missing delimiter leaves the
 * string as it is.
 */
class StringsKt__StringsKt extends StringsJvmKt {
    static void checkLimit(int limit) {
        // Zero is allowed. Only a negative limit throws, with the value in the message.
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    static String replace(String str, String oldValue, String replacement, int i, Object obj) {
        // Always case sensitive, because ignoreCase is fixed to false.
        return kotlin.text.StringsKt.replace(str, oldValue, replacement, false);
    }

    static String replaceAfter(String str, char delimiter, String replacement, int i, Object obj) {
        // The last argument is the result when the delimiter is missing. "a:b" with ':' and "x"
        // gives "a:x".
        return kotlin.text.StringsKt.replaceAfter(str, delimiter, replacement, str);
    }

    static String replaceAfterLast(String str, char delimiter, String replacement, int i, Object obj) {
        // Uses the last delimiter, so "a:b:c" with ':' and "x" gives "a:b:x".
        return kotlin.text.StringsKt.replaceAfterLast(str, delimiter, replacement, str);
    }

    static String replaceBefore(String str, String delimiter, String replacement, int i, Object obj) {
        // Replaces up to the first delimiter, so "a:b" with ":" and "x" gives "x:b".
        return kotlin.text.StringsKt.replaceBefore(str, delimiter, replacement, str);
    }

    static CharSequence trim(CharSequence str) {
        return kotlin.text.StringsKt.trim(str);
    }

    static int indexOf(CharSequence str, String string, int startIndex, boolean ignoreCase, int i, Object obj) {
        // Returns -1 when the string is not found from startIndex on.
        return kotlin.text.StringsKt.indexOf(str, string, startIndex, ignoreCase);
    }

    static boolean contains(CharSequence str, CharSequence other, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.contains(str, other, ignoreCase);
    }

    static int indexOfChar(CharSequence str, char ch, int startIndex, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.indexOf(str, ch, startIndex, ignoreCase);
    }
}
