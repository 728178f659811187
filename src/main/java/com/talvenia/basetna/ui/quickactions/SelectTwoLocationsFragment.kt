/*
 * Lets the user choose two places, then hands both to QuickActionsActivity once both are set. Each
 * slot is filled by opening SelectLocationFragment and reading back its fragment result. The picks
 * live in the activity-scoped LocationSelectionViewModel rather than in this fragment's views,
 * since the view may be destroyed while the picker is on top. onResume redraws both labels from
 * the view model and enables the done button only when both slots are filled.
 */
package com.talvenia.basetna.ui.quickactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talvenia.basetna.R
import com.talvenia.basetna.databinding.FragmentSelectTwoLocationsBinding
import app.history.PlaceRecord
import selection.LocationSelectionViewModel
import navigation.SelectTwoLocationsArgs
import timber.log.Timber

class SelectTwoLocationsFragment : Fragment() {

    private var _binding: FragmentSelectTwoLocationsBinding? = null
    private val binding get() = _binding!!

    val viewModel: LocationSelectionViewModel by activityViewModels()
    private val args: SelectTwoLocationsArgs by navArgs()

    /**
     * Runs once per fragment instance, not on return from the back stack, so chosen places survive
     * picking the other slot; a fragment restored after recreation keeps them too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A null saved state means a fresh screen, so leftover picks from an earlier use of the
        // shared view model are cleared.
        if (savedInstanceState == null) {
            viewModel.setFirstPlace(null)
            viewModel.setSecondPlace(null)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectTwoLocationsBinding.inflate(inflater, container, false)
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
        requireActivity().setTitle(getString(R.string.select_two_locations))
        // A slot with no place keeps the label text from the layout.
        viewModel.firstPlace()?.let {
            binding.firstLocation.text = it.name
        }
        viewModel.secondPlace()?.let {
            binding.secondLocation.text = it.name
        }
        canFinish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The slot is read from the extra_action value that SelectLocationFragment copied from its
        // arguments into the result. A result with any other action is ignored, and a missing
        // place clears the slot.
        setFragmentResultListener("LocationSelectionWithAction"){ requestKey: String, bundle: Bundle ->
            val place: PlaceRecord? = bundle.getParcelable<PlaceRecord>("location_key")
            if (bundle.getString("extra_action") == ACTION_SELECT_LOCATION_1) {
                Timber.e("Place 1: %s", place)
                viewModel.setFirstPlace(place)
            } else if (bundle.getString("extra_action") ==
                    ACTION_SELECT_LOCATION_2) {
                Timber.e("Place 2: %s", place)
                viewModel.setSecondPlace(place)
            }
        }
        binding.firstLocation.setOnClickListener{this.onFirstClicked(it)}
        binding.secondLocation.setOnClickListener{this.onSecondClicked(it)}
        binding.doneButton.setOnClickListener{this.onDoneClicked(it)}
    }

    private fun onFirstClicked(view: View) {
        // Passes a copy of this fragment's arguments, so openSelectLocation does not change the
        // original arguments.
        openSelectLocation(Bundle(requireArguments()), ACTION_SELECT_LOCATION_1,
                getString(R.string.select_first_location))
    }

    private fun onSecondClicked(view: View) {
        openSelectLocation(Bundle(requireArguments()), ACTION_SELECT_LOCATION_2,
                getString(R.string.select_second_location))
    }

    private fun onDoneClicked(view: View) {
        finishIfReady()
    }

    private fun finishIfReady() {
        // Rechecks both slots, which also refreshes the done button, before finishing with both
        // places and this screen's own action.
        if (canFinish()) {
            (activity as QuickActionsActivity).finishWithHistoryPlaces(viewModel.firstPlace(),
                    viewModel.secondPlace(), args.extraAction)
        }
    }

    private fun canFinish(): Boolean {
        // Computes readiness and, as a side effect, enables or disables the done button to match;
        // used by both onResume and finishIfReady.
        val result: Boolean = viewModel.firstPlace() != null && viewModel.secondPlace() != null
        binding.doneButton.isEnabled = result
        return result
    }


    /**
     * Writes into the given bundle, a copy of this fragment's arguments (the block-use flag
     * included), so "extra_action" and "extra_title" are set anew on each click.
     */
    fun openSelectLocation(bundle: Bundle, action: String, title: String?) {
        bundle.putString("extra_action", action)
        // With no title, whatever title is left in the copied arguments is sent unchanged.
        if (title != null) {
            bundle.putString("extra_title", title)
        }
        findNavController().navigate(R.id.action_to_select_location, bundle)
    }

    companion object {

        /**
         * Slot tags compared against extraAction in SelectLocationFragment.deliverPlace and in the
         * result listener above.
         */
        const val ACTION_SELECT_LOCATION_1 = "action_select_location_1"

        const val ACTION_SELECT_LOCATION_2 = "action_select_location_2"
    }
}
