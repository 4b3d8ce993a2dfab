/*
 * Sends the link-delay update request when clicked and reports the device's answer in popups. A
 * click disables the button and queues the update operation on the session. The task callback
 * re-enables the button and only logs a nonzero code. The popups come from decode. It handles
 * incoming real-time data only when its first name belongs to the update-link-delay response or
 * error-response operations. It reads the payload as a 12-byte bitmask of failed subsites and
 * shows either a list of those subsites, a success message or a generic error.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.control.ServiceButton;
import css.core.service.NotFoundException;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.InfoPopup;
import css.core.util.popup.Popup;
import css.device.cm.common.fsp.StatusOperation;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class UpdateLinkDelayButton extends ServiceButton {

    private static final long serialVersionUID = -6054825290866574237L;
    private static final CssLogger LOG = CssLogger.getCssLogger(UpdateLinkDelayButton.class);

    private static final String UPDATE_LINK_DELAY_BUTTON_LABEL = "Update IP Link Delay";
    private static final String UPDATE_LINK_DELAY_BUTTON_TOOLTIP = "Updates Comparator IP Link Delays.";
    private static final String UPDATE_LINK_DELAY_BUTTON_STATUS_MSG = "Click the button to save the displayed IP Link Delays to the device configuration.";

    private static final int ONE_BIT_MASK = 1;
    private static final int BYTES_LENGTH = 12;
    private static final int SUBSITES_PER_BYTE = 8;

    public UpdateLinkDelayButton() {
        super(UPDATE_LINK_DELAY_BUTTON_LABEL);
        this.setToolTipText(UPDATE_LINK_DELAY_BUTTON_TOOLTIP);
        this.setStatusMessage(UPDATE_LINK_DELAY_BUTTON_STATUS_MSG);
        this.addActionListener(this::sendUpdateLinkDelay);
    }

    private void sendUpdateLinkDelay(final ActionEvent event) {
        // The button stays disabled until handleUpdateLinkDelayCallback runs, so the request is
        // sent once per completed task.
        setEnabled(false);
        getSession().send(Task.of(this::handleUpdateLinkDelayCallback,
                        StatusOperation.UPDATE_LINK_DELAY.getKey()));
    }

    private void handleUpdateLinkDelayCallback(final int code,
            final List<Command<?>> commands) {
        // A nonzero code is only logged here; decode shows the popups when response data is
        // handled.
        if (code != 0) {
            LOG.info("Update link delay send action returned error code: " + code);
        }
        setEnabled(true);
    }

    @Override
    public void init() {
        this.setEnabled(true);
    }

    @Override
    public void decode(final FspRealTimeDataObject data) {
        try {
            // Data whose first name matches neither response operation is ignored. A
            // NotFoundException from these lookups is only logged, and no popup is shown.
            if (this.findPositiveMatch(data.getName(0))) {
                final List<Integer> failedSubsites = this.findFailedSubsites(data.getData());
                if (!failedSubsites.isEmpty()) {
                    // The reduce step puts ", " in front of every element, and substring(2)
                    // removes the leading one: [3, 17] gives ", 3, 17" and then "3, 17". The list
                    // is non-empty here, so the string has at least those two characters.
                    final String subsitesString = failedSubsites.stream()
                            .map(Object::toString)
                            .reduce("", (ss1, ss2) -> ss1 + ", " + ss2).substring(2);
                    new ErrorPopup().display(String.format(Popup.getMessageString(-393416), subsitesString));
                } else if (data.getKey() == StatusOperation.UPDATE_LINK_DELAY_RESPONSE.getKey()
                        && data.getData() != null && data.getData().length == BYTES_LENGTH) {
                    // Reached when no failure bit is set. Only the success-response key with a
                    // 12-byte payload counts as success; the error-response key or a missing or
                    // wrongly sized payload falls through to the generic error.
                    new InfoPopup().display(-393418);
                } else {
                    // An error response, or data that is missing or of the wrong length.
                    new ErrorPopup().display(-262182);
                }
            }
        } catch (final NotFoundException e) {
            LOG.info("Could not find parameters for data " + data.toString());
        }
    }

    /**
     * Returns false for a null or empty name; otherwise true when the name equals the configured
     * name of any command under either response operation.
     */
    private boolean findPositiveMatch(final String name) {

        final boolean result;

        if ((name == null) || name.equals("")) {
            result = false;
        } else {
            result = EnumSet.of(StatusOperation.UPDATE_LINK_DELAY_RESPONSE, StatusOperation.UPDATE_LINK_DELAY_ERROR_RESPONSE)
                    .stream().flatMap(commandType -> commandType.getCommandsConfigurations().stream())
                    .anyMatch(config -> name.equals(config.getName()));
        }

        return result;
    }

    /**
     * Each set bit marks a failed subsite; bytes are read from last to first,
     * bits from least to most significant, subsites numbered from 1.
     */
    private List<Integer> findFailedSubsites(final byte[] data) {

        // Stays empty when the payload is null or not 12 bytes long, so decode then falls through
        // to its key and length checks.
        final List<Integer> failedSubsites = new ArrayList<>();

        if ((data != null) && (data.length == BYTES_LENGTH)) {

            // Bytes are read in reverse, so data[11] holds subsites 1-8 and data[0] holds subsites
            // 89-96. For example, bit 2 of data[10] gives group 1, subsite 3, so 1*8+3 = 11.
            for (int byteIndex = BYTES_LENGTH - 1, groupIndex = 0; byteIndex >= 0; --byteIndex, ++groupIndex) {

                final byte currentByte = data[byteIndex];

                for (int bitIndex = 0, subsite = 1; bitIndex < SUBSITES_PER_BYTE; ++bitIndex, ++subsite) {

                    // The byte is sign-extended to int before the shift, but only bit positions
                    // 0-7 are read, so negative bytes still give their own bits.
                    final int bit = ((currentByte >>> bitIndex) & ONE_BIT_MASK);

                    if (bit == 1) {
                        failedSubsites.add((groupIndex * SUBSITES_PER_BYTE) + subsite);
                    }
                }
            }

        } else {
            LOG.error("Could not find data or unexpected byte array received: " + ((data == null) ? "[]" : Arrays.toString(data)));
        }

        return failedSubsites;
    }
}
