/*
 * Lays out a passphrase field, a read-only path field and a Browse Local button that opens a file
 * chooser and writes the chosen absolute path into the path field. getPack turns the current
 * contents of both fields into a PassAndPathPackage through its Builder, which yields null when no
 * existing file is chosen. clearInputFields empties both fields, so getPack returns null again
 * until a new file is picked. The three inputs are also registered as status bar components, each
 * with its message.
 */
package css.device.cm.grv.certificate.component;

import css.core.screens.component.ServicePanel;
import css.device.cm.grv.certificate.PassAndPathPackage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CertificateSelectionPanel extends CertificateInternalPanel {

	private static final String CERT_PASSPHRASE_LABEL = "Certificate Passphrase";
	private static final String CERT_PASSPHRASE_TOOL_TIP = "Certificate Passphrase";
	private static final String CERT_PASSPHRASE_STATUS_MESSAGE = "Certificate Passphrase";
	private static final String CERT_LABEL = "Certificate";
	private static final String CERT_TOOL_TIP = "Certificate";
	private static final String CERT_STATUS_MESSAGE = "Certificate";
	private static final String CERT_BUTTON_LABEL = "Browse Local";
	private JPasswordField passwordField = new JPasswordField();
	private JTextField selectedFile = new JTextField();
	private JButton fileChooserButton = new JButton(CERT_BUTTON_LABEL);

	public CertificateSelectionPanel() {
		super();
		setLayout(new GridBagLayout());
		// Labels go in column 1 and the inputs in columns 3 to 4 (width 2), with the browse button
		// in column 4 of row 2, under the right-hand part of the fields.
		add(new ComponentWrapper(this, new JLabel(CERT_PASSPHRASE_LABEL))
				.setToolTipCode(CERT_PASSPHRASE_TOOL_TIP)
				.build(), getConstraints(1, 0));
		add(new ComponentWrapper(this, new JLabel(CERT_LABEL))
				.setToolTipCode(CERT_TOOL_TIP)
				.build(), getConstraints(1, 1));
		add(passwordField, getConstraints(3, 0, 2));
		add(selectedFile, getConstraints(3, 1, 2));
		add(fileChooserButton, getConstraints(4, 2));
		// The path field is read-only, so selectFile and clearInputFields are the only places that
		// change its text.
		selectedFile.setEditable(false);
		passwordField.setToolTipText(CERT_PASSPHRASE_TOOL_TIP);
		selectedFile.setToolTipText(CERT_TOOL_TIP);
		fileChooserButton.setToolTipText(CERT_TOOL_TIP);
		fileChooserButton.addActionListener(this::selectFile);
		// Row 3 spacers set minimum column widths of 10, 120, 10, 300, 40 and 10 pixels for
		// columns 0 to 5.
		add(Box.createRigidArea(new Dimension(10, 3)), getConstraints(0, 3));
		add(Box.createRigidArea(new Dimension(120, 3)), getConstraints(1, 3));
		add(Box.createRigidArea(new Dimension(10, 3)), getConstraints(2, 3));
		add(Box.createRigidArea(new Dimension(300, 3)), getConstraints(3, 3));
		add(Box.createRigidArea(new Dimension(40, 3)), getConstraints(4, 3));
		add(Box.createRigidArea(new Dimension(10, 3)), getConstraints(5, 3));
	}

	private void selectFile(ActionEvent e) {
		String selectedFilePath;
		JFileChooser fc = new JFileChooser();
		// The dialog is parented to the button that fired the event; on cancel or error the
		// previous path text stays.
		int result = fc.showOpenDialog((Component) e.getSource());

		if (JFileChooser.APPROVE_OPTION == result) {
			File selectedFile = fc.getSelectedFile();
			selectedFilePath = selectedFile.getAbsolutePath();
			this.selectedFile.setText(selectedFilePath);
		}
	}

	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		// Each StatusBarComponent links one input to its status message.
		Set<StatusBarComponent> set = new HashSet<>(Arrays.asList(
				new StatusBarComponent(this, passwordField, CERT_PASSPHRASE_STATUS_MESSAGE),
				new StatusBarComponent(this, selectedFile, CERT_STATUS_MESSAGE),
				new StatusBarComponent(this, fileChooserButton, CERT_STATUS_MESSAGE)
		));
		return set;
	}

	public PassAndPathPackage getPack() {
		// An empty path field means no certificate file is set, so build returns null; the
		// password is filtered and truncated inside setPassword.
		return new PassAndPathPackage.Builder()
                .setCertificateFile(selectedFile.getText())
                .setPassword(passwordField.getPassword())
                .build();
	}

	public void clearInputFields() {
		passwordField.setText("");
		selectedFile.setText("");
	}

}
