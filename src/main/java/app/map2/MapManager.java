package app.map2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.MarkerTag;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;

import java.util.ArrayList;
import java.util.HashMap;

import k4.a_2;
import k4.b_2;
import k4.c_2;
import m4.e_2;
import m4.f_2;
import m4.h_2;
import m4.i_2;
import mapsupport.CameraState;
import mapsupport.CameraUtils;
import res.GeofenceIds;
import utils.DeviceInfo;

public class MapManager implements c_2.c_3, c_2.b_2 {

    protected static double zoomFactor = 0.3;

    protected MapActionsListener listener;

    /**
     * It keeps all markers for displayed places
     */
    private HashMap<String, e_2> markersByTagId = new HashMap<>();

    private ArrayList<CustomPlaceMarkerTag> customPlaceTags = new ArrayList<>();
    /**
     * Ids accumulate here and are never cleared by this class.
     */
    private ArrayList<String> removedTagIds = new ArrayList<>();

    protected c_2 map;
    protected Context context;
    private MapScaleView scaleView;

    public MapManager(Context context) {

        this.context = context;

    }

    private e_2 addMarker(MarkerTag markerTag, TnaApp.TNA_APP origin, boolean select) {

        if (origin != null)
            (markerTag).setAppOrigin(origin);

        e_2 marker = null;

        // Only custom place tags produce a marker. Any other tag returns null.
        if ((markerTag) instanceof CustomPlaceMarkerTag) {

            LatLng latLng = ((CustomPlaceMarkerTag) (markerTag)).getCustomPlace().latLng;

            f_2 markerOptions =
                MarkerFactory.createMarkerOptions(
                    context,
                    latLng,
                    this.context.getColor(GeofenceIds.customPlaceColor),
                    true,
                    -1,
                    select);

            marker = map.b(markerOptions);

            marker.h(markerTag);
            // Custom place markers are always pinned.
            MarkerTags.setPinned(marker, true);

            customPlaceTags.add((CustomPlaceMarkerTag) markerTag);
            markersByTagId.put((markerTag).getId(), marker);


        }

        return marker;
    }

    private void restoreMarkers() {
        // A copy is needed because addPlace appends to customPlaceTags. The lists are cleared
        // first so the contains check does not find the old entries.
        ArrayList<CustomPlaceMarkerTag> previousCustomPlaces = new ArrayList<>(customPlaceTags);

        customPlaceTags.clear();
        markersByTagId.clear();

        for (CustomPlaceMarkerTag markerTag : previousCustomPlaces) {
            addPlace(markerTag.getCustomPlace(), markerTag.getAppOrigin(), false);
        }

    }

