/*
 * Reads the protocol list from the GET_XFER_TYPE reply and continues to GetFileDestination only
 * when its first entry equals the SFTP constant. Any other value stops the transfer with
 * ErrorHandler.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class GetTransferProtocolType extends StepAdapter {
    private static final Integer SFTP_TRANSFER_PROTOCOL = 2;

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        Integer[] protocolArray = CertificateCommandConfiguration.LOGFILE_XFER_TYPE_PROTOCOL.findValue(list);
        // Calling equals on the constant means a null entry does not throw; it goes to the error
        // branch, as does any code other than 2.
        if (SFTP_TRANSFER_PROTOCOL.equals(protocolArray[0])) {
            return Optional.of(new GetFileDestination());
        } else {
            return Optional.of(new ErrorHandler()
                    .setErrorMessage("Cannot send certificate because of wrong type of transfer protocol"));
        }
    }

    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.GET_XFER_TYPE);
    }
}
