/*
 * A screen of quick actions: search for a place through autocomplete, pick the current location,
 * run actions that depend on the app, and reopen items from history. Most choices end by calling a
 * finishWith method on the hosting QuickActionsActivity; the rest navigate within the nav graph.
 * onCreate builds the history adapter, the location helper and the autocomplete launcher, and it
 * starts observing the shared view model. onViewCreated then wires the views to those objects, so
 * the order of these two lifecycle calls is relied on throughout.
 */
package com.talvenia.basetna.ui.quickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import places.AutocompleteIntents;

import app.map3.CameraUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.snackbar.Snackbar;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import com.talvenia.basetna.databinding.FragmentSelectLocationBinding;

import app.history.HistoryAlarm;
import app.history.HistoryItem;
import app.history.HistorySavedMaps;
import app.history.HistorySearch;
import app.history.PlaceRecord;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import location.FusedLocationHelper;
import permissions.PermissionHelper;

import logging.Logger;

import navigation.LocationHistoryAdapter;
import navigation.QuickActionsFragmentArgs;
import selection.LocationSelectionViewModel;

import app.storage.ClearedHistoryPrefs;
import app.storage.MapStateDatabase;
import app.storage.PlaceAutoCompleteDatabase;
import app.storage.SearchHistoryDatabase;

import java.util.List;

/**
 * Fragment to handle Quick Actions
 * <ul>
 *     <li>Search (place autocomplete)</li>
 *     <li>My Location (pick the current location)</li>
 *     <li>Actions (depending on MSM/GPSA/TM)</li>
 *     <li>History (places, searches, alarms, saved maps)</li>
 * </ul>
 */
