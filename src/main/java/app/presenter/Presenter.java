/*
 * Lifecycle contract: init first, then loadData, and destroy to release held data.
 */
package app.presenter;

public interface Presenter {
    /**
     * 初始化.
     */
    void init();

    /**
     * 加载数据.
     */
    void loadData();

    /**
     * 释放数据.
     */
    void destroy();
}
