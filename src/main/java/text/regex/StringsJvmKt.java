package text.regex;

/**
 * The JVM string checks and replace of kotlin.text, taking the same arguments as the calls in
 * StringsKt; the trailing int and Object pair is not read.
 */
class StringsJvmKt extends StringNumberConversionsKt {
    static boolean startsWith(String str, String prefix, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.startsWith(str, prefix, ignoreCase);
    }

    /**
     * Same as startsWith: the ignoreCase argument decides the case rule, not the name.
     */
    static boolean startsWithIgnoreCase(String str, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(str, prefix, ignoreCase);
    }

    static boolean endsWith(String str, String suffix, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.endsWith(str, suffix, ignoreCase);
    }

    /**
     * Likewise, this compares with the ignoreCase passed in, whatever the name says.
     */
    static boolean endsWithIgnoreCase(String str, String suffix, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.endsWith(str, suffix, ignoreCase);
    }

    /**
     * Blank means empty or whitespace only.
     */
    static boolean isBlank(CharSequence charSequence) {
        return kotlin.text.StringsKt.isBlank(charSequence);
    }

    /**
     * Replaces every occurrence of oldValue, with ignoreCase deciding the match.
     */
    static String replaceIgnoreCase(String str, String oldValue, String newValue, boolean ignoreCase, int i, Object obj) {
        return kotlin.text.StringsKt.replace(str, oldValue, newValue, ignoreCase);
    }
}
