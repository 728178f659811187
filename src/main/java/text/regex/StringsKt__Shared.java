package text.regex;

/**
 * Joins StringsKt to the parts it forwards to; it holds no members.
 */
class StringsKt__Shared extends StringsKt__StringsKt {
}
