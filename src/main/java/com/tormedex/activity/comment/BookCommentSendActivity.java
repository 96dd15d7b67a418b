/*
 * The comment editor: the reader gives the book stars and writes a comment, which goes to the
 * server; the screen closes once the server has it.
 */
package com.tormedex.activity.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import net.BookApi;

public class BookCommentSendActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public RatingBar ratingBar;
    public EditText contentView;
    public TextView sendView;
    public String bookId;
    /**
     * Holds the send request's subscription so that onDestroy can drop it. A result that arrives
     * after the screen is gone then never reaches finish() or the views.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_send);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
        ratingBar = findViewById(R.id.ratingbar);
        contentView = findViewById(R.id.et_comment);
        sendView = findViewById(R.id.tv_send);
    }

    @Override
    public void initData() {
        // The book id and the title's book name both come from the opener's extras under these
        // keys. A missing id stays null, and send() passes it to sendComment as it is.
        bookId = getIntent().getStringExtra("tag_book_id");
        mCommonTitle.setTitle(getIntent().getStringExtra("tag_book_name"));
    }

    @Override
    public void setListener() {
        // send() does its own checks, so each tap either shows a toast or starts exactly one
        // request.
        sendView.setOnClickListener(v -> send());
    }

    /**
     * A comment needs its text and at least one star.
     */
    public void send() {
        // Trimming means that text made only of spaces counts as empty.
        final String content = contentView.getText().toString().trim();
        // The cast drops any half star. A rating of 0.5 becomes 0 and fails the check below, while
        // 3.5 is sent as 3.
        final int score = (int) ratingBar.getRating();
        if (TextUtils.isEmpty(content) || score < 1) {
            ToastHelper.showToast(R.string.str_comment_need_content);
            return;
        }
        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // the same comment twice. Only the error path turns it back on, because success closes the
        // screen.
        sendView.setEnabled(false);
        // sendComment runs on an io thread and the outcome is handled on the main thread, where
        // toasts, finish() and the button may be touched. The value the call returns is not looked
        // at.
        disposables.add(Observable.fromCallable(() -> BookApi.getInstance(this).sendComment(bookId, score, content))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    ToastHelper.showToast(R.string.str_comment_sent);
                    finish();
                }, error -> {
                    // The reader's text and stars are left in place, so another tap retries the
                    // same comment.
                    sendView.setEnabled(true);
                    ToastHelper.showToast(R.string.string_nonetconnect);
                }));
    }

    @Override
    public void onDestroy() {
        // clear() disposes any pending send before the activity is torn down, so neither callback
        // runs against a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "BookCommentSendActivity";
    }
}
