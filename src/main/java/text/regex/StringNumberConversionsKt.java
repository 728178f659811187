/*
 * Parses a string to an Integer or Long in a given radix. It returns null instead of throwing on
 * empty input, a lone sign, a character that is not a digit, or overflow. The one-argument forms
 * use radix 10. Digits build up as a negative value, because the negative range reaches one
 * further than the positive, and the sign flips at the end. Before each multiply, result is
 * checked against a bound so that result * radix cannot wrap.
 */
package text.regex;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

class StringNumberConversionsKt extends StringsKt__Base {
    public static Integer toIntOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return toIntOrNullWithRadix(str, 10);
    }

    public static final Integer toIntOrNullWithRadix(String str, int radix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        CharsKt.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char firstChar = str.charAt(0);
        // An unsigned value may reach -MAX_VALUE so that it still fits once negated. A leading
        // minus widens this to MIN_VALUE.
        int limit = -Integer.MAX_VALUE;
        int index = 1;
        boolean isNegative;
        // A character below '0' is accepted only as a sign. '+' or '-' alone, or any other such
        // character such as a space, gives null. Anything else is left to digitOf, starting from
        // index 0.
        if (Intrinsics.compare(firstChar, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Integer.MIN_VALUE;
                isNegative = true;
            } else if (firstChar != '+') {
                return null;
            } else {
                isNegative = false;
            }
        } else {
            isNegative = false;
            index = 0;
        }
        // Integer.MIN_VALUE / 36, the bound for the largest radix; narrowed once it is passed
        int limitBeforeMul = -59652323;
        while (index < length) {
            int digit = CharsKt.digitOf(str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            // The first time result drops below the radix-36 bound, the exact bound limit / radix
            // is computed. A second crossing, or being below the exact bound, means the next
            // multiply would overflow.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            int multiplied = result * radix;
            // Tests result * radix - digit >= limit without wrapping. For "2147483648", after nine
            // digits multiplied is -2147483640 and limit + 8 is -2147483639, so the result is
            // null. With a leading minus, limit + 8 is -2147483640 and the parse yields
            // -2147483648.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
            index++;
        }
        // The value is accumulated as a negative number
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static Long toLongOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return toLongOrNullWithRadix(str, 10);
    }

    public static final Long toLongOrNullWithRadix(String str, int radix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        CharsKt.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char firstChar = str.charAt(0);
        long limit = -Long.MAX_VALUE;
        // Unlike the int version, isNegative starts true and is cleared for '+' or an unsigned
        // first character, and index is set past a sign explicitly.
        boolean isNegative = true;
        if (Intrinsics.compare(firstChar, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                index = 1;
            } else if (firstChar != '+') {
                return null;
            } else {
                isNegative = false;
                index = 1;
            }
        } else {
            isNegative = false;
        }
        long result = 0L;
        // Long.MIN_VALUE / 36, the bound for the largest radix; narrowed once it is passed
        long limitBeforeMul = -256204778801521550L;
        while (index < length) {
            int digit = CharsKt.digitOf(str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -256204778801521550L) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            long multiplied = result * radix;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
            index++;
        }
        // The value is accumulated as a negative number
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
