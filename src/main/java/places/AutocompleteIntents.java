/*
 * Builds the intent for the full-screen Places search, prefilled with the caller's query text.
 */
package places;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;

/**
 * The place search screen, asking for the fields a PlaceRecord is built from.
 */
public final class AutocompleteIntents {
    private AutocompleteIntents() {
    }

    public static Intent create(Context context, String initialQuery) {
        // The returned Place carries only these five fields, so any other field read from it stays
        // empty unless it is added to this list.
        return new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,
                Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.VIEWPORT))
                .setInitialQuery(initialQuery)
                .build(context);
    }
}
