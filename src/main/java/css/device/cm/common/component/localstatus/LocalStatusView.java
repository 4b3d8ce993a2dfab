/*
 * Lays out a status screen in three stacked rows supplied by the subclass: a state panel, a table
 * and a button panel. It also fills in the session settings the base panel needs. All status
 * operations are registered for the session. The start task sends the real-time session start
 * operation with its own command configurations and routes the result to handleCallback. The
 * nested enums delegate to existing operation and configuration definitions and change only the
 * command list and default byte values.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;
import css.core.service.session.Task;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public abstract class LocalStatusView extends LocalStatusServicePanel {

	protected LocalStatusView() {
		// The three abstract factory methods run inside this constructor, before subclass field
		// initialisers, so their implementations cannot depend on subclass instance fields.
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridy = 0;
		constraints.insets = new Insets(10, 5, 5, 5);

		add(createStatePanel(), constraints);

		constraints.gridy = 1;
		// The table row alone takes extra vertical space; the state and button rows keep their
		// preferred heights.
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 5, 0, 5);

		add(getTablePanel(), constraints);

		constraints.gridy = 2;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5, 5, 5, 5);

		add(getButtonsPanel(), constraints);
	}

	protected abstract JPanel getButtonsPanel();

	protected abstract JPanel getTablePanel();

	protected abstract JPanel createStatePanel();

	@Override
	protected Set<Operation> getLocalStatusOperations() {
		// Registers every StatusOperation constant; the HashSet gives the session a mutable copy.
		return new HashSet<Operation>(EnumSet.allOf(StatusOperation.class));
	}

	@Override
	protected Task getSessionStartTask() {
		// A non-zero status from starting the session shows an error and closes the frame through
		// handleCallback.
		return Task.of(this::handleCallback, StartOperation.REALTIME_SESSION);
	}

	/**
	 * Reuses the name, value class and byte length of existing configurations but sets its own
	 * default: 0 for every constant except MESSAGE_SUPPORT, which sends 1.
	 */
	private enum StartCmdConfiguration implements CommandConfiguration {
		PROTOCOL_TYPE(AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE), TRANSMISSION_TYPE(
				AlignmentCommandConfiguration.TRANSMISSION_TYPE), MESSAGE_SUPPORT(
						StatusCommand.CRITICAL_MESSAGE_SUPPORT) {
			@Override
			public Byte defaultValue() {
				return Byte.valueOf((byte) 1);
			}
		};

		private CommandConfiguration base;

		// Constructor
		StartCmdConfiguration(CommandConfiguration base) {
			this.base = base;
		}

		@Override
		public String getName() {
			return base.getName();
		}

		@Override
		public Class<Byte> getValueClass() {
			return base.getValueClass();
		}

		@Override
		public int getByteLength() {
			return base.getByteLength();
		}

		@Override
		public Byte defaultValue() {
			return Byte.valueOf((byte) 0);
		}
	}

	protected enum StartOperation implements Operation {
		REALTIME_SESSION(StatusOperation.START_COMPARATOR_RTS_SESSION, StartCmdConfiguration.PROTOCOL_TYPE,
				StartCmdConfiguration.TRANSMISSION_TYPE, StartCmdConfiguration.MESSAGE_SUPPORT);

		/**
		 * Key, type, codes and transformation class all come from this base operation; only the
		 * command configuration list differs.
		 */
		private Operation base;
		private List<CommandConfiguration> commandConfigurationList = new ArrayList<>();

		// Constructor
		private StartOperation(Operation base, CommandConfiguration... commandConfigurations) {
			this.base = base;
			Collections.addAll(commandConfigurationList, commandConfigurations);
		}

		@Override
		public Integer getKey() {
			return base.getKey();
		}

		@Override
		public Operation.Type getType() {
			return base.getType();
		}

		@Override
		public Byte getCode() {
			return base.getCode();
		}

		@Override
		public Byte getSubCode() {
			return base.getSubCode();
		}

		@Override
		public List<CommandConfiguration> getCommandsConfigurations() {
			// Returns a copy, so callers cannot change the list held by the enum constant.
			return new ArrayList<>(commandConfigurationList);
		}

		@Override
		public Class<? extends FspRealTimeDataObject> getTransformationClass() {
			return base.getTransformationClass();
		}
	}

}
