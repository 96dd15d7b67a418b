/*
 * A row of a CouponAdapter: its data, the view class that shows it and the presenter its actions
 * go to.
 */
package v1;

import w1.CouponPresenter;

public class CouponCell {

    /**
     * A view that shows a cell.
     */
    public interface CellView {
        void bind(CouponCell cell);
    }

    public Object data;
    public Class viewClass;
    public CouponPresenter presenter;

    public static CouponCell obtain() {
        return new CouponCell();
    }

    public void setPresenter(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setViewClass(Class viewClass) {
        this.viewClass = viewClass;
    }
}
