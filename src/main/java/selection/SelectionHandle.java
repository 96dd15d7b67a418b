/*
 * A handle at one end of a text selection: a line beside the character's box with a dot at its
 * end (above the start, below the end); a touch within its size of the dot takes it.
 */
package selection;

import android.graphics.Canvas;
import android.graphics.Paint;

import text.TextChar;

public class SelectionHandle {

    public int lineWidth;
    public int size;
    public boolean start;
    public TextChar textChar;

    public SelectionHandle(int lineWidth, int size, boolean start) {
        this.lineWidth = lineWidth;
        this.size = size;
        this.start = start;
    }

    public void setChar(TextChar textChar) {
        this.textChar = textChar;
    }

    public TextChar getChar() {
        return textChar;
    }

    public float x() {
        return start ? textChar.left : textChar.getRight();
    }

    public float y() {
        return start ? textChar.top - size / 4f : textChar.bottom + size / 4f;
    }

    public boolean hitTest(int x, int y) {
        return textChar != null && Math.abs(x - x()) < size && Math.abs(y - y()) < size;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (textChar == null) {
            return;
        }
        canvas.drawRect(x() - lineWidth, textChar.top, x() + lineWidth, textChar.bottom, paint);
        canvas.drawCircle(x(), y(), size / 4f, paint);
    }
}
