package ModelPackage;

/**
 * The summary row at the end of the cart list.
 */
public class TotalClass {
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
