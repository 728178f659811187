/*
 * Empty package-private class with no fields or methods.
 */
package text.regex;

class ExtensionsHolder {
}
