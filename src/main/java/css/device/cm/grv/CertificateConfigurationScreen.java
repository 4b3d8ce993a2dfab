/*
 * Shows a modal certificate configuration dialog after an SNMP login step, and on close puts the
 * SNMPv3 connection back as it found it. init stores in isConnected whether an SNMPv3 connection
 * already existed. The shared window listener reads that flag when the dialog closes, so init must
 * have run first.
 */
package css.device.cm.grv;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.cs.DisconnectionService;
import css.core.screens.component.ServiceDialogFrame;
import css.core.screens.tools.snmplogin.SnmpLoginConfigurationScreen;
import css.device.cm.grv.certificate.CertificateConfigurationPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pnm.util.OperationHandlerIfc;

public class CertificateConfigurationScreen implements OperationHandlerIfc {
   private static final String SCREEN_NAME = "Certificate Configuration";
   private boolean isConnected;
   /**
    * If a connection existed before, the SNMPv3 connection info is restored unless an SNMPv3
    * connection for the named client is still established; otherwise the service disconnects. The
    * window is disposed in both cases.
    */
   private WindowListener windowListener = new WindowAdapter() {
      public void windowClosing(WindowEvent wE) {
         if (CertificateConfigurationScreen.this.isConnected) {
            if (!ConnectionService.isSnmpv3ConnectionEstablished("MotoCSS")) {
               ConnectionService.restoreSnmpv3ConnectionInfo();
            }
         } else {
            DisconnectionService.getService().disconnect(true, true);
         }

         wE.getWindow().dispose();
      }
   };
   private static JFrame testFrame;

   private void init() {
      this.isConnected = ConnectionService.isSnmpv3Connection();
      // The dialog appears only when the SNMP login screen's connect call returns true; on false
      // nothing is shown and no listener is attached.
      if ((new SnmpLoginConfigurationScreen(this.isConnected)).connect()) {
         ServiceDialogFrame certificateFrame = new ServiceDialogFrame(new CertificateConfigurationPanel(), SCREEN_NAME, this.windowListener);
         certificateFrame.setBounds(0, 0, 650, 250);
         certificateFrame.setModal(true);
         certificateFrame.setVisible(true);
      }

   }

   public void operationSelected(String title, Object params) {
      // Off-thread calls are queued onto the event dispatch thread so the dialog is built there.
      if (SwingUtilities.isEventDispatchThread()) {
         this.init();
      } else {
         SwingUtilities.invokeLater(this::init);
      }

   }

   /**
    * Standalone harness. The test frame closes with EXIT_ON_CLOSE, which ends the JVM.
    */
   public static void main(String[] argv) {
      CertificateConfigurationScreen certificateConfigScreen = new CertificateConfigurationScreen();
      certificateConfigScreen.serviceDialogTest(certificateConfigScreen);
   }

   /**
    * Shows an empty backdrop frame, then calls init directly to run the login and dialog flow.
    */
   private void serviceDialogTest(CertificateConfigurationScreen certificateConfigScreen) {
      testFrame = new JFrame();
      testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      testFrame.setVisible(true);
      testFrame.setSize(750, 300);
      certificateConfigScreen.init();
   }
}
