/*
 * Straight line y = A·x + B built from a slope and a point, a slope and an intercept, or two
 * points, with helpers for perpendiculars, intersection, parallel offset and point distance.
 */
package page.curl;

public class Line {
    public float A;
    public float B;

    public Line(float k, float a, float b) {
        // A zero slope becomes 0.01 so the -1/A in perpendicular and the division in getX stay
        // finite; B is still computed with the given k.
        if (k == 0) {
            A = 0.01f;
        } else {
            A = k;
        }
        B = b - k * a;
    }

    public Line(float k, float b) {
        if (k == 0) {
            k = 0.01f;
        }
        A = k;
        B = b;
    }

    public Line(float x1, float y1, float x2, float y2) {
        if (y2 == y1) {
            A = 0.01f;
        } else if (x2 == x1) {
            // Two points with equal x get slope 9999 so A stays finite.
            A = 9999;
        } else {
            A = (y2 - y1) / (x2 - x1);
        }
        B = y1 - x1 * A;
    }

    public Line perpendicular(float x, float y) {
        // The perpendicular through (x, y) has slope -1/A and intercept y - k·x, which equals y +
        // x/A.
        float k = -1 / A;
        return new Line(k, y + x / A);
    }

    public static float[] intersect(Line l1, Line l2) {
        float a = l1.A;
        float b = l1.B;
        float c = l2.A;
        float d = l2.B;

        // Solves A1·x + B1 = A2·x + B2, giving x = (B1 - B2)/(A2 - A1); equal slopes divide by
        // zero and produce infinite or NaN floats.
        return new float[]{(b - d) / (c - a), a * ((b - d) / (c - a)) + b};
    }

    public float getY(float x) {
        return (float) (x * A + B);
    }

    public float getX(float y) {
        return (float) ((y - B) / A);
    }

    public Line offset(double offset, boolean text) {
        double angle = Math.atan(A);
        // Shifting the intercept by offset/cos(atan A) moves the line offset units measured at
        // right angles to it; with A = 1 the intercept moves by about 1.414·offset.
        double offsetX = offset / Math.cos(angle);
        if (text) {
            return new Line(A, B + (float) offsetX);
        }
        return new Line(A, B - (float) offsetX);

    }

    /**
     * @return 两点间距离
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float x = y2 - y1;
        float y = x2 - x1;
        // Euclidean distance; (0,0) to (3,4) gives 5.
        return Math.sqrt(x * x + y * y);
    }
}
