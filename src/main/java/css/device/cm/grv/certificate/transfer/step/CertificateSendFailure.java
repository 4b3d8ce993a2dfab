/*
 * Ends a failed transfer. It inherits SetTransferAgent's request behaviour, but on reply it shows
 * an error popup and returns no next step, which ends the chain.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.util.popup.ErrorPopup;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class CertificateSendFailure extends SetTransferAgent {

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        new ErrorPopup().display("Certificate send failure");
        return Optional.empty();
    }
}
