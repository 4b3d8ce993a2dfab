/*
 * Carries a certificate file and its password, and can only be created through Builder. Builder
 * returns null unless a path was set and the file exists. getPassword hands out a copy of the
 * stored array.
 */
package css.device.cm.grv.certificate;

import java.io.File;
import java.nio.CharBuffer;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class PassAndPathPackage {

	/**
	 * 1024 * 1024 = 1,048,576 bytes; hasFileProperSize accepts a file of exactly this length and
	 * rejects one byte more.
	 */
	private static final long MAX_CERTIFICATE_SIZE = 1024 * 1024;
	private char[] password;
	private File file;
	private static final int MAX_PASSWORD_LENGTH = 50;

	private PassAndPathPackage(char[] pass, File file) {
	  this.password = pass;
	  this.file = file;
	}

	public char[] getPassword() {
		char[] returnValue = new char[this.password.length];
		System.arraycopy(password, 0, returnValue, 0, password.length);
		return returnValue;
	}

	public File getFile() { return new File(file.getAbsolutePath()); }
	public String getAbsolutePath() { return file.getAbsolutePath(); }

	public boolean hasFileProperSize() {
		return (file != null ) && (file.length() <= MAX_CERTIFICATE_SIZE);
	}

	public static class Builder {

		private char[] pass = new char[0];
		private File certFile;

		public Builder(){ }
		public Builder setCertificateFile(String path) {
			if (nonNull(path) && !path.equals("")) {
				certFile = new File(path);
			}
			return this;
		}

		public Builder setPassword(char[] pass) {
			if (nonNull(pass)) {
				// Keeps only chars 0 to 127, then truncates to 50. For example, "pässwort" becomes
				// "psswort" because 'ä' (228) is dropped, and 60 ASCII chars keep only the first
				// 50.
				StringBuilder sb = CharBuffer.wrap(pass).chars()
						.filter(ch -> (ch >= 0) && (ch <= 127))
						.collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);
				int length = (sb.length() > MAX_PASSWORD_LENGTH) ? MAX_PASSWORD_LENGTH : sb.length();
				this.pass = new char[length];
				if (length > 0) {
					sb.getChars(0, length, this.pass, 0);
				}
			}
			return this;
		}

		public PassAndPathPackage build() {
			// pass starts as an empty array, so an unset password gives an empty password rather
			// than null; a missing or nonexistent file gives null.
			return ((isNull(pass)) || isNull(certFile) || !certFile.exists())
					? null
					: new PassAndPathPackage(pass, certFile);
		}
	}
}
