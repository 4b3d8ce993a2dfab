package pnm.util;

/**
 * Stand-in for the host application's menu handler of a screen that takes parameters.
 */
public interface OperationHandlerIfc {
    void operationSelected(String title, Object params);
}
