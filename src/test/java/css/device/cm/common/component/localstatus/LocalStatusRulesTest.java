/*
 * Checks the Local Status decoding rules without a device. Hand-made bytes are fed to the frame
 * classes, to the message classes that split data into frames, to the table panel behind the
 * summary labels, to the link delay button and to the V.52 button. Button outcomes are read from
 * the popup loggers through LogRecorder. Summary values are read as the text of the JLabel next to
 * a known label.
 */
package css.device.cm.common.component.localstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.Command;
import css.device.LogRecorder;
import css.device.cm.common.component.localstatus.state.LinkQuality;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.cm.common.fsp.frame.CompositeFrame;
import css.device.cm.common.fsp.frame.CompositeSubsiteAliasAndDelay;
import css.device.cm.common.fsp.frame.CompositeSubsiteAliasAndLongDelay;
import css.device.cm.common.fsp.frame.CompositeSubsiteState;
import css.device.cm.messages.CompositeRealTimeInformationLongDelay;
import css.device.cm.messages.CompositeRealTimeInformationSStateCM;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The rules the Local Status jobs rest on: the subsite frame decoders, the subsites summary, the
 * failed-subsite bitmap and when the V.52 button is enabled.
 */
class LocalStatusRulesTest {
    /**
     * Logger names of the error and information popups; their messages, prefixed "Error: " or
     * "Information: ", are what the popup assertions compare.
     */
    private static final String[] POPUPS = {"css.core.util.popup.ErrorPopup", "css.core.util.popup.InfoPopup"};

    @Test
    void frameDecodersReadStateBitsDelaysAndAliases() {
        // Each frame is a subsite number followed by its bytes, here subsite 6 with two state
        // bytes; values() returns every column the frame sets.
        Map<Column, Object> tdma = values(new CompositeSubsiteState(boxed(6, 0x6C, 0xD8)));
        assertEquals(SubsiteState.TDMA_VOICE, tdma.get(Column.STATE));
        assertEquals(true, tdma.get(Column.DISABLE_VOTE));
        assertEquals(true, tdma.get(Column.FORCE_VOTE));
        assertEquals(List.of(SubsiteVoteState.VOTED_TDMA_SLOT_1, SubsiteVoteState.VOTED_TDMA_SLOT_2), tdma.get(Column.VOTED_SUBSITE));
        assertEquals(LinkQuality.EMPTY, tdma.get(Column.LINK_QUALITY));
        // A slot counts only with its LVC bit set.
        assertEquals(List.of(SubsiteVoteState.VOTED_TDMA_SLOT_1), values(new CompositeSubsiteState(boxed(6, 0x68, 0x18))).get(Column.VOTED_SUBSITE));
        Map<Column, Object> fdma = values(new CompositeSubsiteState(boxed(1, 0x40, 0x25)));
        assertEquals(List.of(SubsiteVoteState.VOTED_FDMA), fdma.get(Column.VOTED_SUBSITE));
        assertEquals(false, fdma.get(Column.DISABLE_VOTE));
        assertEquals(LinkQuality.GOOD, fdma.get(Column.LINK_QUALITY));
        Map<Column, Object> analog = values(new CompositeSubsiteState(boxed(3, 0x70, 0x23)));
        assertEquals(List.of(SubsiteVoteState.VOTED_ANALOG), analog.get(Column.VOTED_SUBSITE));
        assertEquals("3", analog.get(Column.SIGNAL_QUALITY));
        assertEquals(List.of(SubsiteVoteState.NOT_VOTED), values(new CompositeSubsiteState(boxed(4, 0x50, 0x20))).get(Column.VOTED_SUBSITE));

        // Map.of equality also proves the frame sets no other column: with no alias bytes after
        // the delay, ALIAS is absent.
        assertEquals(Map.of(Column.LINK_DELAY, 302), values(new CompositeSubsiteAliasAndLongDelay(boxed(7, 0x4B, 0x9F))));
        assertEquals(Map.of(Column.LINK_DELAY, 5, Column.ALIAS, "ABC"), values(new CompositeSubsiteAliasAndLongDelay(boxed(7, 0x01, 0x43, 'A', 'B', 'C'))));
        // In the short form the delay is one byte and the next byte is the alias length, here 3
        // for "Nor"; a length byte of 255 means no alias, as in the next assertion.
        assertEquals(Map.of(Column.LINK_DELAY, 35, Column.ALIAS, "Nor"), values(new CompositeSubsiteAliasAndDelay(boxed(1, 35, 3, 'N', 'o', 'r'))));
        assertEquals(Map.of(Column.LINK_DELAY, 200), values(new CompositeSubsiteAliasAndDelay(boxed(1, 200, 255))));
        // The subsite number is read unsigned: the byte holds -56, yet 200 comes back.
        assertEquals(200, new CompositeSubsiteAliasAndDelay(boxed(200, 35, 255)).getSubsiteNumber());

        // Messages split their data into frames; a frame cut short is dropped.
        byte[] sstate = {1, 0x40, 0x25, 1, 35, 3, 'N', 'o', 'r', 2, 0x10, 0, 2, 20, (byte) 255};
        // The 15 bytes hold four frames: the state of subsite 1 (3 bytes), its alias and delay
        // with "Nor" (6), the state of subsite 2 (3), and its alias and delay without alias (3).
        assertEquals(List.of("CompositeSubsiteState 1", "CompositeSubsiteAliasAndDelay 1", "CompositeSubsiteState 2",
                "CompositeSubsiteAliasAndDelay 2"), frames(new CompositeRealTimeInformationSStateCM(), sstate));
        // Cut to 14 bytes, the last frame lacks its 255 and is dropped; cut to 8, the second frame
        // has 5 of its 6 bytes, so only the first frame remains.
        assertEquals(3, frames(new CompositeRealTimeInformationSStateCM(), Arrays.copyOf(sstate, 14)).size());
        assertEquals(1, frames(new CompositeRealTimeInformationSStateCM(), Arrays.copyOf(sstate, 8)).size());
        // The long-delay message splits into two frames, the second, for subsite 8, carrying the
        // alias bytes 'X' and 'Y'.
        assertEquals(List.of("CompositeSubsiteAliasAndLongDelay 7", "CompositeSubsiteAliasAndLongDelay 8"),
                frames(new CompositeRealTimeInformationLongDelay(), new byte[] {7, 0x4B, (byte) 0x9F, 8, 1, 0x42, 'X', 'Y'}));
    }

