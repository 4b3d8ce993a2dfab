package css.device.cm.grv.alignment;

import css.core.service.session.Command;
import css.core.service.session.Task;
import css.device.common.crossplatform.component.alignment.AlignmentValuePanel;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModeObserver;
import css.device.common.crossplatform.fsp.StationTXCapabilityOperation;
import css.device.common.crossplatform.fsp.StationTXCapabilityOperation.StationTXCapabilityCommandConfiguration;

import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * The Tx wireline level, set only in service mode and only when the station can transmit;
 * without that capability the component stays disabled.
 *
 * @param <T> left to the screen that uses the component
 */
public class TxWirelineComponent<T> extends AlignmentValuePanel implements ModeObserver {
   private static final long serialVersionUID = 1L;
   private static final String BORDER_TITLE = "Tx (Input) Wireline Level";
   private static final String TX_VALUE_LABEL = "Tx Wireline Level";
   /**
    * The station TX capability value of a station that can transmit.
    */
   private static final int TX_CAPABLE = 1;
   private boolean serviceMode;
   private boolean txCapable;

   public TxWirelineComponent() {
      super(AlignmentOperation.TX_WIRELINE_LEVEL_GET, AlignmentOperation.TX_WIRELINE_LEVEL_SET);
      setBorder(BorderFactory.createTitledBorder(BORDER_TITLE));
      setValueLabel(TX_VALUE_LABEL);
      setAlignmentEnabled(false);
   }

   @Override
   public void init() {
      super.init();
      // The operation carries no command configuration of its own, so the read names its value.
      getSession().send(Task.of(this::capabilityRead, StationTXCapabilityOperation.STATION_TX_CAPABILITY_GET,
            Collections.singletonList(StationTXCapabilityCommandConfiguration.STATION_TX_CAPABILITY.generate(null))));
   }

   private void capabilityRead(int code, List<Command<?>> commands) {
      Integer[] capability = StationTXCapabilityCommandConfiguration.STATION_TX_CAPABILITY.findValue(commands);
      txCapable = code == 0 && capability != null && capability.length > 0 && Integer.valueOf(TX_CAPABLE).equals(capability[0]);
      setAlignmentEnabled(serviceMode && txCapable);
   }

   @Override
   public void modeChanged(boolean serviceMode) {
      this.serviceMode = serviceMode;
      setAlignmentEnabled(serviceMode && txCapable);
   }
}
