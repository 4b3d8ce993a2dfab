/*
 * A base panel for the certificate screens that provides GridBagConstraints factory overloads and
 * empty ServicePanel hooks: no status bar entries, no decoding and no init work. Every overload
 * goes through the private seven-argument method, which always applies insets of 2 pixels above
 * and below and 5 pixels left and right.
 */
package css.device.cm.grv.certificate.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServicePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collections;
import java.util.Set;

public class CertificateInternalPanel extends ServicePanel {

	
	private GridBagConstraints getConstraints(int gridx, int gridy, double weightx,
			double weighty, int anchor, int fill, int width) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = fill;
		gridBagConstraints.anchor = anchor;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = weighty;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		return gridBagConstraints;
	}

	protected GridBagConstraints getConstraints(int gridx, int gridy, double weightx,
			double weighty, int anchor, int fill) {
		return getConstraints(gridx, gridy, weightx, weighty, anchor, fill, 1);
	}
	
	/**
	 * Defaults to no extra weight, a centred anchor, horizontal fill and a width of one cell; the
	 * three-argument overload below changes only the width.
	 */
	protected GridBagConstraints getConstraints(int gridx, int gridy) {
		return getConstraints(gridx, gridy, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL);
	}

	protected GridBagConstraints getConstraints(int gridx, int gridy, int gridwidth) {
		return getConstraints(gridx, gridy, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, gridwidth);
	}

	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		// An empty set means no status bar entries unless a subclass overrides this, as
		// CertificateSelectionPanel does.
		return Collections.emptySet();
	}

	@Override
	public void decode(FspRealTimeDataObject rto) {
		
	}

	@Override
	public void init() {
	}

}
