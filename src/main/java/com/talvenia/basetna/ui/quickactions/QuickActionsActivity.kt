/*
 * Hosts a navigation graph and returns a chosen history item or action to the caller as the
 * activity result. launchForResult passes a hint address and a block flag as extras, which
 * onCreate hands to the graph as its start arguments. Each finishWith method wraps its payload in
 * an ActionResult under a fixed result key. finishWithResult then turns that into the result
 * Intent with RESULT_OK and finishes. A LocationSelectionViewModel tied to the activity's store is
 * created in onCreate.
 */
package com.talvenia.basetna.ui.quickactions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import navigation.ActionResult
import selection.LocationSelectionViewModel
import analytics.Analytics
import logging.Logger
import com.talvenia.gpsalarm.R
import app.history.HistoryAlarm
import app.history.HistorySavedMaps
import app.history.HistorySearch
import app.history.PlaceRecord

class QuickActionsActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun launchForResult(
            activity: Activity,
            requestCode: Int,
            hintAddress: String?,
            blockUse: Boolean
        ) {
            val intent = Intent(activity, QuickActionsActivity::class.java)
            intent.putExtra("extra_hint_address", hintAddress)
            intent.putExtra("extra_block_use", blockUse)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var viewModel: LocationSelectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_actions)

        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController
            .setGraph(R.xml.quick_actions_graph, intent.extras)

        setSupportActionBar(findViewById(R.id.toolbar))
        // The toolbar must be installed on the line above, or supportActionBar is null and this
        // throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = ""

        // The view model is resolved from the activity's store with its default factory, so the
        // same instance survives configuration changes. Reading the lazy value creates it at once.
        viewModel = obtainViewModel(
            ViewModelLazy(LocationSelectionViewModel::class, StoreProvider(this), FactoryProvider(this))
        )
    }

    private fun obtainViewModel(
        lazy: Lazy<LocationSelectionViewModel>
    ): LocationSelectionViewModel = lazy.value

    private fun finishWithResult(result: ActionResult) {
        // Analytics are tracked only when an action is present.
        result.action?.also {
            Analytics.getInstance().track("tna_quick_action_result", it)
        }
        Intent().also { intent ->
            if (result.firstParcelable != null && result.firstParcelableName != null) {
                intent.putExtra(result.firstParcelableName, result.firstParcelable)
            }
            if (result.secondParcelable != null && result.secondParcelableName != null) {
                intent.putExtra(result.secondParcelableName, result.secondParcelable)
            }
            if (result.action != null) {
                intent.putExtra("result_tna_action", result.action)
            }
            // RESULT_OK is set even when no extras were added.
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    @Suppress("unused")
    fun finishWithAction(action: String) {
        finishWithResult(ActionResult(action))
    }

    fun finishWithSearch(search: HistorySearch) {
        finishWithResult(
            ActionResult(
                "result_msm_history_search",
                search
            )
        )
    }

    fun finishWithSavedMaps(historySavedMaps: HistorySavedMaps) {
        finishWithResult(
            ActionResult(
                "result_tm_history_savedmaps",
                historySavedMaps
            )
        )
    }

    fun finishWithHistoryPlace(historyPlace: PlaceRecord) {
        finishWithResult(
            ActionResult(
                "result_location_1",
                historyPlace
            )
        )
    }

    fun finishWithHistoryPlaceAction(historyPlace: PlaceRecord, action: String) {
        finishWithResult(
            ActionResult(
                "result_location_1",
                historyPlace,
                action
            )
        )
    }

    fun finishWithHistoryPlaces(start: PlaceRecord?, end: PlaceRecord?, action: String) {
        finishWithResult(
            ActionResult(
                "result_location_1",
                start,
                "result_location_2",
                end,
                action
            )
        )
    }

    fun finishWithHistoryAlarm(historyAlarm: HistoryAlarm) {
        finishWithResult(
            ActionResult(
                "result_gpsa_history_alarm",
                historyAlarm
            )
        )
    }

    fun showError(status: Status) {
        // findViewById returns null if the nav host view is absent, so the !! throws in that case.
        // The snackbar is shown above the snackbar_anchor view.
        Snackbar.make(
            findViewById<View>(R.id.nav_host_fragment)!!,
            R.string.error_message, Snackbar.LENGTH_SHORT
        )
            .setAnchorView(R.id.snackbar_anchor)
            .show()
        // The status is only logged. The user sees only the generic error message.
        Logger.e("An error occurred: %s", status)
    }

}
