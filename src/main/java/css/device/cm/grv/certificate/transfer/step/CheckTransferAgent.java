/*
 * Polls the device's agent state and picks the next transfer step from it. Each instance carries a
 * list of acceptable states. next reads the AGENT_STATE value from the reply, maps it to an
 * AgentState and, if that state is acceptable, asks it for its next step. AgentState ties each
 * numeric code to a follow-up step, so the build, transfer and finish stages are driven from here.
 * IDLE and TRANSFERRING also register version info with the protocol listener before they
 * continue.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.appservices.mas.VersionObj;
import css.core.service.session.Command;
import css.core.util.CSSException;
import css.core.util.CssLogger;
import css.core.util.VersionInfo;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.sftp.CertificateOperation;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CheckTransferAgent extends StepAdapter {

    private static final CssLogger LOG = CssLogger.getCssLogger(CheckTransferAgent.class);

    /**
     * Empty by default, so an instance whose expected states were never set sends every reply to
     * an error branch.
     */
    private List<AgentState> expectedState = Collections.emptyList();

    CheckTransferAgent setExpectedState(AgentState... expectedState) {
        this.expectedState = Arrays.asList(expectedState);
        return this;
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        AgentState currentState = AgentState
                .getByCode(CertificateCommandConfiguration.AGENT_STATE.findValue(list));
        if (expectedState.contains(currentState)) {
            return currentState.nextStep();
        } else if (expectedState.contains(AgentState.TRANSFER_COMPLETE)) {
            return Optional.of(new CheckTransferAgent()
                    .setExpectedState(AgentState.TRANSFER_COMPLETE, AgentState.FAILURE));
        } else {
            // Any other mismatch ends in ErrorHandler, with both the expected list and the current
            // state in the logged message.
            return Optional
                    .of(new ErrorHandler()
                            .setErrorMessage("Cannot continue sending - agent state is not in"
                                    + " expected state: " + expectedState +
                                    ", current state: " + currentState));

        }
    }

    @Override
    protected StepOperation getOperation() {
        return new StepOperation(CertificateOperation.GET_AGENT_STATE);
    }

    public enum AgentState {
        IDLE(1) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return this.prepareProtocolListener()
                        ? Optional.of(new OpenSession())
                        : Optional.of(new ErrorHandler().setErrorMessage("Cannot prepare protocol listener"));
            }
        },
        BUILDING(2) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                // While the agent is still building, this polls again and accepts either BUILDING
                // or BUILDING_COMPLETE.
                return Optional.ofNullable(new CheckTransferAgent().setExpectedState(BUILDING, BUILDING_COMPLETE));
            }
        },
        /**
         * Uses the default nextStep with the step instance given here, so every BUILDING_COMPLETE
         * result returns this same shared SetTransferAgent object.
         */
        BUILDING_COMPLETE(3, new SetTransferAgent().setCommandCode(SetTransferAgent.CommandCode.TRANSFER)),
        TRANSFERRING(4) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return this.prepareProtocolListener()
                        ? Optional.of(new SendFile())
                        : Optional.of(new ErrorHandler().setErrorMessage("Cannot prepare protocol listener"));
            }
        },
        TRANSFER_COMPLETE(5) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return Optional.of(new CertificateSendSuccess().setCommandCode(SetTransferAgent.CommandCode.IDLE));
            }
        },
        /**
         * CLEARING and CLEARED have no step, so nextStep returns an empty Optional for them.
         */
        CLEARING(6),
        CLEARED(7),
        FAILURE(8) {
            @Override
            Optional<Step<TransferPackage>> nextStep() {
                return Optional.of(new CertificateSendFailure().setCommandCode(SetTransferAgent.CommandCode.IDLE));
            }
        };

        private int code;
        private Step<TransferPackage> step;

        /**
         * Built once from all the constants. Their codes are distinct, so toMap raises no
         * duplicate-key error.
         */
        private static final Map<Integer, AgentState> codeToAgentState =
                Stream.of(AgentState.values())
                        .collect(Collectors.toMap(AgentState::getCode, state -> state));

        AgentState(int code) {
            this.code = code;
        }

        AgentState(int code, Step<TransferPackage> step) {
            this.code = code;
            this.step = step;
        }

        int getCode() {
            return code;
        }

        static AgentState getByCode(Integer code) {
            return codeToAgentState.get(code);
        }

        Optional<Step<TransferPackage>> nextStep() {
            return Optional.ofNullable(step);
        }

        /**
         * Reads the metadata version and passes it to the protocol listener. A CSSException is
         * logged and turned into false, which the callers map to an ErrorHandler step.
         */
        protected boolean prepareProtocolListener() {
            try {
                VersionInfo versionInfo = new VersionInfo();
                VersionObj ver = new VersionObj(MetadataAcquisitionService.getMetadataVersion());
                versionInfo.setMetadataVersion(ver);
                ConnectionService.getProtocolListener().setVersionInfoObject(versionInfo);
                return true;
            } catch (CSSException e) {
                LOG.error("Could not extract version from parameter.", e);
            }
            return false;
        }
    }
}
