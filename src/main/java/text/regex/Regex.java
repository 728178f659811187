/*
 * Wraps a compiled java.util.regex.Pattern and splits input around its matches, with an optional
 * cap on the number of pieces. The Pattern comes either from a string, compiled with no flags, or
 * is given directly. toString returns the pattern source, and the Companion holds no state.
 */
package text.regex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class Regex implements Serializable {
    public static final Companion Companion = new Companion(null);
    private final Pattern nativePattern;

    public Regex(String pattern) {
        this(compilePattern(pattern));
    }

    public Regex(Pattern nativePattern) {
        Intrinsics.checkNotNullParameter(nativePattern, "nativePattern");
        this.nativePattern = nativePattern;
    }

    private static final Pattern compilePattern(String pattern) {
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        Pattern compile = Pattern.compile(pattern);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        return compile;
    }

    /**
     * Limit 1, or no match at all, returns the whole input as a single element. Otherwise the text
     * before each match is collected, and the text after the last used match is always appended,
     * so trailing empty pieces survive: "a," split on "," gives ["a", ""].
     */
    public final List<String> split(CharSequence input, int limit) {
        Intrinsics.checkNotNullParameter(input, "input");
        StringsKt__StringsKt.checkLimit(limit);
        Matcher matcher = this.nativePattern.matcher(input);
        if (limit != 1 && matcher.find()) {
            // Initial capacity is the limit capped at 10, or 10 when the limit is 0.
            ArrayList<String> result = new ArrayList<>(limit > 0 ? RangesKt.coerceAtMost(limit, 10) : 10);
            // Stopping at limit - 1 pieces leaves room for the tail. For example, limit 2 on
            // "a,b,c" gives ["a", "b,c"].
            int lastSplit = limit - 1;
            int lastStart = 0;
            do {
                result.add(input.subSequence(lastStart, matcher.start()).toString());
                lastStart = matcher.end();
                // For limit 0, lastSplit is -1, so the loop never stops early.
                if (lastSplit >= 0 && result.size() == lastSplit) {
                    break;
                }
            } while (matcher.find());
            result.add(input.subSequence(lastStart, input.length()).toString());
            return result;
        }
        return CollectionsKt.listOf(input.toString());
    }

    @Override
    public String toString() {
        String pattern = this.nativePattern.toString();
        Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
        return pattern;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

}
