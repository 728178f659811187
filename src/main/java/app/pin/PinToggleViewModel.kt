package app.pin

import androidx.lifecycle.ViewModel

/**
 * The view model of PinToggleFragment; the toggles keep their state in the buttons' text.
 */
class PinToggleViewModel : ViewModel()
