package ModelPackage;

/**
 * A product of the store, as the server sends it (Gson maps the JSON onto these fields).
 */
public class Products {
    private int id;
    private String name;
    private String category;
    private int price;
    private int discount;
    private String image;
    private int views;
    private int rating;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }

    public String getImage() {
        return image;
    }

    public int getViews() {
        return views;
    }

    public int getRating() {
        return rating;
    }
}
