/*
 * Receives the four button clicks that ZoomController forwards.
 */
package app.map2;

public interface ZoomListener {
    void onActionClicked();

    void onCenterClicked();

    void onZoomInClicked();

    void onZoomOutClicked();
}
