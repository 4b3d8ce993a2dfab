package css.core.util;

/**
 * Stand-in for the host application's utilities.
 */
public final class CSSUtilities {

    private CSSUtilities() {
    }

    /**
     * The field of a configuration window's table. The stand-in has no configuration windows: the
     * field is its qualified name.
     */
    public static Object getFieldInTable(String windowName, String fieldName) {
        return windowName + "." + fieldName;
    }
}