    @Test
    void summaryKeepsTheLowestSubsitePerVotedStateAndTrimsLongLists() {
        LocalStatusTablePanel panel = new LocalStatusTablePanel(
                new SubsiteTableModel(List.of(Column.SUBSITE_ID, Column.STATE, Column.VOTED_SUBSITE), 64));
        panel.decode(sstate(6, 0x68, 0x10, 3, 0x68, 0x10));
        // Subsites 6 and 3 both report slot 1, and the summary keeps the lower number, 3.
        assertEquals("3 Slot 1", after(panel, "Voted Subsite", 1));
        panel.decode(sstate(7, 0x64, 0x08));
        assertEquals("3 Slot 1 / 7 Slot 2", after(panel, "Voted Subsite", 1));
        // Subsite 3 goes idle: slot 1 stays empty until a subsite reports it again.
        panel.decode(sstate(3, 0x10, 0x00));
        assertEquals("7 Slot 2", after(panel, "Voted Subsite", 1));
        // The active list is the label after " Active Subsites" and the count is the label before
        // it; after the idle report only 6 and 7 remain.
        assertEquals("6, 7", after(panel, " Active Subsites", 1));
        assertEquals("2", after(panel, " Active Subsites", -1));

        // Thirty triples for subsites 1 to 30, with the same first state byte as the FDMA case
        // above; sstate turns the 90 ints into 180 bytes.
        int[] fdma = new int[90];
        for (int i = 0; i < 30; i++) {
            fdma[3 * i] = i + 1;
            fdma[3 * i + 1] = 0x40;
        }
        panel.decode(sstate(fdma));
        assertEquals("30", after(panel, " Active Subsites", -1));
        // All 30 are counted, but the list shows the first 18 and then "...".
        assertEquals("1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, ...", after(panel, " Active Subsites", 1));
    }

    @Test
    void failedSubsiteBitmapCountsFromBitZeroOfTheLastByte() {
        // Twelve bytes give 96 subsite bits; subsite n is bit (n-1) % 8 of byte 11 - (n-1) / 8. So
        // 0x01 in byte 11 is subsite 1, 0x81 in byte 10 is subsites 9 and 16, and 0x80 in byte 0
        // is subsite 96.
        UpdateLinkDelayButton button = new UpdateLinkDelayButton();
        byte[] bitmap = new byte[12];
        bitmap[11] = 0x01;
        bitmap[10] = (byte) 0x81;
        bitmap[0] = (byte) 0x80;
        StatusOperation response = StatusOperation.UPDATE_LINK_DELAY_RESPONSE;
        assertEquals(List.of("Error: The IP link delay could not be updated for subsites: 1, 9, 16, 96"),
                popups(() -> button.decode(data(response, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES, bitmap))));
        // An all-zero bitmap of the right length reads as success.
        assertEquals(List.of("Information: The IP link delays were updated."),
                popups(() -> button.decode(data(response, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES, new byte[12]))));
        // Data of the wrong length, or an error response without failed subsites, is no success.
        assertEquals(List.of("Error: The device reported an error."),
                popups(() -> button.decode(data(response, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES, new byte[] {1}))));
        assertEquals(List.of("Error: The device reported an error."), popups(() -> button.decode(
                data(StatusOperation.UPDATE_LINK_DELAY_ERROR_RESPONSE, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES, new byte[12]))));
        // Data for another command raises no popup at all.
        assertEquals(List.of(), popups(() -> button.decode(data(StatusCommand.REPEATER_STATE, bitmap))));
    }

