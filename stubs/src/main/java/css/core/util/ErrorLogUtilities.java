package css.core.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import pnm.util.path.PathConstants;

import simulator.comparator.SimulatedComparator;

/**
 * Stand-in for the host application's error log utilities: the device's DTD, downloaded from the
 * simulated comparator's files folder (the file its state names as statusReport.dtd) into the
 * temp folder as errorlog.dtd.
 */
public final class ErrorLogUtilities {
    private static final CssLogger LOG = CssLogger.getCssLogger(ErrorLogUtilities.class);
    private static final String DTD_FILE_NAME = "errorlog.dtd";

    private ErrorLogUtilities() {
    }

    public static String getDtdFileName() {
        return PathConstants.CSS_TEMPDIR_CHAIN + DTD_FILE_NAME;
    }

    public static void getDtdFile() throws CSSException {
        SimulatedComparator comparator = SimulatedComparator.getInstance();
        try {
            Path dtd = comparator.getFilesFolder().resolve(comparator.getState("statusReport.dtd", ""));
            Files.copy(dtd, Paths.get(getDtdFileName()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            throw new CSSException("Cannot download the DTD file: " + e);
        }
    }

    public static void renameDtdFile(String from, String to) {
        try {
            Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOG.error("Cannot rename " + from + " to " + to, e);
        }
    }
}
