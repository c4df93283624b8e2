/*
 * Holds the app's custom permission name as a string constant that code can reference.
 */
package ralbetix.com.pricecat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ralbetix.com.pricecat.permission.C2D_MESSAGE";
    }
}
