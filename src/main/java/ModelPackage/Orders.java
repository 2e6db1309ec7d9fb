/*
 * Holds one order as read-only strings: its id, the customer name and phone, a details text, the
 * payment type and a timestamp. With no setters, the values must be filled from outside these
 * methods, for instance by JSON mapping.
 */
package ModelPackage;

/**
 * An order of the customer, as the server keeps it.
 */
public class Orders {
    private String orderId;
    private String name;
    private String phone;
    private String details;
    private String payment_type;
    private String timestamp;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetails() {
        return details;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
