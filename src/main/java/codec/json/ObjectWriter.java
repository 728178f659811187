package codec.json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/**
 * Writes one value as JSON to the writer with the given encoders, through firebase-encoders-json's
 * own JSON writer.
 */
final class ObjectWriter {
  private final Writer writer;
  private final JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();

  @SuppressWarnings({"unchecked", "rawtypes"})
  ObjectWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
      ObjectEncoder<Object> fallbackEncoder, boolean ignoreNulls) {
    this.writer = writer;
    encoders.forEach((type, encoder) -> builder.registerEncoder((Class) type, (ObjectEncoder) encoder));
    valueEncoders.forEach((type, encoder) -> builder.registerEncoder((Class) type, (ValueEncoder) encoder));
    // The fallback encoder is registered after the per-type encoders and covers types that have
    // neither kind.
    builder.registerFallbackEncoder(fallbackEncoder).ignoreNullValues(ignoreNulls);
  }

  /** The value is written as a whole JSON document; inline values are not supported here. */
  void write(Object obj, boolean inline) throws IOException {
    // A fresh encoder is built from the builder on each call. Nothing is flushed here; flush()
    // pushes the output on to the writer's target.
    builder.build().encode(obj, writer);
  }

  void flush() throws IOException {
    writer.flush();
  }
}
