package css.core.screens.component;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.EngineUtilities;

/**
 * Stand-in for the host application's internal frame of a service panel, placed on the main
 * window's desktop. It initialises the panel's service components when opened and runs their
 * closing listeners when closed.
 */
public class ServiceInternalFrame extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    public ServiceInternalFrame(ServicePanel panel, String title, InternalFrameListener listener) {
        super(title, true, true, true, true);
        getContentPane().add(panel);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                ServiceComponents.init(panel);
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                ServiceComponents.close(panel);
            }
        });
        addInternalFrameListener(listener);
        EngineUtilities.getMainApplicationWindow().getDesktop().add(this);
    }
}
