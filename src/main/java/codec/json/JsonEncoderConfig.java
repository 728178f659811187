/*
 * Collects JSON encoders keyed by Java class, split between object encoders and value encoders. It
 * turns them into DataEncoder instances that pass the registrations, the fallback and the null
 * setting to an ObjectWriter. The constructor preloads String, Boolean and Date value encoders.
 * The fallback handed to the writer throws EncodingException by default.
 */
package codec.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Holds the encoder registrations and builds DataEncoder instances from them. A type is kept in at
 * most one of the two maps.
 */
public final class JsonEncoderConfig implements EncoderConfig<JsonEncoderConfig> {
  /**
   * Default fallback. It throws with the object's canonical class name, for example "Couldn't find
   * encoder for type java.util.UUID".
   */
  private static final ObjectEncoder<Object> unsupportedEncoder = (obj, ctx) -> {
    throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  };

  /**
   * Passes the string to the context as it is.
   */
  private static final ValueEncoder<String> stringEncoder = (s, ctx) -> {
    ctx.add(s);
  };

  private static final ValueEncoder<Boolean> booleanEncoder = (o, ctx) -> {
    ctx.add(o);
  };

  private static final DateEncoder dateEncoder = new DateEncoder();

  private final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap();
  private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap();
  private ObjectEncoder<Object> fallbackEncoder;
  /**
   * False by default. It is read into each ObjectWriter as that writer is created.
   */
  private boolean ignoreNulls;

  public JsonEncoderConfig() {
    this.fallbackEncoder = unsupportedEncoder;
    this.ignoreNulls = false;
    // These go in through the ValueEncoder overload. Registering an ObjectEncoder for one of these
    // classes later replaces the default.
    this.registerEncoder(String.class, stringEncoder);
    this.registerEncoder(Boolean.class, booleanEncoder);
    this.registerEncoder(Date.class, dateEncoder);
  }

  /**
   * The returned encoder reads the maps, fallback and ignoreNulls from this config on every call,
   * so later registerEncoder or setIgnoreNulls calls also affect encoders that were already created.
   */
  public DataEncoder createEncoder() {
    return new DataEncoder() {
      @Override
      public String encode(Object obj) {
        StringWriter writer = new StringWriter();

        try {
          // StringWriter itself does not throw IOException. If one arises anyway, it is dropped
          // and the text written so far is returned.
          this.encode(obj, writer);
        } catch (IOException ignored) {
        }

        return writer.toString();
      }

      @Override
      public void encode(Object obj, Writer writer) throws IOException {
        // A new ObjectWriter is built for each call, so separate encode calls share no writer
        // state beyond this config.
        ObjectWriter objectWriter = new ObjectWriter(writer, encoders, valueEncoders, fallbackEncoder, ignoreNulls);
        objectWriter.write(obj, false);
        objectWriter.flush();
      }
    };
  }

  public JsonEncoderConfig configure(Configurator configurator) {
    // Lets a Configurator register its encoders on this config. Returning this allows chaining
    // with setIgnoreNulls.
    configurator.configure(this);
    return this;
  }

  public JsonEncoderConfig setIgnoreNulls(boolean ignoreNulls) {
    this.ignoreNulls = ignoreNulls;
    return this;
  }

  @Override
  public <T> JsonEncoderConfig registerEncoder(Class<T> type, ObjectEncoder<? super T> encoder) {
    this.encoders.put(type, encoder);
    this.valueEncoders.remove(type);
    return this;
  }

  @Override
  public <T> JsonEncoderConfig registerEncoder(Class<T> type, ValueEncoder<? super T> encoder) {
    this.valueEncoders.put(type, encoder);
    this.encoders.remove(type);
    return this;
  }

  private static final class DateEncoder implements ValueEncoder<Date> {
    private static final DateFormat isoFormat;

    @Override
    public void encode(Date o, ValueEncoderContext ctx) throws IOException {
      // The one formatter is shared by every encoder, and SimpleDateFormat is not thread-safe.
      synchronized (isoFormat) {
        ctx.add(isoFormat.format(o));
      }
    }

    static {
      // ISO-8601 in UTC with milliseconds; for example, epoch 0 formats as
      // 1970-01-01T00:00:00.000Z. The fixed US locale keeps the output independent of the device
      // locale.
      isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
  }
}
