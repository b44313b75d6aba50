/*
 * Holds static key material: a byte array and two strings.
 */
package app.billing;

public class BillingKeys {
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    public static String keyPrefix = "";


    public static String keySuffix = "";
}
