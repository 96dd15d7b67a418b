/*
 * What a category channel's book list asks for: the category, the filter bar's choices (sub-category,
 * status, order) and the page.
 */
package k1;

public class ClassifyParams {

    public String categoryId;
    public String categoryName;
    /**
     * The chosen sub-category, status and order; "" for none.
     */
    public String subId = "";
    public String status = "";
    public String rankId = "";
    public int page = 1;
}
