/*
 * File and stream helpers: quiet closing, reading a file or stream into a string, writing bytes to
 * a file, and extracting a zip archive. unzip walks the entries in order, creating directories and
 * copying files, and sends a progress event at each file entry. Entries whose canonical path falls
 * outside the target folder are skipped.
 */
package app.util;

import android.util.Log;

import app.bridge.EventNames;
import app.bridge.core.AnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * Null is ignored, and a failing close is printed rather than thrown.
	 */
	public static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeQuietly(InputStreamReader br) {
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeQuietly(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static String readFile(File file) {
		try {
			// Any failure, such as a missing file, yields an empty string.
			return readStream(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String readFile(String filePath) {
		File file = new File(filePath);
		return readFile(file);
	}

	public static String readStream(InputStream is) {
		InputStreamReader ir = null;
		String str = "";
		try {
			ir = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(ir);
			String line = "";
			int i = 0;
			StringBuilder stringBuilder = new StringBuilder();
			// Lines are joined with "\n" with no trailing newline, so "a\r\nb\n" reads as "a\nb".
			// Decoding uses the default charset.
			while ((line = reader.readLine()) != null) {
				if (i != 0) {
					stringBuilder.append("\n");
				}
				stringBuilder.append(line);
				i++;
			}
			str = stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(ir);
			closeQuietly(is);
		}
		return str;
	}

	public static void unzip(String zipFile, String unzipFolder)
			throws Exception {
		FileInputStream is = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(is);
		FileOutputStream fos = null;
		int size;
		long unzipSize = 0;
		// The archive's size in bytes is the denominator for progress.
		long totalSize = is.getChannel().size();
		ZipEntry entry = null;
		// entries must stay inside the target folder
		String rootPath = new File(unzipFolder).getCanonicalPath() + File.separator;
		byte[] buffer = new byte[1024];
		// The streams are closed on an I/O error as well.
		try {
			while ((entry = zis.getNextEntry()) != null) {
				String zipEntryName = entry.getName();
				if (entry.isDirectory()) {
					// get the directory without /
					zipEntryName = zipEntryName.substring(0,
							zipEntryName.length() - 1);
					File folder = new File(unzipFolder + File.separator
							+ zipEntryName);
					// Directory entries must stay inside the target folder as well.
					if (!(folder.getCanonicalPath() + File.separator).startsWith(rootPath)) {
						continue;
					}
					folder.mkdirs();
				} else {
					unzipSize += entry.getCompressedSize();
					// Progress is the running sum of compressed entry sizes over the archive size.
					// For example, 500 of 2000 bytes gives 25.
					float percent = 1f * unzipSize / totalSize * 100;
					AnalyticsTracker.getInstance().sendEvent(
							EventNames.DOWNLOAD_PROGRESS_EVENT, (int)percent);
					// if node is a file, start fileName with /
					Log.e("farm_log", unzipFolder + File.separator
							+ entry.getName());
					File file = new File(unzipFolder + File.separator
							+ entry.getName());
					if (!file.getCanonicalPath().startsWith(rootPath)) {
						continue;
					}
					if (!file.exists()) {
						Log.e("farm_log", "Create the file:" + unzipFolder
								+ File.separator + entry.getName());
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					// Output
					fos = new FileOutputStream(file);
					// read returns -1 at the end of the current entry, not the archive, so each
					// file receives only its own bytes.
					while ((size = zis.read(buffer)) != -1) {
						fos.write(buffer, 0, size);
						fos.flush();
					}
					closeQuietly(fos);
				}
			}
		} finally {
			// fos may already be closed by the loop; closing it again covers an exception thrown
			// mid-copy.
			closeQuietly(fos);
			closeQuietly(zis);
			closeQuietly(is);
		}
	}

	public static boolean writeBytesToFile(byte[] bs, String filePath) {
		FileOutputStream fos = null;
		try {
			File file = new File(filePath);
			// A path with no parent makes getParentFile null. The resulting exception is caught,
			// and false is returned.
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			fos.write(bs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
		}
	}

}
