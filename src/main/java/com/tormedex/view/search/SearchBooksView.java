/*
 * A search result row for one book. bindData fills the cover, name, score, author, comic tag and
 * introduction from a BookDetailInfoResBean, and it looks up the locally stored BookInfo for the
 * same book id. That lookup decides both the button text and the button's action, because bindData
 * and the click handler test the same isAddBook == 2 condition. Tapping the row opens the book
 * detail page. Both taps go through the presenter, which must be set with setSearchPresenter
 * before the first click.
 */
package com.tormedex.view.search;

import a3.BookDao;
import utils.FontUtils;
import utils.ImageLoader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import presenter.SearchBooksPresenter;

public class SearchBooksView extends RelativeLayout{
    public AdapterImageView coverImage;
    public TextView nameView;
    public TextView fractionView;
    public TextView authorView;
    public TextView chapterProfileView;
    public TextView comicView;

    public Button operateButton;
    public BookDetailInfoResBean bookDetail;
    public BookInfo bookInfo;
    public SearchBooksPresenter presenter;
    /**
     * Time of the last tap on operateButton, used to drop taps that come within 1000 ms of the
     * previous one.
     */
    public long lastClickTime;

    public SearchBooksView(Context context) {
        this(context, null);
    }

    public SearchBooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initState();
        initListeners();
    }

    public final void initState() {

    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_searchbooks, this);
        coverImage = view.findViewById(R.id.iv_book_icon);
        nameView = view.findViewById(R.id.tv_book_name);
        fractionView = view.findViewById(R.id.tv_book_fraction);
        authorView = view.findViewById(R.id.tv_book_author);
        chapterProfileView = view.findViewById(R.id.tv_book_chapter_profile);
        comicView = view.findViewById(R.id.tv_comic);
        operateButton = view.findViewById(R.id.bt_operate);

        FontUtils.applyFont(nameView);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the row does nothing until bindData has supplied a book.
                if (bookDetail != null) {
                    BookDetailActivity.launch(presenter.getContext(), bookDetail.bookId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        operateButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // lastClickTime is updated on every tap, whether the tap is accepted or not. A tap
                // therefore acts only when more than 1000 ms have passed since the previous tap of
                // any kind: with taps at 0, 600 and 1200 ms, only the first one acts.
                if (time - lastClickTime > 1000) {
                    // Uses the bookInfo cached at the last bind, so the action matches the button
                    // text shown at that time.
                    if(bookInfo != null && bookInfo.isAddBook == 2){
                        presenter.addBook(bookInfo);
                    } else{
                        presenter.addBookById(bookDetail.bookId, bookDetail.isComic());
                    }
                }
                lastClickTime = time;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSearchBooksPresenter(SearchBooksPresenter presenter){
        this.presenter = presenter;
    }

    public void bindData(BookDetailInfoResBean bookDetail,int position) {
        this.bookDetail = bookDetail;
        // The VIP mark is checked first and takes priority over the free mark. Books that are
        // neither get an empty mark.
        if (bookDetail.isVip()) {
            coverImage.setMark("VIP");
        } else {
            if (bookDetail.isFreeBookOrUser()) {
                coverImage.setMark("免费", "#52b972");
            } else {
                coverImage.setMark("");
            }
        }

        ImageLoader.getInstance().loadImage(getContext(), coverImage, bookDetail.coverWap);

        nameView.setText(bookDetail.bookName);

        fractionView.setText(bookDetail.getFraction() + "分");


        authorView.setText(bookDetail.author);

        if(bookDetail.isComic()){
            comicView.setVisibility(VISIBLE);
        } else{
            comicView.setVisibility(GONE);
        }

        // The database is queried on every bind, and the result is kept in bookInfo for the button
        // click.
        bookInfo = BookDao.findBookInfo(getContext(),bookDetail.bookId);
        if(bookInfo != null && bookInfo.isAddBook == 2){
            operateButton.setText("继续阅读");
        } else{
            operateButton.setText("加入书架");
        }

        // The introduction is parsed as HTML when it is non-empty, and is cleared otherwise.
        if (!TextUtils.isEmpty(bookDetail.introduction)) {
            chapterProfileView.setText(Html.fromHtml(bookDetail.introduction));
        } else {
            chapterProfileView.setText("");
        }
    }
}
