/*
 * Attaches itself as a java.util.logging handler to each named logger when constructed. It keeps
 * the message of every record they publish, in arrival order, until close detaches it, and tests
 * read that list to see which popups appeared.
 */
package css.device;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Records the messages the named loggers log (popups log their text), until it is closed.
 */
public final class LogRecorder extends Handler {
    /**
     * Copy-on-write, so callers can iterate it while records are still being added.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<Logger> loggers;

    public LogRecorder(String... loggerNames) {
        loggers = Arrays.stream(loggerNames).map(Logger::getLogger).collect(Collectors.toList());
        loggers.forEach(logger -> logger.addHandler(this));
    }

    public List<String> messages() {
        return messages;
    }

    public boolean contains(String text) {
        return messages.stream().anyMatch(message -> message.contains(text));
    }

    @Override
    public void publish(LogRecord record) {
        messages.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        loggers.forEach(logger -> logger.removeHandler(this));
    }
}
