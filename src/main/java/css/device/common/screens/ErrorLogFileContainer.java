package css.device.common.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The logs of the device a screen offers, in the order they were added.
 */
public class ErrorLogFileContainer {
    private final List<ErrorLogFileData> logFiles = new ArrayList<>();

    public void add(ErrorLogFileData data) {
        logFiles.add(data);
    }

    public List<ErrorLogFileData> getAllLogFiles() {
        return new ArrayList<>(logFiles);
    }

    /**
     * Empty for an index without a log.
     */
    public Optional<ErrorLogFileData> get(int index) {
        return index >= 0 && index < logFiles.size() ? Optional.of(logFiles.get(index)) : Optional.empty();
    }
}
