/*
 * Tests the certificate transfer steps: how CheckTransferAgent.next turns a reported agent state
 * into the following step, and how SetTransferAgent reaches the supplied next step through
 * ErrorHandler when the simulated comparator refuses its command. The next helper wraps a state
 * code in a one-item AGENT_STATE command list, the form next reads. In the second test the chain
 * runs asynchronously, so its last step is an anonymous Step that completes a future the test can
 * wait on.
 */
package css.device.cm.grv.certificate.transfer.step;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.device.LogRecorder;
import css.device.cm.grv.certificate.PassAndPathPackage;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;
import css.device.cm.grv.certificate.transfer.TransferPackage;
import css.device.cm.grv.certificate.transfer.step.CheckTransferAgent.AgentState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import simulator.comparator.SimulatedComparator;

class StepTest {

    @TempDir
    Path folder;

    @Test
    void checkTransferAgentGoesOnFromExpectedStatesPollsForCompletionAndFailsOtherwise() {
        // With BUILDING then BUILDING_COMPLETE expected, a BUILDING report leads to another
        // CheckTransferAgent poll, and a BUILDING_COMPLETE report leads to SetTransferAgent.
        assertInstanceOf(CheckTransferAgent.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.BUILDING, AgentState.BUILDING_COMPLETE), AgentState.BUILDING.getCode()));
        assertInstanceOf(SetTransferAgent.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.BUILDING, AgentState.BUILDING_COMPLETE), AgentState.BUILDING_COMPLETE.getCode()));
        // Although FAILURE is listed as expected, it leads to CertificateSendFailure, while
        // TRANSFERRING under the same expected states leads to a further poll.
        assertInstanceOf(CertificateSendFailure.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.TRANSFER_COMPLETE, AgentState.FAILURE), AgentState.FAILURE.getCode()));
        assertInstanceOf(CheckTransferAgent.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.TRANSFER_COMPLETE, AgentState.FAILURE), AgentState.TRANSFERRING.getCode()));
        // With only IDLE expected, a TRANSFERRING report and the unknown code 99 both lead to
        // ErrorHandler.
        assertInstanceOf(ErrorHandler.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.IDLE), AgentState.TRANSFERRING.getCode()));
        assertInstanceOf(ErrorHandler.class, next(new CheckTransferAgent()
                .setExpectedState(AgentState.IDLE), 99));
        // With CLEARED expected and reported, next returns empty, which ends the chain.
        assertEquals(Optional.empty(), new CheckTransferAgent().setExpectedState(AgentState.CLEARED)
                .next(List.of(CertificateCommandConfiguration.AGENT_STATE.generate(AgentState.CLEARED.getCode()))));
    }

    @Test
    void nonZeroAnswerGoesToErrorHandlerThenCompletion() throws Exception {
        // Restarted so the transfer agent starts idle, the state in which the transfer command is
        // refused.
        SimulatedComparator.restart();
        Path file = Files.write(folder.resolve("c.pem"), new byte[1]);
        // Built without a password from a 1-byte file; the test only needs a package to pass along
        // the chain.
        TransferPackage transferPackage = TransferPackage.of(
                new PassAndPathPackage.Builder().setCertificateFile(file.toString()).build());
        CompletableFuture<TransferPackage> completed = new CompletableFuture<>();
        Supplier<Step<TransferPackage>> completion = () -> new Step<TransferPackage>() {
            @Override
            public void call(Session session, TransferPackage tp, Supplier<? extends Step<TransferPackage>> next) {
                completed.complete(tp);
            }

            @Override
            public Optional<Step<TransferPackage>> next(List<Command<?>> commands) {
                return Optional.empty();
            }
        };

        // Created before the call so that every ErrorHandler message logged during the chain is
        // captured.
        LogRecorder errors = new LogRecorder(ErrorHandler.class.getName());

        // The agent is idle, so the comparator refuses a transfer command.
        new SetTransferAgent().setCommandCode(SetTransferAgent.CommandCode.TRANSFER)
                .call(new Session(null), transferPackage, completion);

        // Waits up to 10 s and checks that the same package instance reached the end.
        assertEquals(transferPackage, completed.get(10, TimeUnit.SECONDS));
        errors.close();
        // Exactly one message is expected, naming the simulator's WRONG_STATE code.
        assertEquals(List.of("Cannot get current transfer information - code " + SimulatedComparator.WRONG_STATE), errors.messages());
    }

    /**
     * Fails the test unless next returned a step, then hands that step back.
     */
    private static Step<TransferPackage> next(CheckTransferAgent check, int agentState) {
        Optional<Step<TransferPackage>> next = check.next(
                List.of(CertificateCommandConfiguration.AGENT_STATE.generate(agentState)));
        assertTrue(next.isPresent());
        return next.get();
    }
}
