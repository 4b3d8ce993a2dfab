/*
 * Parses dot-separated digit groups into integers; null or any other text throws CSSException.
 */
package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * Stand-in for the host application's version: dot-separated numbers such as "23.1.4".
 */
public class VersionObj {
    private final int[] parts;

    public VersionObj(String version) throws CSSException {
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            throw new CSSException("Not a version: " + version);
        }
        String[] texts = version.split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = Integer.parseInt(texts[i]);
        }
    }

    public int getMajor() {
        return parts[0];
    }
}
