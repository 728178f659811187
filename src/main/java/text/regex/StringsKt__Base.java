package text.regex;

/**
 * The end of the kotlin.text StringsKt file-part chain; it holds no members.
 */
class StringsKt__Base {
}
