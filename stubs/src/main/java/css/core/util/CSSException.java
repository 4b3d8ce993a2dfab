package css.core.util;

/**
 * Stand-in for the host application's checked exception.
 */
public class CSSException extends Exception {
    private static final long serialVersionUID = 1L;

    public CSSException(String message) {
        super(message);
    }
}
