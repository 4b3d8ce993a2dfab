/*
 * Requests file information and copies the LOGFILE_DOWNLOAD_NAME value from the reply into the
 * TransferPackage as the destination path that SendFile uses later. It then checks that the agent
 * is IDLE before the transfer starts.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;

public class GetFileDestination extends StepAdapter {
    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        getTransferPackage().setDestinationPath(CertificateCommandConfiguration.LOGFILE_DOWNLOAD_NAME.findValue(list));
        return Optional.of(new CheckTransferAgent().setExpectedState(CheckTransferAgent.AgentState.IDLE));
    }

    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.GET_FILE_INFORMATION);
    }
}
