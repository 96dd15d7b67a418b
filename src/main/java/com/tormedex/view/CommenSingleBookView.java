/*
 * One book across the row: cover, title, author and intro of a template's first item. A tap opens
 * the book.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.TempletPresenter2;
import utils.ImageLoader;

public class CommenSingleBookView extends LinearLayout {

    /**
     * Opens the tapped book and logs the click.
     */
    public TempletPresenter2 presenter;
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView introView;
    /**
     * templet, book and position are kept from the last bindData so the click listener can use
     * them.
     */
    public TempletInfo templet;
    public SubTempletInfo book;
    public int position;

    public CommenSingleBookView(TempletPresenter2 presenter, Context context) {
        super(context);
        this.presenter = presenter;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_commen_single_book, this, true);
        coverView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_name);
        authorView = findViewById(R.id.textview_author);
        introView = findViewById(R.id.textview_intro);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any bind, or after a bind of a template without items, book is null and a
                // tap does nothing.
                if (book != null) {
                    CommenSingleBookView.this.presenter.openSubTemplet(book);
                    // The book is always the template's first item, so its index in the log is 0.
                    CommenSingleBookView.this.presenter.logItemClick(templet, position, book, 0, "");
                }
            }
        });
    }

    public void bindData(TempletInfo templet, boolean showCover, int position) {
        this.templet = templet;
        this.position = position;
        // The first item becomes the book only when isContainItems says the template has items.
        book = templet.isContainItems() ? templet.items.get(0) : null;
        if (book == null) {
            // Returning here leaves the text and cover of any earlier bind on the views.
            return;
        }
        titleView.setText(book.title);
        authorView.setText(book.author);
        introView.setText(book.desc);
        coverView.setVisibility(showCover ? VISIBLE : GONE);
        // The first image URL is used; a null or empty list passes null to the loader.
        String url = book.img_url != null && !book.img_url.isEmpty() ? book.img_url.get(0) : null;
        ImageLoader.getInstance().loadImage(getContext(), coverView, url, 0);
    }
}