public final class QuickActionsFragment extends Fragment {
    /**
     * The view model uses the activity's store, extras and default factory. It is therefore shared
     * with the hosting activity and is created on first access, which happens in onCreate.
     */
    private final Lazy historyViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(LocationSelectionViewModel.class), new ViewModelStoreSupplier(this),
            () -> requireActivity().getDefaultViewModelCreationExtras(), new ViewModelFactorySupplier(this));
    /**
     * Navigation arguments are parsed on the first getArgs call from the fragment's Bundle. That
     * call throws IllegalStateException through ArgumentsSupplier if the fragment has no
     * arguments.
     */
    private final NavArgsLazy argsLazy = new NavArgsLazy<>(
            Reflection.getOrCreateKotlinClass(QuickActionsFragmentArgs.class), new ArgumentsSupplier(this));
    public static final QuickActionsFragment.Companion companion = new QuickActionsFragment.Companion(null);
    /**
     * Set in onCreateView and cleared in onDestroyView, so the views can be reached only while
     * they exist.
     */
    private FragmentSelectLocationBinding _binding;
    private ActivityResultLauncher<Intent> placeAutocompleteLauncher;
    private LocationHistoryAdapter adapter;
    private FusedLocationHelper locationProvider;

    public final LocationSelectionViewModel getHistoryViewModel() {
        return (LocationSelectionViewModel) this.historyViewModelLazy.getValue();
    }

    private final QuickActionsFragmentArgs getArgs() {
        return (QuickActionsFragmentArgs) this.argsLazy.getValue();
    }

    /**
     * This throws NullPointerException when called before onCreateView or after onDestroyView, so
     * any callback that touches views must run while the view is alive.
     */
    private final FragmentSelectLocationBinding getBinding() {
        FragmentSelectLocationBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * The action is written into the caller's bundle under "extra_action" before navigating.
     * Callers pass the fragment's own arguments, so the destination receives those arguments plus
     * the chosen action.
     */
    public final void openRoute(Bundle bundle, String action) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(action, "action");
        bundle.putString("extra_action", action);
        NavHostFragment.findNavController(this).navigate(R.id.action_destination, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // not be called.
        this.setHasOptionsMenu(true);
        // Opens the clicked history element according to its type
        final class HistoryClickHandler extends Lambda implements Function1 {
            HistoryClickHandler() {
                super(1);
            }

            public final void onHistoryClick(HistoryItem historyElement) {
                Intrinsics.checkNotNullParameter(historyElement, "historyElement");
                QuickActionsActivity activity = (QuickActionsActivity) QuickActionsFragment.this.requireActivity();
                String type = historyElement.type;
                if (type != null) {
                    switch (type) {
                        case "HISTORY_ALARM":
                            Analytics.getInstance().logEvent("gpsa_history_alarm_clicked", historyElement.toString());
                            // The cast relies on the "HISTORY_ALARM" type string going with a
                            // HistoryAlarm instance; a mismatch would throw ClassCastException.
                            activity.finishWithHistoryAlarm((HistoryAlarm) historyElement);
                            break;
                        case "HISTORY_PLACE": {
                            // The place is reloaded from the database by id and stamped with the
                            // current time. It is then selected with false, unlike a new
                            // autocomplete result, which passes true.
                            PlaceRecord place = PlaceAutoCompleteDatabase.getInstance().getPlaceById(historyElement.id);
                            place.time = System.currentTimeMillis();
                            LocationSelectionViewModel viewModel = QuickActionsFragment.this.getHistoryViewModel();
                            Intrinsics.checkNotNullExpressionValue(place, "place");
                            viewModel.selectPlace(place, false);
                            Analytics.getInstance().logEvent("tna_history_location_clicked", place.name);
                            activity.finishWithHistoryPlace(place);
                            break;
                        }
                        case "HISTORY_SEARCH": {
                            // The stored search is fetched by the clicked item's keywords and
                            // re-timestamped before it is handed back to the activity.
                            HistorySearch search = SearchHistoryDatabase.getInstance().getSearchByKeywords(((HistorySearch) historyElement).keywords);
                            search.setTime(System.currentTimeMillis());
                            Analytics.getInstance().logEvent("msm_history_search_clicked", search.name);
                            Intrinsics.checkNotNullExpressionValue(search, "search");
                            activity.finishWithSearch(search);
                            break;
                        }
                        case "HISTORY_SAVEDMAPS":
                            Analytics.getInstance().logEvent("tm_history_savedmaps_clicked", historyElement.name);
                            activity.finishWithSavedMaps((HistorySavedMaps) historyElement);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public Object invoke(Object item) {
                onHistoryClick((HistoryItem) item);
                return Unit.INSTANCE;
            }
        }
        // The adapter is created here, before any view exists, so onViewCreated and
        // onHistoryChanged can count on it being set.
        this.adapter = new LocationHistoryAdapter(new HistoryClickHandler());
        // Only request code 100, which onMyLocationClick uses, is handled. The location becomes a
        // PlaceRecord with id -1, the my_location label, the current time and default bounds
        // around the point, and it is returned to the activity. Any other code is ignored.
        this.locationProvider = new FusedLocationHelper(this.requireActivity(), new FusedLocationHelper.LocationCallbacks() {
            @Override
            public void onLocationResult(Location location, int requestCode) {
                if (requestCode == 100) {
                    LatLng latLng = CameraUtils.toLatLng(location);
                    PlaceRecord place = new PlaceRecord(-1L, QuickActionsFragment.this.getString(R.string.my_location), null, latLng, System.currentTimeMillis());
                    place.viewPort = CameraUtils.defaultBoundsAround(place.latLng);
                    ((QuickActionsActivity) QuickActionsFragment.this.requireActivity()).finishWithHistoryPlace(place);
                }

            }

            @Override
            public void onPermissionRequired(int permission, int requestCode) {
                PermissionHelper.requestPermission(QuickActionsFragment.this.requireActivity(), permission);
            }
        });
        // Refreshing here asks the view model to load history, which the observer registered below
        // then receives.
        this.getHistoryViewModel().refresh();
        // Registration happens in onCreate because the Activity Result API requires launchers to
        // be registered before the fragment is started. The callback forwards each result to
        // onPlaceResult.
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                QuickActionsFragment.onPlaceResult(QuickActionsFragment.this, it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026          }\n            }");
        this.placeAutocompleteLauncher = launcher;
        // The observer is bound to the fragment's lifecycle, so it receives updates only while the
        // fragment is at least started.
        this.getHistoryViewModel().getHistory().observe(this,
                historyElements -> QuickActionsFragment.onHistoryChanged(QuickActionsFragment.this, historyElements));
        // A non-empty hint address opens autocomplete straight away with that text as the query;
        // for example, "Main St" launches it, while null or "" leaves the screen as it is.
        String initialQuery = this.getArgs().getExtraHintAddress();
        if (initialQuery != null) {
            boolean hasQuery = false;
            if (initialQuery.length() > 0) {
                hasQuery = true;
            }

            if (hasQuery) {
                launcher = this.placeAutocompleteLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("placeautocompleteActivityResultLauncher");
                }

                Context context = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                launcher.launch(AutocompleteIntents.create(context, initialQuery));
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.quick_actions, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this._binding = FragmentSelectLocationBinding.inflate(inflater, container,
                false);
        NestedScrollView root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old views be released while the fragment itself lives on,
        // for example on the back stack.
        this._binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen, as there is no parent screen to go up to; any error is
            // swallowed and the press still counts as handled.
            try {
                // The catch is empty, so any exception from finish is dropped.
                this.requireActivity().finish();
            } catch (Exception e) {
                //noop
            }

            return true;
        } else if (id == R.id.clear_history) {
            // Place history and the cleared-history time are reset for every app variant. Search
            // history is cleared only for MSM and saved-map history only for TM.
            PlaceAutoCompleteDatabase.getInstance().clearPlaces();
            ClearedHistoryPrefs.setClearedHistoryTime();
            TnaApp.Companion appInfo = TnaApp.Companion;
            if (appInfo.getApp() == TnaApp.TNA_APP.MSM) {
                SearchHistoryDatabase.getInstance().clearHistorySearches();
            }
            if (appInfo.getApp() == TnaApp.TNA_APP.TM) {
                MapStateDatabase.getInstance().clearMapsHistory();
            }
            // Refreshing makes the observer receive the emptied list, which shows the empty text
            // again.
            this.getHistoryViewModel().refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied each time the fragment returns to the foreground.
        this.requireActivity().setTitle(this.getString(R.string.quick_actions_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The divider needs a non-null drawable, so a missing history_divider resource fails here
        // with NullPointerException.
        DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.requireContext(), R.drawable.history_divider);
        Intrinsics.checkNotNull(drawable);
        divider.setDrawable(drawable);
        this.getBinding().historyList.addItemDecoration(divider);
        RecyclerView historyList = this.getBinding().historyList;
        LocationHistoryAdapter historyAdapter = this.adapter;
        if (historyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        historyList.setAdapter(historyAdapter);
        // Exactly one action group is shown and wired for GPSA, TM or MSM. Any other app value
        // shows no extra actions.
        switch (this.getHistoryViewModel().getApp()) {
            case GPSA:
                this.getBinding().gpsaActions.setVisibility( View.VISIBLE);
                this.getBinding().addAlarm.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onAddAlarmClick(QuickActionsFragment.this, it);
                    }
                });
                this.getBinding().addAlarmIn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onAddAlarmInClick(QuickActionsFragment.this, it);
                    }
                });
                break;
            case TM:
                this.getBinding().tmActions.setVisibility( View.VISIBLE);
                this.getBinding().compareStreetSat.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onCompareStreetSatClick(QuickActionsFragment.this, it);
                    }
                });
                this.getBinding().compareZoomed.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onCompareZoomedClick(QuickActionsFragment.this, it);
                    }
                });
                this.getBinding().compareTwoLocations.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onCompareTwoLocationsClick(QuickActionsFragment.this, it);
                    }
                });
                break;
            case MSM:
                this.getBinding().multiSearch.setVisibility(View.VISIBLE);
                this.getBinding().multiSearch.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        QuickActionsFragment.onMultiSearchClick(QuickActionsFragment.this, it);
                    }
                });
                break;
            default:
                break;
        }

        // Search and my-location are wired for every app variant, after the app-specific actions.
        this.getBinding().addLocationButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                QuickActionsFragment.onAutocompleteClick(QuickActionsFragment.this, it);
            }
        });
        this.getBinding().myLocationButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                QuickActionsFragment.onMyLocationClick(QuickActionsFragment.this, it);
            }
        });
    }

    private static final void onMyLocationClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("tna_action_my_location_clicked", null);
        FusedLocationHelper provider = fragment.locationProvider;
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMyFusedLocationProvider");
        }

        // Request code 100 is what the location callback in onCreate filters on; changing one
        // without the other drops the result.
        provider.requestLocation(100);
    }

    private static final void onAutocompleteClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // When extraBlockUse is set, search shows a short snackbar anchored to snackbarAnchor
        // instead of opening autocomplete.
        if (!fragment.getArgs().getExtraBlockUse()) {
            ActivityResultLauncher<Intent> launcher = fragment.placeAutocompleteLauncher;
            if (launcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("placeautocompleteActivityResultLauncher");
            }

            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // A null query opens an empty autocomplete, unlike the prefilled launch in onCreate.
            launcher.launch(AutocompleteIntents.create(context, null));
        } else {
            Snackbar.make(fragment.getBinding().historyList, R.string.search_unavailable, Snackbar.LENGTH_SHORT).setAnchorView(fragment.getBinding().snackbarAnchor).show();
        }

    }

    private static final void onCompareTwoLocationsClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("tm_action_compare_two_locations_clicked",
                null);
        // This sets "extra_action" like openRoute does but navigates to
        // compare_two_locations_destination rather than action_destination.
        Bundle bundle = fragment.getArgs().toBundle();
        bundle.putString("extra_action", "action_compare_two_locations");
        NavHostFragment.findNavController(fragment).navigate(R.id.compare_two_locations_destination, bundle);
    }

    private static final void onCompareZoomedClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("tm_action_compare_maps_zoomedinout_in_clicked", null);
        fragment.openRoute(fragment.getArgs().toBundle(), "action_compare_zoomed_inout");
    }

    private static final void onCompareStreetSatClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("tm_action_compare_maps_streetsat_in_clicked", null);
        fragment.openRoute(fragment.getArgs().toBundle(), "action_compare_streetsat");
    }

    private static final void onAddAlarmInClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("gpsa_action_add_alarm_in_clicked", null);
        // Adding an alarm "in" navigates inside this nav graph, whereas onAddAlarmClick closes the
        // screen through the activity.
        fragment.openRoute(fragment.getArgs().toBundle(), "action_add_gpsalarm_in");
    }

    private static final void onAddAlarmClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("gpsa_action_add_alarm_clicked", null);
        ((QuickActionsActivity) fragment.requireActivity()).finishWithAction("action_add_gpsalarm");
    }

    private static final void onMultiSearchClick(QuickActionsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.getInstance().logEvent("msm_action_search_clicked", null);
        ((QuickActionsActivity) fragment.requireActivity()).finishWithAction("action_multisearch");
    }

    /**
     * The history list replaces the adapter's data, and the empty text is shown only when the list
     * has no items.
     */
    private static final void onHistoryChanged(QuickActionsFragment fragment, List historyElements) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The empty-history text hides but keeps its space once there is at least one item.
        fragment.getBinding().emptyText.setVisibility(historyElements.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        LocationHistoryAdapter historyAdapter = fragment.adapter;
        if (historyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        Intrinsics.checkNotNullExpressionValue(historyElements, "historyElements");
        historyAdapter.setHistoryElements(historyElements);
        historyAdapter = fragment.adapter;
        if (historyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The whole list is redrawn because the new list replaces the old one with no per-item
        // change data.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Handles autocomplete results. A success is turned into a history place and returned, error
     * code 2 shows its Status through the activity, and any other code, such as RESULT_CANCELED
     * when the user backs out, leaves the screen open.
     */
    private static final void onPlaceResult(QuickActionsFragment fragment, ActivityResult result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        QuickActionsActivity activity = (QuickActionsActivity) fragment.requireActivity();
        switch (result.getResultCode()) {
            // The picked place is saved to history (true) and returned to the caller.
            case Activity.RESULT_OK: {
                Intent data = result.getData();
                Intrinsics.checkNotNull(data);
                Place place = Autocomplete.getPlaceFromIntent(data);
                Analytics.getInstance().logEvent("tna_search_new_location_clicked", place.getName());
                long now = System.currentTimeMillis();
                Intrinsics.checkNotNullExpressionValue(place, "googlePlace");
                // The Google place is converted into a PlaceRecord stamped with the same time
                // value that is used for this result.
                PlaceRecord historyPlace = PlaceRecord.FACTORY.fromGooglePlace(place, now);
                fragment.getHistoryViewModel().selectPlace(historyPlace, true);
                Logger.debug("Place: %s", place);
                activity.finishWithHistoryPlace(historyPlace);
                break;
            }
            case 2: {
                Intent errorData = result.getData();
                Intrinsics.checkNotNull(errorData);
                Status status = Autocomplete.getStatusFromIntent(errorData);
                Intrinsics.checkNotNullExpressionValue(status, "status");
                activity.showError(status);
                break;
            }
            default:
                break;
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
