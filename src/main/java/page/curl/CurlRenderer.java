/*
 * Draws a page curl: the page's corner is carried to the touch point and the page folds along the
 * line halfway between them (page/curl/Line). Turning on, the next page shows beyond the fold on
 * the corner's side; turning back, the earlier page comes in from the left edge the same way.
 * Directions: 0 on from the bottom corner, 1 on from the top, 2 back to the bottom, 3 back to the
 * top; -1 while no curl is under way.
 */
package page.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import app.reader.select.ReaderView;

public class CurlRenderer {

    public ReaderView view;
    public int direction = -1;
    public float cornerX, cornerY;
    public float pointX, pointY;
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurlRenderer(ReaderView view) {
        this.view = view;
        shadowPaint.setColor(0x55000000);
        shadowPaint.setStrokeWidth(6);
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Starts a curl at the touch point (x, y); the drag came from (fromX, fromY): leftwards it
     * turns on, rightwards back, from the lower half with the bottom corner.
     */
    public void startTurn(int x, int y, int fromX, int fromY, boolean fromTop) {
        boolean on = x < fromX;
        boolean bottom = !fromTop && fromY > view.getViewHeight() / 2;
        direction = (on ? 0 : 2) + (bottom ? 0 : 1);
        cornerX = on ? view.getViewWidth() : 0;
        cornerY = bottom ? view.getViewHeight() : 0;
        setPoint(x, y);
    }

    public void setPoint(int x, int y) {
        pointX = x;
        pointY = y;
    }

    public void reset() {
        direction = -1;
    }

    public void release() {
        pointX = cornerX;
        pointY = cornerY;
    }

    public void draw(Canvas canvas, Bitmap current, Bitmap next) {
        canvas.drawBitmap(current, 0, 0, null);
        if (pointX == cornerX && pointY == cornerY) {
            return;
        }
        Line fold = new Line(cornerX, cornerY, pointX, pointY).perpendicular((cornerX + pointX) / 2, (cornerY + pointY) / 2);
        Path beyond = cornerSide(fold, view.getViewWidth(), view.getViewHeight());
        canvas.save();
        canvas.clipPath(beyond);
        canvas.drawBitmap(next, 0, 0, null);
        canvas.restore();
        canvas.drawLine(fold.getX(0), 0, fold.getX(view.getViewHeight()), view.getViewHeight(), shadowPaint);
    }

    /**
     * The part of the page on the corner's side of the fold.
     */
    public Path cornerSide(Line fold, int width, int height) {
        float[][] box = {{0, 0}, {width, 0}, {width, height}, {0, height}};
        boolean cornerAbove = cornerY < fold.getY(cornerX);
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            float[] a = box[i];
            float[] b = box[(i + 1) % 4];
            boolean aIn = (a[1] < fold.getY(a[0])) == cornerAbove;
            boolean bIn = (b[1] < fold.getY(b[0])) == cornerAbove;
            if (aIn) {
                points.add(a);
            }
            if (aIn != bIn) {
                points.add(a[1] == b[1] ? new float[]{fold.getX(a[1]), a[1]} : new float[]{a[0], fold.getY(a[0])});
            }
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i)[0], points.get(i)[1]);
            } else {
                path.lineTo(points.get(i)[0], points.get(i)[1]);
            }
        }
        path.close();
        return path;
    }
}
