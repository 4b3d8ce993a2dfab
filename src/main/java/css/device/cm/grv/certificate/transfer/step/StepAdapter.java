/*
 * Base for the certificate transfer steps, chaining them through session callbacks. call stores
 * the session and transfer package, then sends the subclass's operation as a task. The task's
 * response lands in invokeCallback, which either runs an ErrorHandler on a nonzero code or asks
 * next for the following step. That step is called with the same session, package and completion
 * supplier. When next returns empty, the completion supplier provides the final step, EmptyStep by
 * default.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.service.session.Operation;
import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import lombok.NonNull;

public abstract class StepAdapter implements Step<TransferPackage> {

    private CssLogger LOGGER;
    private Session session;
    private Supplier<? extends Step<TransferPackage>> onCompletionAction = EmptyStep::create;
    private TransferPackage transferPackage;

    @Override
    public void call(
            Session session,
            TransferPackage transferPackage,
            Supplier<? extends Step<TransferPackage>> onCompletionAction) {

        getLogger().info("step is being called out ...");

        // Both fields are set before getOperation runs, because subclasses such as SendPassword
        // read the package while building their operation, and the callback reuses both.
        this.session = Objects.requireNonNull(session, "session is null");
        this.transferPackage = Objects.requireNonNull(transferPackage, "transfer package is null");

        // A null supplier keeps the one already held, which is initially EmptyStep::create.
        if (onCompletionAction != null) {
            this.onCompletionAction = onCompletionAction;
        }

        this.session.send(Objects.requireNonNull(getOperation(), "step operation is null").createTask());
    }

    private void invokeCallback(int responseCode, List<Command<?>> commands) {

        // Any nonzero response code, e.g. 3, produces an error message ending in "code 3" and
        // hands the completion supplier to ErrorHandler instead of following the normal chain.
        if(responseCode != 0) {
            new ErrorHandler().setErrorMessage("Cannot get current transfer information - code " + responseCode).call(session, transferPackage, onCompletionAction);
        } else {
            Step<TransferPackage> next = this.next(commands).orElseGet(onCompletionAction);
            next.call(session, getTransferPackage(), onCompletionAction);
        }
    }

    private CssLogger getLogger() {

        return LOGGER == null ? LOGGER = CssLogger.getCssLogger(this.getClass()) : LOGGER;
    }

    protected abstract StepOperation getOperation();

    TransferPackage getTransferPackage () {

        return transferPackage;
    }

    class StepOperation {

        @NonNull private Operation operation;
        private List<Command<?>> commandList = Collections.emptyList();

        Task createTask() {

            // Uses the Task.of overload without a command list when the list is empty, which is
            // the case unless setCommandList was given a non-empty list.
            return commandList.isEmpty() ?
                    Task.of((responseCode, commands) -> invokeCallback(responseCode, commands), operation) :
                    Task.of((responseCode, commands) -> invokeCallback(responseCode, commands), operation, commandList);
        }

        StepOperation(@NonNull Operation operation) {
            this.operation = operation;
        }

        StepOperation setCommandList(List<Command<?>> commandList) {
            this.commandList = commandList;
            return this;
        }
    }
}
