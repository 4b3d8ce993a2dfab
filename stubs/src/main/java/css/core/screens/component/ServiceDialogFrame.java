package css.core.screens.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Stand-in for the host application's dialog frame of a service panel. It initialises the panel's
 * service components when opened and runs their closing listeners when closed; closing itself is
 * left to the given window listener.
 */
public class ServiceDialogFrame extends JDialog {
    private static final long serialVersionUID = 1L;

    public ServiceDialogFrame(ServicePanel panel, String title, WindowListener windowListener) {
        setTitle(title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().add(panel);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                ServiceComponents.init(panel);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                ServiceComponents.close(panel);
            }
        });
        addWindowListener(windowListener);
    }
}
