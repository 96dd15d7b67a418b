/*
 * The reader screen (ReaderUtils.intoReader opens it with the chapter and position): loads the
 * chapter, from the book tables or else the server, into the reader view with the chapters beside
 * it, shows the server's chapter-end reply on the chapter's end page, acts on the text menu's
 * actions, opens the read-aloud voice choice from the menu of a chapter that reads aloud and the
 * batch order from the menu of a book with chapters to buy, opens the one-chapter order of a
 * chapter the account has to buy (shown once bought), and on leaving shows the recommended books
 * (QuitRetainView) once.
 */
package com.tormedex.activity.reader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchRecommendMoreActivity;
import com.tormedex.bean.AwardVo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.widget.DzReaderView;
import com.tormedex.view.retain.QuitRetainView;

import java.util.concurrent.Callable;

import a3.BookDao;
import b1.AppContextHolder;
import b1.BaseActivity;
import book.BookListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import n2.LotOrderPresenterImpl;
import n2.SingleOrderPresenterImpl;
import n8.ToastHelper;
import net.BookApi;

public class ReaderActivity extends BaseActivity implements BookListener {

    public FrameLayout rootLayout;
    public DzReaderView readerView;
    public CatelogInfo catelogInfo;
    public QuitReCommandBean quitRecommend;
    public QuitRetainView quitRetainView;
    public TextView voiceView;
    /**
     * Whether the chapter shown reads aloud, as its chapter end says.
     */
    public boolean readAloud;
    /**
     * The batch order's first chapter (from 1), as the chapter end says; 0: none to buy.
     */
    public int lotChapterIndex;
    public TextView lotView;
    /**
     * The chapter whose one-chapter order is open: shown on return where it was bought.
     */
    public String orderChapterId;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.layout_reader);
        readerView = new DzReaderView(this);
        rootLayout.addView(readerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        readerView.setReaderListener(this);
        voiceView = findViewById(R.id.textview_voice);
        voiceView.setOnClickListener(v -> {
            onMenuAreaClick();
            AudioPartActivity.launch(this, 1);
        });
        lotView = findViewById(R.id.textview_lot_order);
        lotView.setOnClickListener(v -> {
            onMenuAreaClick();
            LotOrderPresenterImpl.launch(this, catelogInfo.bookid, lotChapterIndex);
        });
    }

    @Override
    public void initData() {
        catelogInfo = (CatelogInfo) getIntent().getSerializableExtra("docInfo");
        long position = getIntent().getLongExtra("pos", 0);
        AppContextHolder.lastReadBookId = catelogInfo.bookid;
        request(() -> loadChapter(catelogInfo.bookid, catelogInfo.catelogid), file -> {
            readerView.loadDocument(file, position);
            onChapterChange(file);
        }, error -> chapterFailed(error, catelogInfo.catelogid));
        request(() -> BookApi.getInstance(this).getQuitRecommend(catelogInfo.bookid), bean -> quitRecommend = bean, error -> {
        });
    }

    @Override
    public String getTagName() {
        return "ReaderActivity";
    }

    /**
     * The chapter kept in the book tables, else the server's (then kept); "" is the first chapter.
     */
    public DzFile loadChapter(String bookId, String chapterId) throws Exception {
        DzFile chapter = TextUtils.isEmpty(chapterId) ? null : BookDao.findChapter(this, bookId, chapterId);
        if (chapter == null) {
            chapter = BookApi.getInstance(this).getChapter(bookId, chapterId);
            BookDao.saveChapter(this, chapter);
        }
        return chapter;
    }

    /**
     * A chapter the account has to buy opens its one-chapter order; other failures are the network's.
     */
    public void chapterFailed(Throwable error, String chapterId) {
        if (error instanceof BookApi.NotBought) {
            orderChapterId = chapterId;
            SingleOrderPresenterImpl.launch(this, catelogInfo.bookid, ((BookApi.NotBought) error).chapterIndex);
        } else {
            ToastHelper.showToast(R.string.string_nonetconnect);
        }
    }

    /**
     * Shows the chapter from its start.
     */
    public void showChapter(DzFile file) {
        readerView.loadDocument(file, 0);
        onChapterChange(file);
    }

    public <T> void request(Callable<T> call, Consumer<T> onResult, Consumer<Throwable> onError) {
        disposables.add(Observable.fromCallable(call).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onResult, onError));
    }

    /**
     * A chapter shown: the chapters beside it are loaded, so that pages turn across, and its end.
     */
    @Override
    public void onChapterChange(DzFile file) {
        if (file.previous == null && !TextUtils.isEmpty(file.preChapterId)) {
            request(() -> loadChapter(file.bookId, file.preChapterId), previous -> {
                file.previous = previous;
                previous.next = file;
            }, error -> {
            });
        }
        if (file.next == null && !TextUtils.isEmpty(file.nextChapterId)) {
            request(() -> loadChapter(file.bookId, file.nextChapterId), next -> {
                file.next = next;
                next.previous = file;
            }, error -> {
            });
        }
        request(() -> BookApi.getInstance(this).getChapterEnd(file.bookId, file.chapterId), info -> {
            if (info.isSuccess() && file == readerView.getDocument()) {
                readAloud = info.isTtsEnable();
                lotChapterIndex = info.lotChapterIndex;
                readerView.setChapterEndBlockView(chapterEndView(info));
            }
        }, error -> {
        });
    }

    /**
     * The chapter end's parts: its tip, the recommended books (each opens its detail), the reading
     * reward, and the video's message where the video is on.
     */
    public View chapterEndView(ChapterBusinessInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_chapter_end, rootLayout, false);
        ((TextView) view.findViewById(R.id.tv_prompt_tips)).setText(info.prompt_tips);
        LinearLayout books = view.findViewById(R.id.layout_books);
        for (int i = 0; info.mBookSimpleBeans != null && i < info.mBookSimpleBeans.size(); i++) {
            BookSimpleBean book = info.mBookSimpleBeans.get(i);
            TextView bookView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_chapter_end_book, books, false);
            bookView.setText(book.bookName);
            bookView.setOnClickListener(v -> BookDetailActivity.launch(this, book.bookId));
            books.addView(bookView);
        }
        TextView award = view.findViewById(R.id.tv_award);
        award.setVisibility(info.chapterAwardVo == null ? View.GONE : View.VISIBLE);
        if (info.chapterAwardVo != null) {
            StringBuilder text = new StringBuilder(info.chapterAwardVo.tip);
            for (AwardVo vo : info.chapterAwardVo.awardList) {
                text.append('\n').append(vo.name).append(' ').append(vo.amount);
            }
            award.setText(text);
        }
        TextView video = view.findViewById(R.id.tv_video);
        video.setVisibility(info.video != null && info.video.isEnabled() ? View.VISIBLE : View.GONE);
        video.setText(info.video == null ? "" : info.video.msg);
        return view;
    }

    @Override
    public void onBookStart() {
        ToastHelper.showToast(R.string.reader_first_page);
    }

    /**
     * Past the last page loaded: the next chapter where there is one (its order where it is to
     * buy); past the book's last page the server's follow-up recommendations, whose first module's
     * list opens with its tip; without them the last page is said.
     */
    @Override
    public void onBookEnd() {
        DzFile file = readerView.getDocument();
        if (file != null && file.next == null && !TextUtils.isEmpty(file.nextChapterId)) {
            request(() -> loadChapter(file.bookId, file.nextChapterId), this::showChapter, error -> chapterFailed(error, file.nextChapterId));
            return;
        }
        request(() -> BookApi.getInstance(this).getChaseRecommendInfo(catelogInfo.bookid), chase -> {
            if (!chase.isExsitData()) {
                ToastHelper.showToast(R.string.reader_last_page);
                return;
            }
            ToastHelper.showToast(chase.showTips);
            ChaseRecommendBeanInfo.ChaseRecommendBean module = chase.recommendBeans.get(0);
            SearchRecommendMoreActivity.lauch(this, module.moreName, module.url);
        }, error -> ToastHelper.showToast(R.string.reader_last_page));
    }

    /**
     * Copy puts the text on the clipboard; a line or a note is kept in the chapter and drawn under
     * the text; clear takes the line away.
     */
    @Override
    public void onPopClick(DzFile doc, String text, String chapterId, long start, long end, int action) {
        if (action == 3) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastHelper.showToast(R.string.reader_copied);
        } else if (action == 1 || action == 4) {
            readerView.setSelection(new DzSelection(text, doc.chapterId, start, end));
            ToastHelper.showToast(action == 1 ? R.string.reader_lined : R.string.reader_noted);
        } else if (action == 5) {
            doc.selections.removeIf(line -> line.startPosition == start && line.endPosition == end);
        }
    }

    @Override
    public boolean getShareSupport() {
        return false;
    }

    @Override
    public void onImageAreaClick(String text, RectF area) {
        // the chapters' text holds no images
    }

    /**
     * The menu: the read-aloud voice choice, where the chapter reads aloud, and the batch order,
     * where the book has chapters to buy; a tap again hides it.
     */
    @Override
    public void onMenuAreaClick() {
        boolean show = voiceView.getVisibility() != View.VISIBLE && lotView.getVisibility() != View.VISIBLE;
        voiceView.setVisibility(show && readAloud ? View.VISIBLE : View.GONE);
        lotView.setVisibility(show && lotChapterIndex > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The first back shows the recommended books where the server has some; the next one leaves.
     */
    @Override
    public void onBackPressed() {
        if (quitRetainView == null && quitRecommend != null && !quitRecommend.books.isEmpty()) {
            quitRetainView = new QuitRetainView(this);
            rootLayout.addView(quitRetainView);
            quitRetainView.setRecommendData(quitRecommend.books, quitRecommend.receiveCount);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Back from a one-chapter order: the chapter shows where it was bought; else the reader stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (orderChapterId != null) {
            String chapterId = orderChapterId;
            orderChapterId = null;
            request(() -> loadChapter(catelogInfo.bookid, chapterId), this::showChapter, error -> {
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        readerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        readerView.releaseResources();
        disposables.clear();
    }
}
