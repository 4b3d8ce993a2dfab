package pnm.util;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * Stand-in for the host application's path check: a path is valid when it is a well-formed path
 * of the platform.
 */
public final class ValidatePath {

    private ValidatePath() {
    }

    public static boolean isValid(String path) {
        try {
            return path != null && !path.isEmpty() && Paths.get(path) != null;
        } catch (InvalidPathException e) {
            return false;
        }
    }
}
