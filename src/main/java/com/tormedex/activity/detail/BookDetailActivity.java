/*
 * A book's detail screen, opened with the book's id: the header in the style the build's style
 * picks (7, 12, else 8), the recommended book, the comment preview, and the read and add-to-shelf
 * buttons, whose words follow the book's row in the book table.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.bookdetail.DetailTopViewBase;
import com.tormedex.view.bookdetail.DetailTopViewStyle12;
import com.tormedex.view.bookdetail.DetailTopViewStyle7;
import com.tormedex.view.bookdetail.DetailTopViewStyle8;
import com.tormedex.view.bookdetail.RecommendBookView;
import com.tormedex.view.comment.CommentBookDetailViewV2;

import a3.BookDao;
import a3.ChannelUtils;
import b1.BaseActivity;
import presenter.DetailPresenter;

public class BookDetailActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public String bookId;
    public DetailPresenter presenter;
    public FrameLayout topLayout;
    public DetailTopViewBase topView;
    public LinearLayout recommendLayout;
    public RecommendBookView recommendBookView;
    public CommentBookDetailViewV2 commentView;
    public View contentView;
    public View bottomLayout;
    public DianzhongDefaultView noNetView;
    public TextView addShelfView;
    public TextView readView;

    /**
     * Can be called from any Context. Outside an Activity the intent needs FLAG_ACTIVITY_NEW_TASK,
     * or startActivity refuses it.
     */
    public static void launch(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This key must match the one initData reads back into bookId.
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
        topLayout = findViewById(R.id.layout_top);
        recommendLayout = findViewById(R.id.layout_recommend);
        commentView = findViewById(R.id.commentView);
        contentView = findViewById(R.id.scrollView);
        bottomLayout = findViewById(R.id.layout_bottom);
        noNetView = findViewById(R.id.defaultview_nonet);
        addShelfView = findViewById(R.id.tv_addShelf);
        readView = findViewById(R.id.tv_read);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        mCommonTitle.setTitle(getString(R.string.str_book_detail));
        // The presenter is built from the id read just above. It must exist before createTopView,
        // which hands it to whichever header is made.
        presenter = new DetailPresenter(this, bookId);
        topView = createTopView();
        topLayout.addView(topView);
        // One recommend view is made here and kept. showDetail only refills it with the first
        // other book.
        recommendBookView = new RecommendBookView(this, 8);
        recommendLayout.addView(recommendBookView);
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
        noNetView.setTextviewOper(getString(R.string.string_reference));
        // The retry button of the no-network view runs this same load again.
        presenter.loadDetail();
    }

    @Override
    public void setListener() {
        noNetView.setOperClickListener(v -> presenter.loadDetail());
        addShelfView.setOnClickListener(v -> presenter.addToShelf());
        readView.setOnClickListener(v -> presenter.readBook());
    }

    /**
     * style7 and style12 have their own headers; every other style shows style 8's, which picks
     * its layout among styles 15, 16, 19 and 8.
     */
    public DetailTopViewBase createTopView() {
        // Comparing with the literal first also copes with a null style. "style12" gives the style
        // 12 header, while null or "style3" both fall through to style 8.
        String style = ChannelUtils.getStyle();
        if ("style7".equals(style)) {
            DetailTopViewStyle7 view = new DetailTopViewStyle7(this);
            view.setPresenter(presenter);
            return view;
        } else if ("style12".equals(style)) {
            DetailTopViewStyle12 view = new DetailTopViewStyle12(this);
            view.setPresenter(presenter);
            return view;
        }
        DetailTopViewStyle8 view = new DetailTopViewStyle8(this);
        view.setPresenter(presenter);
        return view;
    }

    public DetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Swaps the no-network view for the content, then fills each part. The header is bound through
     * the same type tests that createTopView used. The final cast to DetailTopViewStyle8 holds
     * only while those two methods stay in step.
     */
    public void showDetail(BookInfoResBeanInfo info) {
        BookDetailInfoResBean book = info.bookDetailInfoResBean;
        noNetView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        mCommonTitle.setTitle(book.bookName);
        if (topView instanceof DetailTopViewStyle7) {
            ((DetailTopViewStyle7) topView).bindData(book);
        } else if (topView instanceof DetailTopViewStyle12) {
            ((DetailTopViewStyle12) topView).bindData(book);
        } else {
            ((DetailTopViewStyle8) topView).setData(book);
        }
        // Only the first other book is shown. An empty list hides the whole recommend section.
        if (info.otherBookList.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            showRecommendBook(info.otherBookList.get(0));
        }
        commentView.setData(info.commentList, book.bookId, book.bookName, book.score, book.coverWap, info.commentNum);
        // The stored row may be null, which showBookState treats as not on the shelf and not
        // started.
        showBookState(presenter.getStoredBook());
    }

    public void showRecommendBook(BookInfoResBeanInfo.OtherBook otherBook) {
        recommendBookView.setData(otherBook, 0);
    }

    /**
     * The buttons say whether the book is on the shelf and whether the reader has opened it.
     */
    public void showBookState(BookInfo book) {
        // Only isAddBook 2 counts as on the shelf; any other value, or no row at all, offers the
        // add button. Once the book is on the shelf the button is disabled, so the same book
        // cannot be added again.
        boolean onShelf = book != null && book.isAddBook == 2;
        addShelfView.setText(onShelf ? R.string.str_book_on_shelf : R.string.str_add_shelf);
        addShelfView.setEnabled(!onShelf);
        // The button says continue only when there is a row and BookDao reports chapter text for
        // its id. A shelved book with no chapter text still says start.
        readView.setText(book != null && BookDao.hasChapterText(this, book.bookid) ? R.string.str_continue_read : R.string.str_start_read);
    }

    /**
     * Hides the content and the bottom buttons and keeps the title, so the retry view is all that
     * shows.
     */
    public void showNoNetView() {
        contentView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
    }

    /**
     * Back from the comment editor, the detail shows the comments as they are now.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Runs whenever the screen returns from another one in its task, such as the comment
        // editor. The whole detail reloads, not just the comments.
        presenter.loadDetail();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "BookDetailActivity";
    }
}
