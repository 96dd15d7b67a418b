/*
 * One character laid out on a reader page: its text, its offset in the chapter's text and the box
 * it takes on the page, in the page's pixels.
 */
package text;

public class TextChar {

    /** 0: the chapter's text; 1: its title. */
    public int type;
    public String text;
    public long position;
    public float left;
    public float top;
    public float width;
    public float height;
    public float bottom;
    public boolean selectable;

    public TextChar(String text, long position, int type, float left, float top, float width, float height) {
        this.text = text;
        this.position = position;
        this.type = type;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.bottom = top + height;
        this.selectable = type == 0;
    }

    public float getRight() {
        return left + width;
    }

    public boolean isBlank() {
        return text.trim().isEmpty() || "\u3000".equals(text);
    }

    public void appendText(StringBuilder builder) {
        builder.append(text);
    }
}
