package ModelPackage;

/**
 * A news article of an advice category.
 */
public class News {
    private String headline;
    private String image;
    private String content;

    public String getHeadline() {
        return headline;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
