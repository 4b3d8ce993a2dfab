/*
 * A button labelled Upload Certificate that passes clicks to the listener given at construction.
 * It also ties the session's two-way communication to its own lifecycle: init starts it with a
 * handler that ignores incoming data, and the frame-closing listener ends it.
 */
package css.device.cm.grv.certificate.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.control.ServiceButton;
import css.core.service.RealTimeDataObject;
import css.core.util.CssLogger;

import java.awt.event.ActionListener;

public class UploadCertificateButton extends ServiceButton {

	private static final CssLogger LOG = CssLogger.getCssLogger(UploadCertificateButton.class);
	private static final String UPLOAD_CERT_BUTTON_LABEL = "Upload Certificate";
	private static final String UPLOAD_CERT_BUTTON_TOOL_TIP = "Upload Certificate";
	private static final String UPLOAD_CERT_BUTTON_STATUS_MESSAGE = "Upload Certificate";

	/**
	 * Creates the upload button that notifies the given listener when pressed.
	 */
	public UploadCertificateButton(ActionListener listener) {
		super(UPLOAD_CERT_BUTTON_LABEL);
		setToolTipText(UPLOAD_CERT_BUTTON_TOOL_TIP);
		setStatusMessage(UPLOAD_CERT_BUTTON_STATUS_MESSAGE);
		addActionListener(listener);
	}

	@Override
	public void decode(FspRealTimeDataObject rto) {}

	@Override
	public FrameClosingListener getFrameClosingListener() {
		// Ends the two-way communication that init started when the frame closes.
		return () -> getSession().terminateTwoWayCommunication();
	}

	@Override
	public void init() {
		// The handler does nothing, so incoming real-time data objects are discarded.
		getSession().startTwoWayCommunication((RealTimeDataObject rto) -> {});
	}
}
