package css.core.menu;

/**
 * Stand-in for the host application's menu handler of a screen.
 */
public interface OperationHandler {
    void operationSelected(String title);
}