    @Test
    void v52ButtonFollowsTheComparatorState() {
        V52TestPatternButton button = new V52TestPatternButton();
        assertFalse(button.isEnabled());
        // Each case is the state byte sent, then the expected enabled flag and button text. The
        // cases run in order on one button, and state 9 disables it with the text "Stop".
        Object[][] cases = {{0, true, "Start"}, {1, true, "Start"}, {2, true, "Stop"}, {3, true, "Stop"}, {4, true, "Stop"},
            {0, true, "Start"}, {9, false, "Stop"}};
        for (Object[] c : cases) {
            button.decode(data(StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION, new byte[] {((Integer) c[0]).byteValue()}));
            assertEquals(c[1], button.isEnabled(), "state " + c[0]);
            assertEquals(c[2] + " V.52 Test Pattern", button.getText(), "state " + c[0]);
        }
        // Data without the value leaves the button as it is.
        button.decode(data(StatusCommand.REPEATER_STATE, "Repeat Enabled"));
        assertFalse(button.isEnabled());
    }

    /**
     * The frame constructors take boxed bytes; int arguments let values above 0x7F be written
     * without casts, and each is narrowed to a byte.
     */
    private static Byte[] boxed(int... bytes) {
        Byte[] boxed = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            boxed[i] = (byte) bytes[i];
        }
        return boxed;
    }

    /**
     * Collects each value the frame reports under its column; if a column repeats, the HashMap
     * keeps the last value.
     */
    private static Map<Column, Object> values(CompositeFrame<Column> frame) {
        Map<Column, Object> values = new HashMap<>();
        frame.getValues().forEach(entry -> values.put(entry.getColumn(), entry.getValue()));
        return values;
    }

    @SuppressWarnings("rawtypes")
    private static List<String> frames(FspRealTimeDataObject<CompositeFrame> message, byte[] data) {
        message.load(0, 0, data, List.of());
        List<String> frames = new ArrayList<>();
        message.forEach(frame -> frames.add(frame.getClass().getSimpleName() + " " + frame.getSubsiteNumber()));
        return frames;
    }

    /**
     * A subsite state message: per subsite number and its two state bytes, a state frame and an
     * alias and delay frame without alias.
     */
    private static CompositeRealTimeInformationSStateCM sstate(int... subsiteStates) {
        // Each triple of ints becomes 6 bytes: a state frame, then an alias and delay frame with
        // delay 0 and length 255. The array is therefore twice the int count and triple i lands at
        // byte 2 * i; the int count must be a multiple of three.
        byte[] data = new byte[subsiteStates.length * 2];
        for (int i = 0; i < subsiteStates.length; i += 3) {
            byte[] frames = {(byte) subsiteStates[i], (byte) subsiteStates[i + 1], (byte) subsiteStates[i + 2],
                (byte) subsiteStates[i], 0, (byte) 255};
            System.arraycopy(frames, 0, data, 2 * i, 6);
        }
        CompositeRealTimeInformationSStateCM message = new CompositeRealTimeInformationSStateCM();
        message.load(0, 0, data, List.of());
        return message;
    }

    /**
     * Returns the text of the label offset places from the first label with this text, in
     * depth-first component order; the label must be present.
     */
    private static String after(Container panel, String label, int offset) {
        List<String> labels = new ArrayList<>();
        collectLabels(panel, labels);
        return labels.get(labels.indexOf(label) + offset);
    }

    private static void collectLabels(Component component, List<String> labels) {
        if (component instanceof JLabel) {
            labels.add(((JLabel) component).getText());
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collectLabels(child, labels);
            }
        }
    }

    private static FspRealTimeDataObject<?> data(StatusCommand command, Object value) {
        return data(StatusOperation.COMPARATOR_STATUS, command, value);
    }

    private static FspRealTimeDataObject<?> data(StatusOperation operation, StatusCommand command, Object value) {
        FspRealTimeDataObject<?> data = new FspRealTimeDataObject<>();
        List<Command<?>> commands = List.of(command.generate(value));
        // Raw data is passed only when the value is a byte array; otherwise only the generated
        // command carries the value.
        data.load(operation.getKey(), 0, value instanceof byte[] ? (byte[]) value : null, commands);
        return data;
    }

    /**
     * Records popup messages only while the action runs. Closing in finally detaches the handler
     * even if the action throws, so later tests are not recorded; the returned list keeps what was
     * captured.
     */
    private static List<String> popups(Runnable action) {
        LogRecorder popups = new LogRecorder(POPUPS);
        try {
            action.run();
        } finally {
            popups.close();
        }
        return popups.messages();
    }
}
