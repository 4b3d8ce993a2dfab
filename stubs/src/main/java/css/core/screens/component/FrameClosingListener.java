package css.core.screens.component;

/**
 * Stand-in for the host application's frame closing listener.
 */
@FunctionalInterface
public interface FrameClosingListener {
    void actionPerformed();
}
