/*
 * A no-op step: call does nothing and next returns no step. ErrorHandler passes EmptyStep::create
 * as the error supplier of the recovery step it runs, so a failure there stops instead of chaining
 * further. Instances come only from create.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class EmptyStep implements Step<TransferPackage> {

    @Override
    public void call(Session session, TransferPackage param, Supplier<? extends Step<TransferPackage>> onError) {
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.empty();
    }

    private EmptyStep() {
    }

    static EmptyStep create() {
        return new EmptyStep();
    }

}
