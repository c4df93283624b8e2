/*
 * Checked exception whose fixed message says that no backup was found.
 */
package ralbetix.com.pricecat.adapter;

public class NoBackUpFoundException extends Exception
{

    public NoBackUpFoundException() {
        super("Backup not found.");
    }

}
