/*
 * Empty package-private class with no fields or methods.
 */
package ads.video;

final class VideoConstantsHolder {
}
