package ModelPackage;

/**
 * An ad of the home pager: the URL of its image.
 */
public class FrontAds {
    private String image;

    public String getImage() {
        return image;
    }
}
