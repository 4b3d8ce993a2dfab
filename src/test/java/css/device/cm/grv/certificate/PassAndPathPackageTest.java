/*
 * Checks how PassAndPathPackage.Builder filters and shortens the password, when build returns null
 * instead of a package, and where the one-mebibyte size limit lies.
 */
package css.device.cm.grv.certificate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PassAndPathPackageTest {

    @TempDir
    Path folder;

    @Test
    void builderKeepsAsciiPasswordUpToFiftyCharsOfAnExistingFile() throws Exception {
        // A 10-byte file that exists, well under the size limit.
        Path file = Files.write(folder.resolve("c.pem"), new byte[10]);
        // 63 characters: "pä1" followed by 60 "x". Dropping the non-ASCII "ä" leaves 62, and the
        // first 50 kept are "p", "1" and 48 "x", as the assert expects.
        char[] longPassword = ("pä1" + "x".repeat(60)).toCharArray();

        PassAndPathPackage pack = new PassAndPathPackage.Builder()
                .setCertificateFile(file.toString()).setPassword(longPassword).build();

        assertArrayEquals(("p1" + "x".repeat(48)).toCharArray(), pack.getPassword());
        assertTrue(pack.hasFileProperSize());
        // An empty path, or one naming a file that does not exist, makes build return null, with
        // or without a password.
        assertNull(new PassAndPathPackage.Builder().setCertificateFile("").setPassword(longPassword).build());
        assertNull(new PassAndPathPackage.Builder().setCertificateFile(folder.resolve("none").toString()).build());
    }

    @Test
    void fileOverOneMebibyteIsTooLarge() throws Exception {
        // 1,048,577 bytes, one byte over 1024 × 1024.
        Path file = Files.write(folder.resolve("big.pem"), new byte[1024 * 1024 + 1]);

        assertFalse(new PassAndPathPackage.Builder().setCertificateFile(file.toString()).build().hasFileProperSize());
    }
}
