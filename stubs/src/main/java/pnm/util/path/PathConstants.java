package pnm.util.path;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the host application's folders: the temp folder (system property css.tempdir,
 * default target/css/temp) and the logs folder (css.logsdir, default target/css/logs). Each reads
 * as its path with a trailing separator, created when missing.
 */
public enum PathConstants {
    CSS_TEMPDIR_CHAIN("css.tempdir", "target/css/temp"),
    CSS_LOGS_CHAIN("css.logsdir", "target/css/logs");

    private final String property;
    private final String defaultFolder;

    PathConstants(String property, String defaultFolder) {
        this.property = property;
        this.defaultFolder = defaultFolder;
    }

    @Override
    public String toString() {
        Path folder = Paths.get(System.getProperty(property, defaultFolder)).toAbsolutePath();
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + folder, e);
        }
        return folder + File.separator;
    }
}
