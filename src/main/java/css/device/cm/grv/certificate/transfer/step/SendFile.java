/*
 * Sends the certificate file, a step that AgentState TRANSFERRING schedules. The source argument
 * is the absolute path from the PassAndPathPackage, and the destination is the path
 * GetFileDestination read earlier. Whatever the reply contains, next then fetches the channel
 * number for the passphrase steps.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class SendFile extends StepAdapter {
    @Override
    protected StepOperation getOperation() {
        TransferPackage transferPackage = getTransferPackage();
        return new StepOperation(CertificateOperation.SEND_CERTIFICATE_FILE)
                .setCommandList(Arrays.asList(
                        CertificateCommandConfiguration.FTP_SOURCE_ARG
                                .generate(transferPackage.getPassAndPathPackage().getAbsolutePath()),
                        CertificateCommandConfiguration.FTP_DESTINATION_ARG
                                .generate(transferPackage.getDestinationPath())
                ));
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.of(new GetChannelNumber());
    }
}
