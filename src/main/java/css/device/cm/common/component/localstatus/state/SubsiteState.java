/*
 * Lists subsite interface states, each with display text, numeric code, summary category and
 * optional color. States can be looked up by code, falling back to NOT_AVAILABLE, or by display
 * text, giving null when nothing matches. Colored states supply their own color, and the others
 * use the caller's default.
 */
package css.device.cm.common.component.localstatus.state;

import java.awt.Color;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * @.purpose Stores value, code, activity & color as per various subsite interface states and their methods
 */
public enum SubsiteState {

    EMPTY("", -2, SummaryType.NA, Color.gray),
    NOT_AVAILABLE("N/A", -1, SummaryType.NA, Color.gray),
    IDLE("Idle", 1, SummaryType.NA),
    DISABLED("Disable", 2, SummaryType.NA, Color.gray),
    FAILED("IP Link Failed", 3, SummaryType.FAILED, Color.red),
    FDMA_VOICE("FDMA Voice", 4, SummaryType.ACTIVE),
    DATA("Data", 5, SummaryType.ACTIVE),
    TDMA_VOICE("TDMA Voice", 6, SummaryType.ACTIVE),
    ANALOG_VOICE("Analog Voice", 7, SummaryType.ACTIVE),
    ANALOG_LINK_FAILED("Analog Link Failed", 8, SummaryType.FAILED, Color.red);

    private String value;
    private int code;
    private SummaryType activity;
    /**
     * Empty only for IDLE, FDMA_VOICE, DATA, TDMA_VOICE and ANALOG_VOICE, which use the
     * three-argument constructor.
     */
    private Optional<Color> color;

    public enum SummaryType {
        ACTIVE, FAILED, NA;
    }

    /**
     * Both lookup maps are built with toMap, so codes and display strings must each be unique or
     * class initialization throws.
     */
    private static final Map<Integer, SubsiteState> codeToEnum = Stream.of(SubsiteState.values())
            .collect(Collectors.toMap(state -> state.code, state -> state));
    private static final Map<String, SubsiteState> stringToEnum = Stream.of(SubsiteState.values())
            .collect(Collectors.toMap(value -> value.value, value -> value));

    SubsiteState(final String value, final int code, final SummaryType activity, final Color color) {
        this.value = value;
        this.code = code;
        this.activity = activity;
        // Optional.of rejects null, so every constant built with this constructor must pass a real
        // color.
        this.color = Optional.of(color);
    }

    SubsiteState(final String value, final int code, final SummaryType activity) {
        this.value = value;
        this.code = code;
        this.activity = activity;
        this.color = Optional.empty();
    }

    @Override
    public String toString() {
        return value;
    }

    public static SubsiteState findByCode(final int code) {
        // Unknown codes such as 0 or 9 give NOT_AVAILABLE, not EMPTY. EMPTY is returned only for
        // code -2.
        return Optional.ofNullable(codeToEnum.get(code)).orElse(NOT_AVAILABLE);
    }

    /**
     * Matches the exact display text, so "Data" gives DATA. A non-String argument such as the
     * Integer 5, or an unknown string, gives null.
     */
    public static SubsiteState fromString(final Object value) {
        SubsiteState status = null;
        if (value instanceof String) {
            status = stringToEnum.get(value);
        }
        return status;
    }

    public Color getColor(final Color defaultColor) {
        return color.orElse(defaultColor);
    }

    public String getValue() {
        return value;
    }

    public SummaryType getActivity() {
        return activity;
    }
}
