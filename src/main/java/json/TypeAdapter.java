/*
 * Defines how one Java type is written to and read from Gson's streaming JSON API: subclasses
 * supply write and read, and the final helpers build on them. toJsonTree runs write against an
 * in-memory tree writer, and nullSafe wraps the adapter so that JSON null is handled before it
 * delegates.
 */
package json;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.JsonTreeWriter;

public abstract class TypeAdapter<T> {
    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in) throws IOException;


    public final JsonElement toJsonTree(T src) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            this.write(jsonWriter, src);
            return jsonWriter.get();
        } catch (IOException e) {
            // The checked IOException is rethrown as the unchecked JsonIOException.
            throw new JsonIOException(e);
        }
    }

    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed so that the reader moves past it; otherwise the
                    // next read would see the same null.
                    reader.nextNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }
}
