/*
 * Builds a certificate upload screen: a tabbed area holding the certificate selection panel above
 * a button row with one upload button. Pressing upload asks the selection panel for a
 * password-and-file package, shows an error popup if there is none or the file is too large, and
 * otherwise starts a transfer chain with GetTransferProtocolType. Before the transfer starts, the
 * input fields are cleared and every listener on the enclosing window is removed. The completion
 * step handed to the chain adds them back when its call runs, so a disable must come before the
 * matching enable.
 */
package css.device.cm.grv.certificate;

import css.core.screens.component.ServiceInternalMutableTabbedPanel;
import css.core.service.session.Command;
import css.core.service.session.Session;
import css.core.util.popup.ErrorPopup;
import css.device.cm.grv.certificate.component.CertificateInternalPanel;
import css.device.cm.grv.certificate.component.CertificateSelectionPanel;
import css.device.cm.grv.certificate.component.UploadCertificateButton;
import css.device.cm.grv.certificate.transfer.TransferPackage;
import css.device.cm.grv.certificate.transfer.step.GetTransferProtocolType;
import css.device.cm.grv.certificate.transfer.step.Step;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CertificateConfigurationPanel extends CertificateInternalPanel {

	
	private static final String CERT_SELECTION_BORDER_TITLE = "Certificate";
	private CertificateSelectionPanel certificatePanel;
	/**
	 * Carries the listeners removed by disableListeners until enableListeners adds them back; it
	 * starts empty, so an enable with no earlier disable adds nothing.
	 */
	private WindowListener[] listeners = new WindowListener[0];

	/**
	 * Constructs a new CertificateConfigurationPanel.
	 */
	public CertificateConfigurationPanel() {
		super();
		setLayout(new GridBagLayout());
		ServiceInternalMutableTabbedPanel mutableTabbedPanel = new ServiceInternalMutableTabbedPanel();
		add(mutableTabbedPanel, getConstraints(0, 0, 1.0, 1.0, GridBagConstraints.PAGE_START,
				GridBagConstraints.BOTH));
		add(createButtonPanel(), getConstraints(0, 1, 0.0, 1.0, GridBagConstraints.PAGE_END,
				GridBagConstraints.HORIZONTAL));
		// The panel is kept by casting the value returned by add, because upload reads its package
		// and transferMode clears its fields.
		certificatePanel = (CertificateSelectionPanel) mutableTabbedPanel.add(CERT_SELECTION_BORDER_TITLE,
				new CertificateSelectionPanel());
	}

	private Component createButtonPanel() {
		JPanel buttonPanel = new CertificateInternalPanel();
		buttonPanel.setLayout(new GridBagLayout());
		UploadCertificateButton uploadCertificateButton = new UploadCertificateButton(this::transferCertificateAndPassword);
		buttonPanel.add(uploadCertificateButton, getConstraints(1, 0));
		// Row 1 spacers set minimum widths of 90, 185 and 90 pixels on columns 0 to 2, which fixes
		// the width of the button's column 1.
		buttonPanel.add(Box.createRigidArea(new Dimension(90, 1)), getConstraints(0, 1));
		buttonPanel.add(Box.createRigidArea(new Dimension(185, 1)), getConstraints(1, 1));
		buttonPanel.add(Box.createRigidArea(new Dimension(90, 1)), getConstraints(2, 1));
		return buttonPanel;
	}
	
	private void transferCertificateAndPassword(ActionEvent e) {
		PassAndPathPackage passAndPathPackage = certificatePanel.getPack();

		// getPack yields null when no path is set or the file does not exist, so this check has to
		// come before the size check.
		if(Objects.isNull(passAndPathPackage)) {
			new ErrorPopup().display("Enter the certificate file");
		} else if (!passAndPathPackage.hasFileProperSize()) {
			new ErrorPopup().display("Selected file is too large");
		} else {
			// Runs before the transfer starts, so the fields are already empty and the window
			// listeners already detached while the chain runs.
			transferMode(true);
			TransferPackage transferPackage = TransferPackage.of(passAndPathPackage);
			new GetTransferProtocolType().call(getSession(), transferPackage, this::createOnCompletionStep);
		}
	}

	/**
	 * Ends the chain: call only restores the window listeners and does not invoke onCompletion,
	 * and next always returns empty, so no further step follows.
	 */
	private Step<TransferPackage> createOnCompletionStep() {
		return new Step<TransferPackage>() {

			@Override
			public void call(Session session, TransferPackage transferPackage,
							 Supplier<? extends Step<TransferPackage>> onCompletion) {
				CertificateConfigurationPanel.this.transferMode(false);
			}


			@Override
			public Optional<Step<TransferPackage>> next(List<Command<?>> list) {
				return Optional.empty();
			}
		};
	}
	
	private void transferMode(boolean enable) {
		if (enable) {
			certificatePanel.clearInputFields();
			Optional.ofNullable(SwingUtilities.getWindowAncestor(this))
					.ifPresent(this::disableListeners);
		} else {
			Optional.ofNullable(SwingUtilities.getWindowAncestor(this))
					.ifPresent(this::enableListeners);
		}
	}

	private void disableListeners(Window wnd) {
		// The current listeners are saved before removal so enableListeners can re-add the same
		// objects.
		listeners = wnd.getWindowListeners();
		for (WindowListener listener : listeners) {
			wnd.removeWindowListener(listener);
		}
	}

	private void enableListeners(Window wnd) {
		for (WindowListener listener : listeners) {
			wnd.addWindowListener(listener);
		}
	}
}
