/*
 * Requests the current channel number and stores it in the TransferPackage, where the passphrase
 * OID steps read it next. A null first element routes to ErrorHandler instead of AddPassphraseOid.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class GetChannelNumber extends StepAdapter {
    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.GET_CHANNEL_NUMBER);
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        Integer[] channelNumbers = CertificateCommandConfiguration.CHANNEL_NUMBER.findValue(list);
        // Only element 0 is used. For example, a reply of [2, 5] sets channel 2, so the passphrase
        // OID ends in .2.
        Integer channelNumber = channelNumbers[0];
        if (channelNumber != null) {
            getTransferPackage().setChannelNumber(channelNumber);
            return Optional.of(new AddPassphraseOid());
        } else {
            return Optional.of(new ErrorHandler().setErrorMessage("Cannot get current channelNumber"));
        }
    }
}
