/*
 * Reports a failed transfer and then runs the caller's recovery step once. It logs the specific
 * message but always shows the user the fixed default text, and next returns no further step.
 */
package css.device.cm.grv.certificate.transfer.step;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.grv.certificate.transfer.TransferPackage;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

public class ErrorHandler implements Step<TransferPackage> {
    private static final CssLogger LOG = CssLogger.getCssLogger(ErrorHandler.class);

    private static final String DEFAULT_MESSAGE = "Error occurred while sending certificate";

    private String errorMessage = DEFAULT_MESSAGE;

    @Override
    public void call(Session session, TransferPackage tp, Supplier<? extends Step<TransferPackage>> onError) {
        LOG.error(this.errorMessage);
        new ErrorPopup().display(DEFAULT_MESSAGE);
        // onError must not be null, because requireNonNull throws. If it supplies a step, that
        // step runs with EmptyStep::create as its own error handler, so errors there do not loop
        // back here.
        Optional.ofNullable(Objects.requireNonNull(onError).get())
                .ifPresent(step -> step.call(session, tp, EmptyStep::create));
    }

    @Override
    public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
        return Optional.empty();
    }

    public ErrorHandler setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
