/*
 * Sends REMOVE_PASSPHRASE_OID with the same kind of passphrase parameter table that
 * AddPassphraseOid sent, built from the same channel number. It then polls the agent until it
 * reports TRANSFER_COMPLETE or FAILURE.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RemovePassphraseOid extends StepAdapter {
    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.REMOVE_PASSPHRASE_OID)
                .setCommandList(Collections.singletonList(
                        CertificateCommandConfiguration.PASSPHRASE_OBJECT.generate(
                                getTransferPackage().getPasswordTransferOID())
                ));
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.of(new CheckTransferAgent()
                .setExpectedState(CheckTransferAgent.AgentState.TRANSFER_COMPLETE, CheckTransferAgent.AgentState.FAILURE));
    }
}
