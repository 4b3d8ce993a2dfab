/*
 * Opens the alignment internal frame. The frame holds a tabbed alignment mode panel with battery
 * equalization, reference oscillator and console wireline tabs, and the panel's start task opens
 * an alignment session on the device. The reference oscillator panel and the Rx and Tx wireline
 * components are registered as observers of that mode panel. While the frame is open, the Test and
 * Measurement and Local Status menu items stay disabled, and the closing listener enables them
 * again.
 */
package css.device.cm.grv;

import css.core.menu.OperationHandler;
import css.core.screens.component.ServiceInternalFrame;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.device.cm.grv.alignment.TxWirelineComponent;
import css.device.common.crossplatform.component.alignment.AlignmentModePanel;
import css.device.common.crossplatform.component.alignment.BatteryEqualizationInternalPanel;
import css.device.common.crossplatform.component.alignment.ReferenceOscillatorInternalPanel;
import css.device.common.crossplatform.component.alignment.RxWirelineComponent;
import css.device.common.crossplatform.component.alignment.WirelineSaveInternalPanel;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModePanel;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.util.EngineUtilities;

public class AlignmentScreen implements OperationHandler {
   private static final String BATTERY_EQUALIZATION_TAB_LABEL = "Battery Equalization";
   private static final String REFERENCE_OSCILLATOR_ALIGNMENT_TAB_LABEL = "Reference Oscillator Alignment";
   private static final String WIRELINE_ALIGNMENT_TAB_LABEL = "Console Wireline Alignment";
   private static final String RX_WIRELINE_BORDER_LABEL = "Rx (Output) Wireline Level Line 2 (1 kHz)";
   private static final String AUDIO_OUT_LEVEL_LABEL = "Console Audio Out Level";

   public AlignmentScreen() {
   }

   private void init(String title) {
      // Each call builds a new mode panel; the anonymous subclass adds only the task that starts
      // the alignment session and that task's result callback.
      ModePanel alignmentMode = new AlignmentModePanel() {
         private static final long serialVersionUID = -3165439027424313781L;
         private final CssLogger LOG = CssLogger.getCssLogger(AlignmentScreen.class);

         // Receives the session result. Any non-zero callback id is treated as a failure and only
         // logged as a warning; the command list is ignored and the panel carries on.
         private void handleCallback(int callbackId, List<Command<?>> commands) {
            if (callbackId != 0) {
               this.LOG.warn("Real Time Status Session Error");
            }

         }

         // Builds the start-session task from the START_SESSION key plus a protocol connection
         // type command and a transmission type command, both generated from byte 0, with
         // handleCallback as the completion handler.
         public Task getStartTask() {
            return Task.of(this::handleCallback, AlignmentOperation.START_SESSION.getKey(), AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE.generate((byte)0), AlignmentCommandConfiguration.TRANSMISSION_TYPE.generate((byte)0));
         }
      };
      BatteryEqualizationInternalPanel be = new BatteryEqualizationInternalPanel();
      ReferenceOscillatorInternalPanel rf = new ReferenceOscillatorInternalPanel();
      WirelineSaveInternalPanel wireline = new WirelineSaveInternalPanel() {
         private static final long serialVersionUID = -5210554659650623055L;
      };
      RxWirelineComponent<Void> rxWireline = new RxWirelineComponent<Void>() {
         private static final long serialVersionUID = 474268548229574641L;

         protected String getBorderTitle() {
            return RX_WIRELINE_BORDER_LABEL;
         }

         protected String getRxValueLabel() {
            return AUDIO_OUT_LEVEL_LABEL;
         }
      };
      TxWirelineComponent<Void> txWireline = new TxWirelineComponent<>();
      // The Rx and Tx components sit inside the wireline save panel, so both appear under the
      // single Console Wireline Alignment tab.
      wireline.add(rxWireline);
      wireline.add(txWireline);
      alignmentMode.add(BATTERY_EQUALIZATION_TAB_LABEL, be);
      alignmentMode.add(REFERENCE_OSCILLATOR_ALIGNMENT_TAB_LABEL, rf);
      alignmentMode.add(WIRELINE_ALIGNMENT_TAB_LABEL, wireline);
      // Registered panels receive the mode panel's notifications; the battery equalization panel
      // is added as a tab but is not registered here.
      alignmentMode.registerObserver(rf);
      alignmentMode.registerObserver(rxWireline);
      alignmentMode.registerObserver(txWireline);
      InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter() {
         // Closing hides the frame instead of disposing it, then enables the two menu items that
         // were disabled on open; keep both item lists the same.
         public void internalFrameClosing(InternalFrameEvent internalFrameEvent) {
            internalFrameEvent.getInternalFrame().setVisible(false);
            EngineUtilities.getMainApplicationWindow().enableMenuItem("Test_And_Measurement_Screen");
            EngineUtilities.getMainApplicationWindow().enableMenuItem("Local_Status_Screen");
         }
      };
      ServiceInternalFrame alignmentInternalFrame = new ServiceInternalFrame(alignmentMode, title, internalFrameAdapter);
      alignmentInternalFrame.setBounds(0, 0, 715, 565);
      EngineUtilities.getMainApplicationWindow().disableMenuItem("Test_And_Measurement_Screen");
      EngineUtilities.getMainApplicationWindow().disableMenuItem("Local_Status_Screen");
      alignmentInternalFrame.setVisible(true);
   }

   public void operationSelected(String title) {
      // Swing components must be built on the event dispatch thread, so calls from other threads
      // queue init with invokeLater instead of running it directly.
      if (SwingUtilities.isEventDispatchThread()) {
         this.init(title);
      } else {
         SwingUtilities.invokeLater(() -> {
            this.init(title);
         });
      }

   }
}
