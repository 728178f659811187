// Stand-in for com.google.android.libraries.places.widget.Autocomplete of the Places SDK
// (com.google.android.libraries.places:places), whose search runs on a Google server: the intent opens the
// stand-in AutocompleteActivity, where the user types the place; its result holds the Place, or a Status.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return Objects.requireNonNull(intent.getParcelableExtra(AutocompleteActivity.EXTRA_PLACE), "the intent holds no Place");
    }

    public static Status getStatusFromIntent(Intent intent) {
        return Objects.requireNonNull(intent.getParcelableExtra(AutocompleteActivity.EXTRA_STATUS), "the intent holds no Status");
    }

    public static class IntentBuilder {
        private final ArrayList<String> fields = new ArrayList<>();
        private String initialQuery;

        /**
         * The mode is ignored here, unlike the SDK, whose screen opens full screen or as an
         * overlay according to it.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            for (Place.Field field : fields) {
                this.fields.add(field.name());
            }
        }

        public IntentBuilder setInitialQuery(String query) {
            this.initialQuery = query;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putStringArrayListExtra(AutocompleteActivity.EXTRA_FIELDS, fields)
                    .putExtra(AutocompleteActivity.EXTRA_QUERY, initialQuery);
        }
    }
}
