package css.core.util;

import css.core.util.popup.ErrorPopup;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host application's utilities.
 */
public final class CSSUtilities {
    private static final Pattern MAJOR_VERSION = Pattern.compile("(\\d+)");

    private CSSUtilities() {
    }

    /**
     * The field of a configuration window's table. The stand-in has no configuration windows: the
     * field is its qualified name.
     */
    public static Object getFieldInTable(String windowName, String fieldName) {
        return windowName + "." + fieldName;
    }

    /**
     * A log file can be written when it is no folder and its folder exists and is writable; if not,
     * the popup says so.
     */
    public static boolean isValidLogFile(File file, ErrorPopup errorPopup) {
        File folder = file.getAbsoluteFile().getParentFile();
        boolean valid = !file.isDirectory() && folder != null && folder.isDirectory()
                && (file.exists() ? file.canWrite() : folder.canWrite());
        if (!valid) {
            errorPopup.display("Cannot write the file " + file.getPath());
        }
        return valid;
    }

    /**
     * The leading number of a version such as "23.1.4", or null.
     */
    public static String getComponentMajorVersion(String version) {
        Matcher major = MAJOR_VERSION.matcher(version == null ? "" : version.trim());
        return major.lookingAt() ? major.group(1) : null;
    }
}
