/*
 * Holds one customer's name, phone, password and email in mutable fields, filled through setters.
 * CustomerTable.addCustomer binds the four getters in this order to the CUSTOMER columns, and
 * getCustomer fills them back from a cursor.
 */
package ModelPackage;

/**
 * The signed-in customer.
 */
public class Customer {
    private String name;
    private String phone;
    private String password;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
