/*
 * Hosts a SupportMapFragment in a plain AppCompatActivity for map tests. The constructor adds the
 * fragment with commitNow so its view exists at once, asks for the map, and idles the main looper
 * so the callback has set map before the constructor returns. touch turns a LatLng into screen
 * pixels through the map's projection and sends a down and an up at that point, holdMs apart,
 * advancing the looper clock in between so that timers started by the press can fire.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;

/**
 * An activity showing the map fragment, and the map that its getMapAsync hands over.
 */
public final class MapHost {
    public final AppCompatActivity activity;
    public final SupportMapFragment fragment;
    /**
     * Null until the getMapAsync callback runs.
     */
    public GoogleMap map;

    public MapHost() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getMapAsync(ready -> map = ready);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted after holdMs on the map where the point shows. */
    public void touch(LatLng point, long holdMs) {
        Point p = map.getProjection().toScreenLocation(point);
        View view = fragment.requireView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMs));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }
}
