/*
 * Copies bytes between two open file streams in 8 KB chunks.
 */
package ralbetix.com.pricecat.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilesUtils {

    /**
     * Copies the whole of fromFile into toFile, then closes both streams.
     */
    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream; a shorter count writes just those bytes.
            while ((count = fromFile.read(buffer)) != -1) {
                toFile.write(buffer, 0, count);
            }
        } finally {
            // The nested finally closes the output even when closing the input throws.
            try {
                fromFile.close();
            } finally {
                toFile.close();
            }
        }
    }
}
