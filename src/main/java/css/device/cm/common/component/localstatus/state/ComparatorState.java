/*
 * Maps comparator state codes to display labels through a static lookup map built from the
 * constants, with UNKNOWN returned for any code absent from it.
 */
package css.device.cm.common.component.localstatus.state;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * @.purpose Stores the comparator states, their codes and display labels
 */
public enum ComparatorState {

    /**
     * Fallback for unknown codes.
     */
    UNKNOWN("Unknown", -1),
    ENABLED("Enabled", 0),
    DISABLED("Disabled", 1),
    DISABLED_V52_ACTIVE("Disabled, V.52 Active", 2),
    OUTBOUND_TRAFFIC_DISABLED_V52_ACTIVE("Outbound Traffic Disabled, V.52 Active", 3),
    OUTBOUND_TRAFFIC_DISABLED_V52_INACTIVE("Outbound Traffic Disabled, V.52 Inactive", 4);

    private String label;
    private int code;

    /**
     * Built once when the class loads, from every constant; toMap throws on a duplicate key, so
     * each code must stay unique, and UNKNOWN's -1 is in the map too.
     */
    private static final Map<Integer, ComparatorState> codeToEnum = Stream.of(ComparatorState.values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    ComparatorState(final String label, final int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Never returns null. An unknown code yields UNKNOWN.
     */
    public static ComparatorState findByCode(final int code) {
        // A byte from ComparatorStateValueLabel widens with its sign, so byte 2 gives
        // DISABLED_V52_ACTIVE, while 7 or 0xFF (which widens to -1) gives UNKNOWN.
        return Optional.ofNullable(codeToEnum.get(code)).orElse(UNKNOWN);
    }

    public String getLabel() {
        return label;
    }
}
