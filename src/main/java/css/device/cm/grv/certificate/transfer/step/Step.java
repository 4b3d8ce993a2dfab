/*
 * One link in a chain of session steps: call runs the step against a session and package, and next
 * picks the following step from the answered commands, with empty meaning none.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.service.session.Session;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public interface Step<T> {

    void call(
            Session session,
            T transferPackage,
            Supplier<? extends Step<T>> onCompletionAction);

    Optional<Step<T>> next(List<Command<?>> commands);
}
