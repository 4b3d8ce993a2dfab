/*
 * Ends a successful transfer. It inherits SetTransferAgent's request behaviour, but on reply it
 * shows an information popup and returns no next step, which ends the chain.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.util.popup.InfoPopup;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class CertificateSendSuccess extends SetTransferAgent {

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        new InfoPopup().display("Certificate was sent successfully.");
        return Optional.empty();
    }
}
