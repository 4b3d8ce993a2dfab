/*
 * Sends an agent command code as a SET_AGENT_COMMAND operation and picks the follow-up step from
 * that code. BUILD and TRANSFER continue with a CheckTransferAgent told which agent states to
 * expect. CLEAR, IDLE or an unset code return no step, so StepAdapter falls back to the completion
 * action. The code is set through setCommandCode before the step is called.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SetTransferAgent extends StepAdapter {

    public enum CommandCode {

        /**
         * BUILD hands both BUILDING and BUILDING_COMPLETE to the check as expected states, while
         * TRANSFER hands only TRANSFERRING.
         */
        BUILD(1) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return Optional.of(new CheckTransferAgent().setExpectedState(
                        CheckTransferAgent.AgentState.BUILDING,
                        CheckTransferAgent.AgentState.BUILDING_COMPLETE));
            }
        },
        TRANSFER(2) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return Optional.of(new CheckTransferAgent().setExpectedState(
                        CheckTransferAgent.AgentState.TRANSFERRING));
            }
        },
        CLEAR(3),
        IDLE(4);

        private int code;
        private Step<TransferPackage> step;

        CommandCode(int code) {
            this.code = code;
        }

        CommandCode(int code, Step<TransferPackage> step) {
            this.code = code;
            this.step = step;
        }

        private int getCode() {
            return code;
        }

        /**
         * This is the default for constants that do not override it; CLEAR and IDLE are built
         * without a step, so they yield an empty Optional.
         */
        Optional<Step<TransferPackage>> nextStep() {
            return Optional.ofNullable(step);
        }
    }

    private CommandCode commandCode;

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> commands) {
        return commandCode != null ? commandCode.nextStep() : Optional.empty();
    }

    @Override
    protected StepOperation getOperation() {
        // The numeric code, e.g. 2 for TRANSFER, is the only value of the single command; when no
        // code has been set, null is passed to generate.
        return new StepOperation(CertificateOperation.SET_AGENT_COMMAND).setCommandList(Collections.singletonList(CertificateCommandConfiguration.LOGFILE_DOWNLOAD_FILE_COMMAND.generate(commandCode != null ? Integer.valueOf(commandCode.getCode()) : null)));
    }

    SetTransferAgent setCommandCode(CommandCode commandCode) {
        this.commandCode = commandCode;
        return this;
    }
}
