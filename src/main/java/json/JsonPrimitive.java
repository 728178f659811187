/*
 * Wraps one JSON scalar (a String, Number or Boolean) as a Gson JsonElement and converts it on
 * request. Every constructor goes through setValue, which turns a Character into a String and
 * rejects other unsupported types, so the value field holds one of those three kinds. The getAs
 * methods read that field and convert between text and numbers when the stored kind differs from
 * the one asked for. equals and hashCode both split values into integral numbers, other numbers
 * and the rest, and compare numbers by value rather than by boxed type.
 */
package json;

import java.math.BigInteger;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.$Gson$Preconditions;

/**
 * This class provides the ability to wrap Strings, Numbers, and primitive Types
 */
public final class JsonPrimitive extends JsonElement {

    /** The primitive and wrapper classes accepted as values. */
    private static final Class<?>[] PRIMITIVE_TYPES =
            { int.class, long.class, short.class, float.class,
                    double.class, byte.class, boolean.class, char.class
                    , Integer.class, Long.class, Short.class,
                    Float.class, Double.class, Byte.class, Boolean.class, Character.class };

    /**
     * Holds a String, Number or Boolean; a Character arrives here as a one-character String, so
     * isString is true for it.
     */
    private Object value;


    public JsonPrimitive(Boolean bool) {
        setValue(bool);
    }

    public JsonPrimitive(Number number) {
        setValue(number);
    }

    public JsonPrimitive(String string) {
        setValue(string);
    }

    /**
     * Check whether the JsonPrimitive wraps an integral Number object.
     */
    private static boolean isIntegral(JsonPrimitive primitive) {
        // Floating types, BigDecimal and any other Number subclass fall through as non-integral,
        // which sends equals and hashCode to their double branch.
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    private static boolean isSupportedValue(Object value) {
        if (value instanceof String) {
            return true;
        }
        // A value that is not a String is accepted only if a listed class is assignable from its
        // class; a null value reaches getClass and throws NullPointerException.
        Class<?> valueClass = value.getClass();
        for (Class<?> primitiveTypeClass : PRIMITIVE_TYPES) {
            if (primitiveTypeClass.isAssignableFrom(valueClass)) {
                return true;
            }
        }
        return false;
    }


    void setValue(Object primitive) {
        // A Character becomes a one-character String, so 'x' and "x" wrap the same value and
        // compare equal.
        if (primitive instanceof Character) {
            char c = (Character) primitive;
            this.value = String.valueOf(c);
        } else {
            // Any Number subclass passes outright; anything else must be a String or a listed
            // wrapper, otherwise checkArgument fails and nothing is stored.
            $Gson$Preconditions.checkArgument(primitive instanceof Number || isSupportedValue(primitive));
            this.value = primitive;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }

        // Two integral values compare by long, so Integer 5 and Long 5 are equal.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Mixed or floating values compare as doubles, so Integer 1 and Double 1.0 are equal.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            // two NaN values count as equal here
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Strings and Booleans use their own equals; a String "5" never equals a Number 5, because
        // only one side is a Number.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        // Numbers fold their 64-bit long value (or double bits) into an int
        if (isIntegral(this)) {
            long value = getAsNumber().longValue();
            return (int)(value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int)(value ^ (value >>> 32));
        }
        return value.hashCode();
    }

    /**
     * A value that is not a Boolean goes through its string form, so only text equal to "true"
     * (ignoring case) gives true, and a Number gives false.
     */
    public boolean getAsBoolean() {
        if (isBoolean()) {
            return getAsBooleanObject();
        }
        return Boolean.parseBoolean(getAsString());
    }

    Boolean getAsBooleanObject() {
        return (Boolean) value;
    }

    public double getAsDouble() {
        // A String is parsed with Double.parseDouble and throws NumberFormatException if it is not
        // numeric; a Boolean reaches the same parse as "true" or "false" and throws too.
        return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    /**
     * A Number is narrowed with intValue, so 2.9 gives 2; a String must be an integer literal for
     * Integer.parseInt.
     */
    public int getAsInt() {
        return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    public long getAsLong() {
        return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    public Number getAsNumber() {
        // A String is wrapped in a LazilyParsedNumber that parses on demand; a Boolean value fails
        // the cast with ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        } else if (isBoolean()) {
            return getAsBooleanObject().toString();
        } else {
            return (String) value;
        }
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isString() {
        return value instanceof String;
    }

    /** The value can't change, so a copy is this same primitive. */
    @Override
    public JsonPrimitive deepCopy() {
        return this;
    }
}
