/*
 * Sends the ADD_PASSPHRASE_OID request with a single command that holds the passphrase parameter
 * table for the current channel. next then returns SendPassword whatever the reply contains.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class AddPassphraseOid extends StepAdapter {
    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.ADD_PASSPHRASE_OID)
                .setCommandList(Collections.singletonList(
                        CertificateCommandConfiguration.PASSPHRASE_OBJECT.generate(getTransferPackage().getPasswordTransferOID())
                ));
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.of(new SendPassword());
    }
}
