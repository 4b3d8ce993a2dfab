package css.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host application's logger, writing through java.util.logging under the class's
 * name.
 */
public final class CssLogger {
    private final Logger logger;

    private CssLogger(Class<?> clazz) {
        this.logger = Logger.getLogger(clazz.getName());
    }

    public static CssLogger getCssLogger(Class<?> clazz) {
        return new CssLogger(clazz);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void info(String message) {
        logger.info(message);
    }
}
