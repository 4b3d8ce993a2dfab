/*
 * Sends the transfer package's password as the single passphrase command of a SEND_PASSPHRASE
 * operation. Once the device answers with code 0, StepAdapter moves on to RemovePassphraseOid.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SendPassword extends StepAdapter {

    @Override
    protected StepOperation getOperation() {

        return new StepOperation(CertificateOperation.SEND_PASSPHRASE).setCommandList(Collections.singletonList(CertificateCommandConfiguration.PASSPHRASE.generate(String.valueOf(getTransferPackage().getPassAndPathPackage().getPassword()))));
    }

    /**
     * The answered commands are ignored, so the following step is always RemovePassphraseOid.
     */
    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> commands) {

        return Optional.of(new RemovePassphraseOid());
    }

}
