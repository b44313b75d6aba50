/*
 * Serializable holder for one in-app product's id, title, display price and micros price, each
 * starting as an empty string.
 */
package app.billing;

import java.io.Serializable;

// Represents one product in the in-app features
public class ProductDetails implements Serializable {

    public String productId;
    public String price;
    public String title;
    public String priceAmountMicros;

    public ProductDetails(){

        title="";
        price="";
        priceAmountMicros="";
        productId="";
    }

}
