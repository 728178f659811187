/*
 * Immutable options that carry one optional API key, made through a Builder and turned into a
 * Bundle for the Play services client. Equality and hashing depend only on that key, so two
 * instances with the same key, or both with none, are interchangeable.
 */
package app.client;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public class ApiOptions implements Api.ApiOptions
{
    /**
     * Built from a fresh Builder whose key was never set, so DEFAULT holds a null key and its
     * toBundle returns an empty Bundle.
     */
    public static final ApiOptions DEFAULT = builder().build();

    private final String apiKey;

    private ApiOptions(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public final Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        // A null key is left out of the Bundle rather than stored as a null string, so a reader
        // finds no "api" entry at all.
        if (this.apiKey != null)
            bundle.putString("api", this.apiKey);
        return bundle;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof ApiOptions))
            return false;
        ApiOptions options = (ApiOptions) other;
        // Objects.equal treats two nulls as equal, so two keyless options compare equal.
        return Objects.equal(this.apiKey, options.apiKey);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(this.apiKey);
    }

    public static class Builder
    {
        private String apiKey;

        private Builder()
        {
        }

        public ApiOptions build()
        {
            return new ApiOptions(apiKey);
        }
    }
}
