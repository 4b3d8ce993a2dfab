package css.core.service;

/**
 * Stand-in for the host application's exception for a value that a data object does not hold.
 */
public class NotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotFoundException(String message) {
        super(message);
    }
}