    public void setScaleVisible(boolean visible) {
        scaleView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void updateScale() {
        if (scaleView != null) {
            CameraPosition cameraPos = getMap().g();

            scaleView.g(cameraPos.o, cameraPos.n.n);

            if (CameraState.getScaleUnit() == 0)
                scaleView.e();
            else
                scaleView.f();
        }
    }

    /**
     * Zooms in by 1 level.
     */
    public void zoomIn() {
        a_2 cu = b_2.e();
        this.map.c(cu);
    }

    /**
     * Zooms out by 1 level.
     */
    public void zoomOut() {
        a_2 cu = b_2.f();
        this.map.c(cu);
    }

    @Override
    public void a() {
        updateScale();

    }

    @Override
    public void b() {
        updateScale();

    }

    public e_2 addPlace(Place place, TnaApp.TNA_APP origin, boolean select) {

        CustomPlaceMarkerTag markerTag = new CustomPlaceMarkerTag(place);

        // If the new Custom Place does not exist we can create a new marker
        if (!customPlaceTags.contains(markerTag)) {
            // Matching relies on the tag's equals, so two tags for the same place count as one.
            return addMarker(markerTag, origin, select);
        }
        // New Custom Place already set, return the marker associated with this custom place
        else {
            return markersByTagId.get(customPlaceTags.get(customPlaceTags.indexOf(markerTag)).getId());
        }
    }

    public <T extends MarkerTag> void addTags(ArrayList<T> tags, TnaApp.TNA_APP origin, boolean b) {
        for (T tag : tags) {
            if (!customPlaceTags.contains(tag)) {
                // With b true, only tags from an app other than the current one are added.
                if (b && tag.getAppOrigin() != TnaApp.appInfo.getApp()) {
                    addMarker(tag, origin, false);
                }
            }
        }
    }

    public void moveToLocation(LatLng location, int accuracy) {
        a_2 cu = buildCameraUpdate(location, accuracy);
        map.c(cu);
    }

    public void animateTo(LatLng location, LatLngBounds bounds,
                          double accuracy, boolean needRefresh, boolean large, c_2.a_2 callback) {
        if (location != null || bounds != null)
            moveCameraTo(location, bounds, accuracy, needRefresh, large, false, callback);
    }

    protected void moveCameraTo(LatLng location, LatLngBounds b, double accuracy,
                                boolean needRefresh, boolean large, boolean single, c_2.a_2 callback) {
        if (location == null && b == null)
            return;
        a_2 cameraUpdate = null;
        // An accuracy of -1 means no circle, so the camera falls back to the bounds, then to the
        // location alone.
        if (accuracy != -1) {
            cameraUpdate = buildCameraUpdate(location, accuracy);

        } else if (b != null) {
            cameraUpdate = b_2.c(b, 0);

        } else if (location != null) {
            cameraUpdate = b_2.b(location);
        }

        c_2 mapView = this.map;
        if (needRefresh) {
            if (large) {
                // Large moves use a 500 ms animation.
                mapView.d(cameraUpdate, 500, callback);
            } else {
                mapView.e(cameraUpdate, callback);
            }
        } else {
            mapView.k(cameraUpdate);
        }
    }

    public void resetMarkers(boolean restore) {
        // The map is cleared before the lists are rebuilt or emptied.
        map.f();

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
    protected a_2 buildCameraUpdate(LatLng location, double accuracy) {
        // The margin is a share of the screen width. For example, 1080 px × 0.3 = 324. In
        // landscape the status bar height × 1.5 is subtracted: with 60 px that gives 324 - 90 =
        // 234.
        int zoomMargin =
            (int) (DeviceInfo.getScreenWidth((Activity) context) * zoomFactor);
        Resources screen = context.getResources();
        if (screen.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            zoomMargin =
                (int) (zoomMargin - DeviceInfo.getStatusBarHeight((Activity) context) * 1.5);
        }
        LatLngBounds ab = CameraUtils.boundsAround(location, accuracy);
        a_2 cameraUpdate = null;

        // With no bounds the camera just centers on the location.
        if (ab != null) {
            cameraUpdate = (b_2
                .d(ab, zoomMargin, zoomMargin, 0));
        } else {
            cameraUpdate = (b_2
                .b(location));
        }

        return cameraUpdate;
    }

    public HashMap<String, e_2> getMarkers() {
        return markersByTagId;
    }

    public ArrayList<String> getRemovedIds() {
        return removedTagIds;
    }

    public ArrayList<CustomPlaceMarkerTag> getCustomPlaceTags() {
        return customPlaceTags;
    }

    public c_2 getMap() {
        return map;
    }

    /**
     * Returns the target of the map camera, or null when no map is set.
     */
    public LatLng getCenter() {
        if (map != null) {
            return map.g().n;
        }
        return null;
    }

    public boolean hasNoCenter() {
        // A coordinate of exactly 0.0 in either axis counts as no center.
        return getCenter().n == 0.0
            || getCenter().o == 0.0;
    }

    public void removeTag(MarkerTag tag) {
        // Only tracked custom place tags are removed. Their id is recorded in removedTagIds.
        if (tag != null && customPlaceTags.contains(tag)) {
            customPlaceTags.remove(tag);
            markersByTagId.remove(tag.getId());
            removedTagIds.add(tag.getId());
        }

    }

    public void removeMarker(e_2 m, boolean doRemove) {
        removeTag(MarkerTags.getTag(m));

        if (doRemove)
            m.d();
    }

    public e_2 getMarkerById(String id) {
        return (e_2) getMarkers().get(id);
    }

    public void setMap(c_2 map) {
        this.map = map;
    }

    public void updateScaleColor(int pref) {

        if (scaleView != null) {
            int color;

            // Map types 2 and 4 get a white scale
            if (pref != 2 &&
                pref != 4)
                color = TnaApp.context.getResources().getColor(android.R.color.black);
            else
                color = TnaApp.context.getResources().getColor(android.R.color.white);

            scaleView.setColor(color);
        }
    }

    public void setMapType(int mapType) {
        map.l(mapType);
        updateScaleColor(mapType);
    }

    public void setScaleView(MapScaleView scaleView) {
        this.scaleView = scaleView;
        scaleView.setOutlineEnabled(false);
        scaleView.setStrokeWidth(5f);
    }

    public void setListener(MapActionsListener listener) {
        this.listener = listener;

        // The map must be set before this call. The click callbacks check for a null listener.
        map.q(new c_2.e_2() {
            @Override
            public void a(LatLng latLng) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapClick(latLng, MapManager.this);
                }
            }
        });

        map.p(new c_2.d_2() {
            @Override
            public void a(LatLng latLng) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapLongClick(latLng, MapManager.this);
                }
            }
        });

        map.o(this);
        map.n(this);

        // The location layer is enabled only with a location permission, and its button is hidden.
        if (androidx.core.content.a_2.a(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || androidx.core.content.a_2.a(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.m(true);
            map.j().d(false);
        }

        map.j().c(false);
        map.j().e(false);
        map.j().b(false);
        map.j().a(false);

        map.r(new c_2.f_2() {
            @Override
            public boolean a(e_2 marker) {

                // A tap on the marker titled "center_marker" acts as a long click at its position.
                // Every marker click is consumed by returning true.
                if (marker.b() != null && marker.b().equals("center_marker")) {
                    MapManager.this.listener.onMapLongClick(marker.a(), MapManager.this);
                    return true;
                } else {
                    MapManager.this.listener.onMarkerClick(marker, CameraState.isSelectionMode());
                }

                return true;
            }
        });
        map.o(this);
        map.n(this);


        map.s(new c_2.g_2() {
            @Override
            public void b(h_2 data) {
                if (MapManager.this.listener != null)
                    MapManager.this.listener.onItemTapped(data);
            }
        });

        map.t(new c_2.h_2() {
            @Override
            public void a(i_2 selectable) {
                if (MapManager.this.listener != null)
                    MapManager.this.listener.onItemSelected(selectable);
            }
        });

    }

    public void setMarkersSelected(boolean selected) {
        for (MarkerTag mt : customPlaceTags) {
            // Assumes every tracked tag has a marker in markersByTagId.
            markersByTagId.get(mt.getId()).i(selected);
        }
    }
}
