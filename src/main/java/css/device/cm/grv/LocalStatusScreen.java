/*
 * Opens the local status screen as an internal frame holding a tabbed status panel, sized 730 by
 * 866. Opening disables the Test and Measurement and Alignment menu items. The shared closing
 * adapter hides the frame and enables the same two items again, so those screens can be launched
 * from the menu only after this one closes.
 */
package css.device.cm.grv;

import css.core.menu.OperationHandler;
import css.core.screens.component.ServiceInternalFrame;
import css.device.cm.grv.localstatus.LocalStatusTabbedPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.util.EngineUtilities;

public class LocalStatusScreen implements OperationHandler {
   /**
    * One adapter instance is shared by every frame this screen opens; it hides the frame rather
    * than disposing it.
    */
   private InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter() {
      public void internalFrameClosing(InternalFrameEvent internalFrameEvent) {
         JInternalFrame internalFrame = internalFrameEvent.getInternalFrame();
         internalFrame.setVisible(false);
         EngineUtilities.getMainApplicationWindow().enableMenuItem("Test_And_Measurement_Screen");
         EngineUtilities.getMainApplicationWindow().enableMenuItem("Alignment_Screen");
      }
   };
   private JFrame testFrame;

   public LocalStatusScreen() {
   }

   private void init(String title) {
      ServiceInternalFrame localStatusInternalFrame = new ServiceInternalFrame(new LocalStatusTabbedPanel(), title, this.internalFrameAdapter);
      localStatusInternalFrame.setBounds(0, 0, 730, 866);
      EngineUtilities.getMainApplicationWindow().disableMenuItem("Test_And_Measurement_Screen");
      EngineUtilities.getMainApplicationWindow().disableMenuItem("Alignment_Screen");
      localStatusInternalFrame.setVisible(true);
   }

   public void operationSelected(String title) {
      // init must run on the event dispatch thread, so calls from other threads are deferred with
      // invokeLater.
      if (SwingUtilities.isEventDispatchThread()) {
         this.init(title);
      } else {
         SwingUtilities.invokeLater(() -> {
            this.init(title);
         });
      }

   }

   /**
    * Standalone harness that shows the status panel in a scrolling frame, which ends the JVM when
    * closed; pack and show are deferred to the event dispatch thread.
    */
   public static void main(String[] argv) {
      LocalStatusTabbedPanel localStatusTabbedPanel = new LocalStatusTabbedPanel();
      LocalStatusScreen localStatusScreen = new LocalStatusScreen();
      localStatusScreen.testFrame = new JFrame();
      localStatusScreen.testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      localStatusScreen.testFrame.getContentPane().add(new JScrollPane(localStatusTabbedPanel), BorderLayout.CENTER);
      SwingUtilities.invokeLater(() -> {
         localStatusScreen.testFrame.pack();
         localStatusScreen.testFrame.setVisible(true);
      });
   }
}
