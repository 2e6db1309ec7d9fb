/*
 * Holds one cart row as read-only fields: the product's id, name, price and image, with the
 * owner's phone and password. It has no setters or constructor arguments, so the fields can only
 * be filled from outside its methods, for instance by reflection-based JSON mapping.
 */
package ModelPackage;

/**
 * A row of the customer's cart on the server.
 */
public class CartProducts {
    private int product_id;
    private String product_name;
    private int product_price;
    private String product_image;
    private String phone;
    private String password;

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getProduct_price() {
        return product_price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
