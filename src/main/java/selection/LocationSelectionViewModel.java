package selection;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvenia.basetna.TnaApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import app.history.HistoryItem;
import app.history.PlaceRecord;
import app.storage.ClearedHistoryPrefs;
import app.storage.GeoFenceDatabase;
import app.storage.MapStateDatabase;
import app.storage.PlaceAutoCompleteDatabase;
import app.storage.SearchHistoryDatabase;

/**
 * Shared by the quick actions activity and its fragments (scoped to the activity): the history
 * list, newest first, and the two places picked on the two-locations screen.
 */
public class LocationSelectionViewModel extends ViewModel {
    private final MutableLiveData<List<HistoryItem>> history = new MutableLiveData<>();
    private PlaceRecord firstPlace;
    private PlaceRecord secondPlace;

    public LiveData<List<HistoryItem>> getHistory() {
        return history;
    }

    public TnaApp.TNA_APP getApp() {
        return TnaApp.Companion.getApp();
    }

    /**
     * Reloads the history: the recent places, and the app's own kind (alarms set since the last
     * clear, searches or saved maps), merged newest first.
     */
    public void refresh() {
        // The list is rebuilt from the databases on each call, and nothing is kept between calls.
        List<HistoryItem> items = new ArrayList<>();
        // Recent places are added for every app kind; the second source depends on the app.
        addAll(items, PlaceAutoCompleteDatabase.getInstance().getRecentPlaces(), HistoryItem.CURSOR_MAPPER::placeFromCursor);
        TnaApp.TNA_APP app = getApp();
        if (app == TnaApp.TNA_APP.GPSA) {
            // Only alarms since the last history clear are read, so alarms from before a clear are
            // left out.
            addAll(items, GeoFenceDatabase.getInstance().getGeoFencesSince(ClearedHistoryPrefs.getClearedHistoryTime()), HistoryItem.CURSOR_MAPPER::alarmFromCursor);
        } else if (app == TnaApp.TNA_APP.MSM) {
            addAll(items, SearchHistoryDatabase.getInstance().getHistorySearches(), HistoryItem.CURSOR_MAPPER::searchFromCursor);
        } else if (app == TnaApp.TNA_APP.TM) {
            addAll(items, MapStateDatabase.getInstance().getMapsHistory(), HistoryItem.CURSOR_MAPPER::savedMapsFromCursor);
        }
        // Sorting happens after the merge because each source comes in its own order. An app kind
        // not listed above shows only the recent places.
        Collections.sort(items, new HistoryItem.RecentFirstComparator());
        // setValue must run on the main thread, so refresh and selectPlace must be called from it.
        history.setValue(items);
    }

    private static void addAll(List<HistoryItem> items, Cursor cursor, Function<Cursor, HistoryItem> mapper) {
        // A null cursor adds nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            items.add(mapper.apply(cursor));
        }
        // The cursor is closed here after reading, so callers must not use it again.
        cursor.close();
    }

    /**
     * Saves the place with its time to the place history; a new place found there by its provider
     * id takes that row's id, so it replaces that row instead of adding a second one.
     */
    public void selectPlace(PlaceRecord place, boolean isNew) {
        PlaceAutoCompleteDatabase db = PlaceAutoCompleteDatabase.getInstance();
        // Only a new place that has a provider id is looked up; any other place is saved as it is.
        if (isNew && place.getGooglePlaceId() != null) {
            PlaceRecord known = db.getPlaceByPlaceId(place.getGooglePlaceId());
            if (known != null) {
                place.id = known.id;
            }
        }
        // Trimmed after the save, then reloaded so the list shows the saved place.
        db.savePlace(place, true);
        db.trimPlaces();
        refresh();
    }

    public PlaceRecord firstPlace() {
        return firstPlace;
    }

    /**
     * Held only in the view model, so it lasts through configuration changes but not through the
     * end of the process.
     */
    public void setFirstPlace(PlaceRecord place) {
        firstPlace = place;
    }

    public PlaceRecord secondPlace() {
        return secondPlace;
    }

    public void setSecondPlace(PlaceRecord place) {
        secondPlace = place;
    }
}
