// Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode of the Places SDK
// (com.google.android.libraries.places:places): the stand-in autocomplete screen looks the same in both.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
