/*
 * Lifecycle callbacks a presenter receives from its activity, including activity results and task
 * progress updates.
 */
package app.presenter;

import android.content.Intent;

import utils.Task;

/**
 * activity生命周期管理接口.
 */
public interface ActivityContract {
    /**
     * lifecycle.
     */
    void initData();

    /**
     * lifecycle.
     */
    void onStart();

    /**
     * Called with a Task and the Task.Result it reported.
     */
    void onUpdate(Task task, Task.Result taskCode);

    /**
     * lifecycle.
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * lifecycle.
     */
    void onStop();

}
