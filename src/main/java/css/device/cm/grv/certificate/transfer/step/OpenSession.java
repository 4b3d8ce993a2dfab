/*
 * Sends the parameterless OPEN_SESSION request, which AgentState IDLE schedules. Whatever the
 * reply contains, next continues with a SetTransferAgent step carrying the BUILD command code.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class OpenSession extends StepAdapter {
    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.OPEN_SESSION);
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.of(new SetTransferAgent()
                .setCommandCode(SetTransferAgent.CommandCode.BUILD));
    }
}
