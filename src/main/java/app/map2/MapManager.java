/*
 * Owns a GoogleMap and keeps a registry of the custom place markers it added, along with a scale
 * bar and camera helpers. addPlace and addTags create markers through MarkerFactory only for
 * CustomPlaceMarkerTag tags not already in customPlaceTags, and record each one in that list and
 * in markersByTagId under the tag id. removeTag takes a tag out of both and records its id in
 * removedTagIds. resetMarkers clears the map, then either re-adds the registered places or drops
 * them. setMap must come before setListener and before any camera or marker method, since these
 * use the map directly. setListener routes map, marker, polygon and polyline clicks to the
 * MapActionsListener and camera moves to the scale update.
 */
package app.map2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.MarkerTag;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.gpsalarm.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.map3.CameraState;
import app.map3.CameraUtils;
import device.DeviceInfo;

public class MapManager implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    /**
     * Fraction of the screen width turned into the pixel size given to newLatLngBounds when
     * fitting a circle. At 0.3, a 1080 px wide screen gives 324.
     */
    protected static double zoomFactor = 0.3;

    protected MapActionsListener listener;

    /**
     * It keeps all markers for displayed places
     */
    private HashMap<String, Marker> markersByTagId = new HashMap<>();

    /**
     * Changed together with markersByTagId in addMarker, removeTag and resetMarkers. contains and
     * indexOf use the tag's equals.
     */
    private ArrayList<CustomPlaceMarkerTag> customPlaceTags = new ArrayList<>();
    /**
     * resetMarkers does not clear this list, so ids from earlier removals stay in it.
     */
    private ArrayList<String> removedTagIds = new ArrayList<>();

    protected GoogleMap map;
    protected Context context;
    private MapScaleView scaleView;

    public MapManager(Context context) {

        this.context = context;

    }

    /**
     * Only CustomPlaceMarkerTag tags produce a marker. Any other tag returns null and is not
     * registered, although a non-null origin is still written into it. The options are pinned with
     * position -1, so MarkerFactory inflates the pin layout, in its selected form when select is
     * true.
     */
    private Marker addMarker(MarkerTag markerTag, TnaApp.TNA_APP origin, boolean select) {

        if (origin != null)
            markerTag.setAppOrigin(origin);

        Marker marker = null;

        if (markerTag instanceof CustomPlaceMarkerTag) {

            LatLng latLng = ((CustomPlaceMarkerTag) markerTag).getCustomPlace().latLng;

            MarkerOptions markerOptions =
                MarkerFactory.createMarkerOptions(
                    context,
                    latLng,
                    this.context.getColor(R.color.customPlaceColor),
                    true,
                    -1,
                    select);

            marker = map.addMarker(markerOptions);

            marker.setTag(markerTag);
            // Marks the tag pinned to match the pinned icon the options were built with.
            MarkerTags.setPinned(marker, true);

            customPlaceTags.add((CustomPlaceMarkerTag) markerTag);
            markersByTagId.put(markerTag.getId(), marker);


        }

        return marker;
    }

    private void restoreMarkers() {
        // The list is copied before clearing because addPlace skips tags that are still present.
        // Each place is re-added unselected, with its stored origin.
        ArrayList<CustomPlaceMarkerTag> previousCustomPlaces = new ArrayList<>(customPlaceTags);

        customPlaceTags.clear();
        markersByTagId.clear();

        for (CustomPlaceMarkerTag markerTag : previousCustomPlaces) {
            addPlace(markerTag.getCustomPlace(), markerTag.getAppOrigin(), false);
        }

    }

    public void setScaleVisible(boolean visible) {
        // setScaleView must have run first.
        scaleView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void updateScale() {
        if (scaleView != null) {
            CameraPosition cameraPos = getMap().getCameraPosition();

            scaleView.update(cameraPos.zoom, cameraPos.target.latitude);

            // A stored unit of 0 is metric; any other value draws miles.
            if (CameraState.getDistanceUnit() == 0)
                scaleView.metersOnly();
            else
                scaleView.milesOnly();
        }
    }

    /**
     * Zooms in by 1 level.
     */
    public void zoomIn() {
        this.map.animateCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * Zooms out by 1 level.
     */
    public void zoomOut() {
        this.map.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Runs on every camera move frame and again at idle, so the scale follows the zoom and the
     * latitude at the camera target.
     */
    @Override
    public void onCameraMove() {
        updateScale();

    }

    @Override
    public void onCameraIdle() {
        updateScale();

    }

    public Marker addPlace(Place place, TnaApp.TNA_APP origin, boolean select) {

        // contains compares with the tag's equals, so a new tag equal to a registered one reuses
        // the existing marker.
        CustomPlaceMarkerTag markerTag = new CustomPlaceMarkerTag(place);

        // If the new Custom Place does not exist we can create a new marker
        if (!customPlaceTags.contains(markerTag)) {
            return addMarker(markerTag, origin, select);
        }
        // New Custom Place already set, return the marker associated with this custom place
        else {
            // The marker is looked up by the id of the tag already registered. Its selection and
            // origin are left unchanged.
            return markersByTagId.get(customPlaceTags.get(customPlaceTags.indexOf(markerTag)).getId());
        }
    }

    /**
     * Tags already in customPlaceTags are skipped. The otherAppsOnly check reads the tag's own
     * origin before addMarker overwrites it with a non-null origin.
     */
    public <T extends MarkerTag> void addTags(ArrayList<T> tags, TnaApp.TNA_APP origin, boolean otherAppsOnly) {
        for (T tag : tags) {
            if (!customPlaceTags.contains(tag)) {
                // With otherAppsOnly true, only tags from an app other than the current one are added;
                // with it false, every new tag is.
                if (!otherAppsOnly || tag.getAppOrigin() != TnaApp.Companion.getApp()) {
                    addMarker(tag, origin, false);
                }
            }
        }
    }

    public void moveToLocation(LatLng location, int accuracy) {
        // Fits the camera to a circle of radius accuracy around the location, using the map's
        // default animation duration.
        map.animateCamera(buildCameraUpdate(location, accuracy));
    }

    public void animateTo(LatLng location, LatLngBounds bounds,
                          double accuracy, boolean needRefresh, boolean large, GoogleMap.CancelableCallback callback) {
        if (location != null || bounds != null)
            moveCameraTo(location, bounds, accuracy, needRefresh, large, false, callback);
    }

    protected void moveCameraTo(LatLng location, LatLngBounds bounds, double accuracy,
                                boolean needRefresh, boolean large, boolean single, GoogleMap.CancelableCallback callback) {
        if (location == null && bounds == null)
            return;
        CameraUpdate cameraUpdate = null;
        // An accuracy of -1, or no location, means no circle, so the camera falls back to the
        // bounds, then to the location alone.
        if (accuracy != -1 && location != null) {
            // An accuracy of -1, or a null location, skips the circle. The camera then fits the
            // bounds, or failing that centers on the location.
            cameraUpdate = buildCameraUpdate(location, accuracy);

        } else if (bounds != null) {
            // Zero padding lets the bounds reach the edges of the map view.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);

        } else if (location != null) {
            cameraUpdate = CameraUpdateFactory.newLatLng(location);
        }

        // With needRefresh, large fixes the animation at 500 ms; otherwise the map's default
        // duration applies. Without needRefresh the camera jumps, and the callback is not called.
        if (needRefresh) {
            if (large) {
                map.animateCamera(cameraUpdate, 500, callback);
            } else {
                map.animateCamera(cameraUpdate, callback);
            }
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    public void resetMarkers(boolean restore) {
        // map.clear removes every marker and overlay from the map, so the registry is rebuilt or
        // emptied to match.
        map.clear();

        if (restore) {
            restoreMarkers();
        } else {
            customPlaceTags.clear();
            markersByTagId.clear();
        }
    }

    /**
     * Do a zoom on "circle" object, which has the given radius and location.
     */
    protected CameraUpdate buildCameraUpdate(LatLng location, double accuracy) {
        // context must be an Activity here, or the casts fail. Example: a 1080 px screen gives
        // 324; in landscape with a 24 px status bar it becomes 324 − 36 = 288.
        int zoomMargin =
            (int) (DeviceInfo.getScreenWidth((Activity) context) * zoomFactor);
        Resources resources = context.getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            zoomMargin =
                (int) (zoomMargin - DeviceInfo.getStatusBarHeight((Activity) context) * 1.5);
        }
        LatLngBounds bounds = CameraUtils.boundsAround(location, accuracy);
        CameraUpdate cameraUpdate = null;

        if (bounds != null) {
            // This overload takes the bounds, then a width and a height in pixels, then padding.
            // zoomMargin fills both dimensions and the padding is 0.
            cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(bounds, zoomMargin, zoomMargin, 0);
        } else {
            // When no bounds can be built, the camera centers on the location and keeps the
            // current zoom.
            cameraUpdate = CameraUpdateFactory
                .newLatLng(location);
        }

        return cameraUpdate;
    }

    /**
     * These getters return the live collections, so changes made through them alter the registry.
     */
    public HashMap<String, Marker> getMarkers() {
        return markersByTagId;
    }

    public ArrayList<String> getRemovedIds() {
        return removedTagIds;
    }

    public ArrayList<CustomPlaceMarkerTag> getCustomPlaceTags() {
        return customPlaceTags;
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Returns the target of the map camera, or null when no map is set.
     */
    public LatLng getCenter() {
        if (map != null) {
            return map.getCameraPosition().target;
        }
        return null;
    }

    public boolean hasNoCenter() {
        // A latitude or longitude of exactly 0.0 counts as no center.
        return getCenter().latitude == 0.0
            || getCenter().longitude == 0.0;
    }

    public void removeTag(MarkerTag tag) {
        // A null tag, or one that is not registered, is ignored, so a second removal does not
        // record the id again.
        if (tag != null && customPlaceTags.contains(tag)) {
            customPlaceTags.remove(tag);
            markersByTagId.remove(tag.getId());
            removedTagIds.add(tag.getId());
        }

    }

    public void removeMarker(Marker m, boolean doRemove) {
        // The tag is unregistered first. With doRemove false the marker stays drawn but is no
        // longer tracked.
        removeTag(MarkerTags.getTag(m));

        if (doRemove)
            m.remove();
    }

    public Marker getMarkerById(String id) {
        return getMarkers().get(id);
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void updateScaleColor(int mapType) {

        if (scaleView != null) {
            int color;

            // Map types 2 and 4 get a white scale
            if (mapType != 2 &&
                mapType != 4)
                color = TnaApp.appContext.getResources().getColor(android.R.color.black);
            else
                color = TnaApp.appContext.getResources().getColor(android.R.color.white);

            scaleView.setColor(color);
        }
    }

    public void setMapType(int mapType) {
        map.setMapType(mapType);
        updateScaleColor(mapType);
    }

    /**
     * While the map is disabled (the add modes), a marker click selects without moving the
     * camera. No map is needed, so this can be called before the map is ready.
     */
    public void setMapEnabled(boolean enabled) {
        CameraState.setMapEnabled(enabled);
    }

    /**
     * The distance unit as the unit dialog counts it, from 1: 1 metric, 2 imperial.
     */
    public int getUnit() {
        // A stored 0 is returned as 1 and a stored 1 as 2. setUnit subtracts the same 1, so values
        // round-trip.
        return CameraState.getDistanceUnit() + 1;
    }

    public void setUnit(int unit) {
        CameraState.setDistanceUnit(unit - 1);
    }

    /**
     * Redraws the scale bar in the unit, once setUnit has stored it.
     */
    public void applyUnit(int unit) {
        updateScale();
    }

    public void setScaleView(MapScaleView scaleView) {
        this.scaleView = scaleView;
        scaleView.setOutlineEnabled(false);
        scaleView.setStrokeWidth(5f);
    }

    /**
     * Needs setMap first, since every step registers on the map. The location layer is turned on
     * only when fine or coarse location permission is granted, and its own button is hidden.
     */
    public void setListener(MapActionsListener listener) {
        this.listener = listener;

        // The wrappers read the listener field when a click arrives, so a later setListener takes
        // effect without registering again.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapClick(latLng, MapManager.this);
                }
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapLongClick(latLng, MapManager.this);
                }
            }
        });

        map.setOnCameraMoveListener(this);
        map.setOnCameraIdleListener(this);

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }

        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // A marker titled center_marker is treated as a long press at its position; any
                // other marker goes to onMarkerClick. Returning true stops the map's default
                // camera move and info window for that marker.
                if (marker.getTitle() != null && marker.getTitle().equals("center_marker")) {
                    MapManager.this.listener.onMapLongClick(marker.getPosition(), MapManager.this);
                    return true;
                } else {
                    MapManager.this.listener.onMarkerClick(marker, CameraState.isMapEnabled());
                }

                return true;
            }
        });
        map.setOnCameraMoveListener(this);
        map.setOnCameraIdleListener(this);


        map.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                if (MapManager.this.listener != null)
                    MapManager.this.listener.onItemTapped(polygon);
            }
        });

        map.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (MapManager.this.listener != null)
                    MapManager.this.listener.onItemSelected(polyline);
            }
        });

    }

    public void setMarkersVisible(boolean visible) {
        for (MarkerTag mt : customPlaceTags) {
            markersByTagId.get(mt.getId()).setVisible(visible);
        }
    }
}
