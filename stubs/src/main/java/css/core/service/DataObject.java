package css.core.service;

import java.util.Arrays;

/**
 * Stand-in for the host application's data object: the answer to a request, its error code (0 =
 * success) and its values, each with its declared type ("Integer", "Integer[]", "String",
 * "String[]").
 */
public class DataObject {
    /**
     * The error of an answer whose values cannot be converted to their types.
     */
    public static final int CONVERSION_ERROR = -262177;

    private int error;
    private final Object[] values;
    private final String[] types;

    public DataObject(int error, Object[] values, String[] types) {
        this.error = error;
        this.values = values.clone();
        this.types = types.clone();
    }

    public int getError() {
        return error;
    }

    public int getParameterCount() {
        return values.length;
    }

    public Object getParameterValue(int index) {
        return values[index];
    }

    /**
     * Turns each value into its declared type; a value that cannot be converted sets the error.
     */
    public void convertAllTypeToDefault() {
        for (int i = 0; i < values.length; i++) {
            try {
                values[i] = convert(values[i], types[i]);
            } catch (RuntimeException e) {
                error = CONVERSION_ERROR;
            }
        }
    }

    private static Object convert(Object value, String type) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case "Integer":
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
            case "String":
                return value.toString();
            case "Integer[]":
                return Arrays.stream((Object[]) value).map(v -> convert(v, "Integer")).toArray(Integer[]::new);
            case "String[]":
                return Arrays.stream((Object[]) value).map(v -> convert(v, "String")).toArray(String[]::new);
            default:
                throw new IllegalArgumentException("Unknown type " + type);
        }
    }

    @Override
    public String toString() {
        return "DataObject error " + error + " " + Arrays.toString(values);
    }
}
