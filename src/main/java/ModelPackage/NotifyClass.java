/*
 * Pairs a category name with an int counter through plain get/set fields that do no checks; a new
 * instance starts with null and zero.
 */
package ModelPackage;

/**
 * A counter kept per category.
 */
public class NotifyClass {
    private String category;
    private int current;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
