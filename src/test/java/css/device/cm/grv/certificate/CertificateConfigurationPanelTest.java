/*
 * Drives the certificate configuration panel on the Swing event thread against the simulated
 * comparator, then checks the certificate and passphrase files the comparator stored and the popup
 * messages the panel raised. Each test points the comparator's "comparator.received" property at
 * its own temp folder and restarts the simulator, and a LogRecorder on the popup logger collects
 * every message shown. The upload finishes after the click returns, so the success test polls the
 * popup list with waitFor, while the missing-file case is checked right away. find walks the
 * component tree depth-first to reach the fields and button without holding references to them.
 */
package css.device.cm.grv.certificate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.screens.component.ServiceComponents;
import css.device.LogRecorder;
import css.device.cm.grv.certificate.component.UploadCertificateButton;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import simulator.comparator.SimulatedComparator;

/**
 * Uploads a certificate through the configuration panel, as the dialog runs it, to the simulated
 * comparator.
 */
class CertificateConfigurationPanelTest {
    /**
     * Records messages logged under "css.core.util.popup"; waitFor re-reads popups while polling,
     * relying on it to show messages added after it was taken.
     */
    private LogRecorder popupLog;
    private List<String> popups;

    @TempDir
    Path folder;

    @BeforeEach
    void startComparator() {
        // The received files land under this test's temp folder, where the success test later
        // reads device-certificate.pem and its passphrase sibling.
        System.setProperty("comparator.received", folder.resolve("received").toString());
        SimulatedComparator.restart();
        popupLog = new LogRecorder("css.core.util.popup");
        popups = popupLog.messages();
    }

    @AfterEach
    void stopComparator() {
        // The recorder is closed and the property cleared before the final restart, so later tests
        // meet a simulator without this folder.
        popupLog.close();
        System.clearProperty("comparator.received");
        SimulatedComparator.restart();
    }

    @Test
    void uploadSendsCertificateAndPassphrase() throws Exception {
        Path certificate = Files.write(folder.resolve("site.pem"), "CERTIFICATE".getBytes());
        // A one-element array lets the lambda run on the event thread and hand the panel back,
        // since a lambda can only capture effectively final locals.
        CertificateConfigurationPanel[] panel = new CertificateConfigurationPanel[1];
        // invokeAndWait builds, fills and clicks the panel on the event dispatch thread and blocks
        // until that is done; the upload itself completes later.
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new CertificateConfigurationPanel();
            find(panel[0], JPasswordField.class).setText("secret");
            // JPasswordField is also a JTextField, so the non-editable test is what picks the
            // certificate path field rather than the editable password field.
            find(panel[0], JTextField.class, field -> !field.isEditable()).setText(certificate.toString());
            ServiceComponents.init(panel[0]);
            find(panel[0], UploadCertificateButton.class).doClick();
        });

        // Gives the background upload up to about 10 s to report success before the files are
        // read.
        waitFor("Information: Certificate was sent successfully.");
        Path received = folder.resolve("received").resolve("device-certificate.pem");
        assertArrayEquals("CERTIFICATE".getBytes(), Files.readAllBytes(received));
        assertEquals("secret", Files.readString(received.resolveSibling("device-certificate.pem.passphrase")));
        // The supplier prints the whole popup list only if some message starts with "Error".
        assertTrue(popups.stream().noneMatch(message -> message.startsWith("Error")), popups::toString);
    }

    @Test
    void uploadWithoutFileAsksForOne() throws Exception {
        // Comparing the whole list proves that the missing file yields exactly one popup and that
        // it is already logged when invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> find(new CertificateConfigurationPanel(), UploadCertificateButton.class).doClick());
        assertEquals(List.of("Error: Enter the certificate file"), popups);
    }

    private void waitFor(String popup) throws InterruptedException {
        // Stops as soon as the popup appears; otherwise it gives up after 200 sleeps of 50 ms,
        // about 10 s, and the assert then reports every popup seen.
        for (int i = 0; i < 200 && !popups.contains(popup); i++) {
            Thread.sleep(50);
        }
        assertTrue(popups.contains(popup), popups::toString);
    }

    private static <T> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }

    /**
     * Returns the first component, in depth-first order, that has the type and passes the test. A
     * matching container is returned before its children are searched, a null from a subtree moves
     * on to the next sibling, and null means no match anywhere.
     */
    private static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
