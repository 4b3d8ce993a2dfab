/*
 * Maps a numeric link-quality code to a display label and background color. toString returns the
 * label, so a constant can be shown directly as text. findByCode turns unknown codes into EMPTY
 * instead of null, and EMPTY uses the same red as LINK_DOWN and POOR.
 */
package css.device.cm.common.component.localstatus.state;

import java.awt.Color;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * @.purpose Stores label, color & code and provide its getters
 */
public enum LinkQuality {

    /**
     * Code -1 serves as the fallback for any code without a constant, such as 6 or 99.
     */
    EMPTY("", -1, new Color(255, 102, 102)),
    NA("Not Applicable", 0, Color.white),
    LINK_DOWN("Unknown, link down", 1, new Color(255, 102, 102)),
    LINK_UP("Unknown, link up", 2, new Color(255, 255, 153)),
    POOR ("Poor", 3, new Color(255, 102, 102)),
    MARGINAL("Marginal", 4, new Color(255, 204, 153)),
    GOOD("Good", 5, new Color(153, 255, 153));

    private String label;
    private int code;
    private Color color;

    /**
     * Collectors.toMap throws on duplicate keys, so every code must stay unique or class
     * initialization fails.
     */
    private static final Map<Integer, LinkQuality> codeToEnum = Stream.of(LinkQuality.values())
            .collect(Collectors.toMap(linkQuality -> linkQuality.code, linkQuality -> linkQuality));

    LinkQuality(final String label, final int code, final Color color) {
        this.label = label;
        this.code = code;
        this.color = color;
    }

    public static LinkQuality findByCode(final int code) {
        return Optional.ofNullable(codeToEnum.get(code)).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getLabel();
    }

    public String getLabel() {
        return label;
    }

    public Color getColor() {
        return color;
    }
}
