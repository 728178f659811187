/*
 * Shows a two-button layout through view binding, where each tap flips that button's label between
 * two fixed strings, and obtains a fragment-scoped view model. The binding exists only from
 * onCreateView until onDestroyView, and click listeners are attached in onViewCreated, after
 * inflation.
 */
package app.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talvenia.basetna.databinding.ToggleBinding

class PinToggleFragment : Fragment() {

    companion object Factory {
        fun create(): PinToggleFragment = PinToggleFragment()

        private fun togglePinText(view: View) {
            (view as Button).apply {
                // Any label other than "Pin", including "Pinned", becomes "Pin", so taps alternate
                // Pin, Pinned, Pin.
                text = if (text == "Pin") "Pinned" else "Pin"
            }
        }

        private fun toggleEnableText(view: View) {
            (view as Button).apply {
                text = if (text == "Enable") "Enabled" else "Enable"
            }
        }
    }

    private var _binding: ToggleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding: ToggleBinding get() = _binding!!

    private var viewModel: PinToggleViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ToggleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assign ViewModel
        // Scoped to this fragment, so the same instance is returned across configuration changes.
        viewModel = ViewModelProvider(this)[PinToggleViewModel::class.java]

        // Attach view methods to views
        _binding?.pinButton?.setOnClickListener { togglePinText(it) }
        _binding?.enableButton?.setOnClickListener { toggleEnableText(it) }
    }

}
