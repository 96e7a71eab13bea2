package com.zenrivio.utils;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class FileUtils {

    /**
     * Deletes everything under dir but leaves dir itself in place; a non-directory argument does
     * nothing. Delete failures are not reported.
     */
    public static final void deleteRecursive(File dir) {
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty directory.
                    deleteRecursive(file);
                }
                file.delete();
            }
        }
    }

    /**
     * Writes to a file the content from an InputStream.
     *
     * @param dir       Directory where to save the file.
     * @param fileName  FileName to write to.
     * @param sInStream Stream to read to content from.
     * @throws IOException If the file cannot be created, read into or written.
     */
    public static void writeStreamToFile(final String dir,
            final String fileName, final InputStream sInStream) throws IOException {
        // Missing parent directories are created first. A failure, including one on the input
        // stream, reaches the caller and may leave a partial file. The input stream stays open for
        // the caller to close.
        FileOutputStream sOutStream = null;
        try {
            ensureDirectory(dir);
            sOutStream = new FileOutputStream(dir + File.separator + fileName);
            final byte[] buffer = new byte[128];
            int read;
            while (-1 != (read = sInStream.read(buffer))) {
                sOutStream.write(buffer, 0, read);
            }
        } finally {
            if (null != sOutStream) {
                try {
                    sOutStream.close();
                } catch (final Exception ignored) {
                }
            }
        }
    }

    /**
     * Unzip the contents of a file
     *
     * @param zipFile A valid zip file.
     * @param folder  The path to extract the contents of the zip.
     * @throws Exception If anything goes wrong.
     * @see ZipFile
     */
    static public final void unzip(final ZipFile zipFile, String folder)
            throws Exception {
        final int BUFFER = 1024;

        // A trailing separator is required because entry names are appended by plain
        // concatenation.
        if (!folder.endsWith(File.separator)) {
            folder = folder + File.separator;
        }

        final byte data[] = new byte[BUFFER];

        for (final Enumeration<?> e = zipFile.entries(); e
                .hasMoreElements();) {
            final ZipEntry zipEntry = (ZipEntry) e.nextElement();
            final String currentEntry = zipEntry.getName();

            final int lastSeparator = lastSeparatorIndex(currentEntry);

            // A name ending in a separator, e.g. "a/b/" (separator at 3, length 4), is a directory
            // entry.
            if ((lastSeparator + 1) == currentEntry.length()) {
                /**
                 * We found a directory entry. Skip it.
                 */
                continue;
            }
            // Resolved before anything is written, so an entry such as "../x" that leaves the
            // folder aborts with IOException; earlier entries stay extracted.
            final File entryFile = resolveEntry(folder, currentEntry);
            final InputStream entryStream = zipFile
                    .getInputStream(zipEntry);
            /**
             * Create any missing directories
             */
            if (-1 != lastSeparator) {
                new File(folder + currentEntry
                        .substring(0, lastSeparator)).mkdirs();
            }

            final FileOutputStream outFile;
            try {
                outFile = new FileOutputStream(entryFile);
            } catch (final Exception ex) {
                entryStream.close();
                throw ex;
            }
            try {
                int count = 0;
                if (DebugLog.isLoggable("FileUtils", Log.DEBUG)) {
                    DebugLog.debug("FileUtils",
                            "Extracting: " + folder + currentEntry);
                }

                while (-1 != (count = entryStream.read(data))) {
                    outFile.write(data, 0, count);
                }
            } finally {
                // Output close errors are ignored so the entry stream still gets closed.
                try {
                    outFile.close();
                } catch (final Exception ignored) {
                }
                entryStream.close();
            }
        }
    }

    /**
     * Unzip the contents of a {@link ZipInputStream}
     *
     * @param zipStream A valid zip input stream.
     * @param folder    The path to extract the contents of the zip.
     * @throws Exception If anything goes wrong.
     * @see ZipInputStream
     */
    static public final void unzipStream(final ZipInputStream zipStream,
            String folder) throws Exception {
        final int BUFFER = 1024;

        if (!folder.endsWith(File.separator)) {
            folder = folder + File.separator;
        }

        final byte data[] = new byte[BUFFER];

        for (ZipEntry zipEntry; null != (zipEntry = zipStream.getNextEntry());) {
            final String currentEntry = zipEntry.getName();

            final int lastSeparator = lastSeparatorIndex(currentEntry);

            if ((lastSeparator + 1) == currentEntry.length()) {
                /**
                 * We found a directory entry. Skip it.
                 */
                continue;
            }
            final File entryFile = resolveEntry(folder, currentEntry);
            /**
             * Create any missing directories
             */
            if (-1 != lastSeparator) {
                new File(folder + currentEntry
                        .substring(0, lastSeparator)).mkdirs();
            }

            final FileOutputStream outFile = new FileOutputStream(entryFile);
            try {
                int count = 0;
                if (DebugLog.isLoggable("FileUtils", Log.DEBUG)) {
                    DebugLog.debug("FileUtils",
                            "Extracting: " + folder + currentEntry);
                }

                // read returns -1 at the end of the current entry, not of the whole archive.
                while (-1 != (count = zipStream.read(data))) {
                    outFile.write(data, 0, count);
                }
            } finally {
                // zipStream itself stays open; closing it is up to the caller.
                outFile.close();
            }
        }
    }

    /**
     * Creates the directory and its missing parents.
     * Returns true only if the directory already existed.
     */
    public static boolean ensureDirectory(final String dir) {
        if (!new File(dir).exists()) {
            int offset = 0;

            // Only '/' is treated as a separator here. For "a/b/c" this creates "a", then "a/b",
            // then the full path below.
            while (-1 != (offset = dir.indexOf('/',
                    offset))) {
                final String subDir = dir.substring(0,
                        offset);

                mkdirSingle(subDir);

                offset++;
            }

            mkdirSingle(dir);

            // Returned even if creation failed; callers must check existence themselves.
            return false;
        }
        return true;
    }

    private static void mkdirSingle(final String dir) {
        final File file = new File(dir);
        if (!file.exists()) {
            try {
                // Failure, including SecurityException, is silently ignored.
                file.mkdir();

            } catch (final SecurityException ignored) {
            }
        }
    }

    private static File resolveEntry(final String folder, final String entry)
            throws IOException {
        final String basePath = new File(folder).getCanonicalPath();
        // The trailing separator stops a sibling such as "/out2/x" from matching base "/out".
        final String prefix = basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator;
        final File target = new File(folder + entry).getCanonicalFile();
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Entry outside of target folder: " + entry);
        }
        return target;
    }

    /**
     * Returns -1 when the entry has no separator of either kind.
     */
    private static final int lastSeparatorIndex(final String currentEntry) {
        /**
         * Entries may use either separator, so look for both.
         */

        final int lastForwardSlash = currentEntry.lastIndexOf('/');
        final int lastBackwardsSlash = currentEntry.lastIndexOf('\\');
        /**
         * The larger of the two indexes.
         */
        return (lastForwardSlash > lastBackwardsSlash)
                ? lastForwardSlash : lastBackwardsSlash;
    }
}
