/*
 * Lets the user pick one place from three sources: a tapped entry in the recent-places list, a
 * Places Autocomplete search, or the device's current location. Each source ends in deliverPlace.
 * That method either hands the place straight to QuickActionsActivity or, when this screen was
 * opened for one slot of SelectTwoLocationsFragment, returns it as a fragment result and pops
 * back. History rows come from the activity-scoped LocationSelectionViewModel and are filtered
 * before they are shown. The adapter, location helper and result launcher are built in onCreate
 * before any view exists, and the click handlers that use them are wired in onViewCreated.
 */
package com.talvenia.basetna.ui.quickactions

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.snackbar.Snackbar
import com.talvenia.basetna.R
import com.talvenia.basetna.databinding.FragmentSelectLocationBinding
import app.history.HistoryItem
import app.history.PlaceRecord
import location.FusedLocationHelper
import location.LocationErrorHandler
import app.map3.CameraUtils
import places.AutocompleteIntents
import navigation.LocationHistoryAdapter
import selection.LocationSelectionViewModel
import navigation.SelectLocationArgs
import app.storage.PlaceAutoCompleteDatabase
import timber.log.Timber

class SelectLocationFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter below
     * throws outside that window.
     */
    private var _binding: FragmentSelectLocationBinding? = null

    /**
     * Scoped to the activity, so the history and the selections are shared with
     * SelectTwoLocationsFragment.
     */
    val viewModel: LocationSelectionViewModel by activityViewModels()
    private val args: SelectLocationArgs by navArgs()

    private lateinit var placeAutocompleteLauncher: ActivityResultLauncher<Intent>

    private lateinit var locationProvider: FusedLocationHelper

    private lateinit var adapter: LocationHistoryAdapter

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A tapped row is used only if it is a place entry; the record is reloaded by id from
        // PlaceAutoCompleteDatabase and its time is set to now before it is selected and
        // delivered.
        adapter = LocationHistoryAdapter { historyElement ->
            if (historyElement.type == "HISTORY_PLACE") {
                val place = PlaceAutoCompleteDatabase.getInstance().getPlaceById(historyElement.id)
                place.time = System.currentTimeMillis()
                Analytics.get().track("tna_history_location_clicked", place.name)
                viewModel.selectPlace(place, false)
                deliverPlace(place)
            }
        }
        locationProvider = FusedLocationHelper(requireActivity(), object : FusedLocationHelper.LocationCallbacks {
            override fun onLocationResult(location: Location, requestCode: Int) {
                // Only the answer to the single request sent by onMyLocationClicked is turned into
                // a place; other request codes are ignored.
                if (requestCode == LOCATION_REQUEST_SINGLE){
                    val latLng: LatLng = CameraUtils.toLatLng(location)
                    // Builds a place with id -1, the localized my-location name and a default
                    // viewport around the fix; unlike the other two sources it is not passed to
                    // the view model before delivery.
                    val place = PlaceRecord(-1, getString(R.string.my_location), null, latLng,
                            System.currentTimeMillis())
                    place.viewPort = CameraUtils.defaultBoundsAround(place.latLng)
                    deliverPlace(place)
                }
            }

            // Both failure callbacks pass only the request code to LocationErrorHandler.
            override fun onRequestResult(requestCode: Int, result: Int) {
                LocationErrorHandler.handle(requireActivity(), requestCode)
            }

            override fun onPermissionRequired(permission: Int, requestCode: Int) {
                LocationErrorHandler.handle(requireActivity(), requestCode)
            }

        })
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started.
        placeAutocompleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            this.onAutocompleteResult(it)
        }
        viewModel.history.observe(this, this::onHistoryChanged)
    }

    /**
     * Any action other than the two slot actions finishes the activity with this place. A slot
     * action instead sends a LocationSelectionWithAction result carrying a copy of this fragment's
     * arguments plus the place under location_key, so the listener can tell which slot it fills,
     * and then returns to the previous screen.
     */
    private fun deliverPlace(place: PlaceRecord) {
        if (args.extraAction != SelectTwoLocationsFragment.ACTION_SELECT_LOCATION_1
                && args.extraAction != SelectTwoLocationsFragment.ACTION_SELECT_LOCATION_2) {
            (activity as QuickActionsActivity).finishWithHistoryPlaceAction(place, args.extraAction)
        } else {
            val bundle: Bundle = Bundle(args.toBundle())
            bundle.putParcelable("location_key", place)
            setFragmentResult("LocationSelectionWithAction", bundle)
            findNavController().popBackStack()
        }
    }

    private fun onAutocompleteResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val googlePlace = Autocomplete.getPlaceFromIntent(result.data)
            Analytics.get().track("tna_search_new_location_clicked", googlePlace.name)
            Timber.e("Place: %s", googlePlace)
            val place: PlaceRecord = PlaceRecord.FACTORY.fromGooglePlace(googlePlace, System.currentTimeMillis())
            viewModel.selectPlace(place, true)
            deliverPlace(place)
        }
    }

    /**
     * Keeps only entries of type HISTORY_PLACE, in their incoming order; when none remain the
     * empty-state text is shown, otherwise it is made invisible but still takes up its space.
     */
    private fun onHistoryChanged(historyElements: List<HistoryItem>) {
        val newElements: MutableList<HistoryItem> = ArrayList()
        for (element in historyElements) {
            if (element.type.equals("HISTORY_PLACE")) {
                newElements.add(element)
            }
        }
        adapter.setHistoryElements(newElements)
        // The whole list is redrawn on every change.
        adapter.notifyDataSetChanged()
        val emptyText = binding.emptyText
        if (newElements.size > 0) {
            emptyText.visibility = View.INVISIBLE
        } else {
            emptyText.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A null or empty title falls back to the generic select-location title;
        // SelectTwoLocationsFragment passes a slot-specific one.
        val title: CharSequence? = args.extraTitle
        if (title == null || title.length == 0) {
            requireActivity().setTitle(getString(R.string.select_location))
        } else {
            requireActivity().setTitle(title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.historyTitle.text = getString(R.string.recent_locations)

        val divider = DividerItemDecoration(context, RecyclerView.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.history_divider)!!)

        binding.optionalContainer.visibility = View.GONE

        binding.historyList.addItemDecoration(divider)
        binding.historyList.setAdapter(adapter)

        binding.addLocationButton.setOnClickListener{this.onAddClicked(it)}
        binding.myLocationButton.setOnClickListener{this.onMyLocationClicked(it)}
    }

    private fun onAddClicked(view: View) {
        // When the arguments block use, the search screen is not opened and a short snackbar
        // anchored at snackbarAnchor shows the add-location-unavailable message instead.
        if (!args.extraBlockUse) {
            placeAutocompleteLauncher.launch(AutocompleteIntents.create(requireContext(), null))
        } else {
            Snackbar.make(binding.historyList, R.string.add_location_unavailable, Snackbar.LENGTH_SHORT).setAnchorView(binding.snackbarAnchor).show()
        }

    }

    private fun onMyLocationClicked(view: View) {
        Analytics.get().track("tna_action_my_location_clicked", null)
        locationProvider.requestLocation(LOCATION_REQUEST_SINGLE)
    }

    companion object {

        /**
         * Request code that tags the one-shot location request, so onLocationResult can recognize
         * its answer.
         */
        private const val LOCATION_REQUEST_SINGLE = 100
    }
}
