/*
 * Opens a book's comment screens: the full list and the editor. type names where the user came from
 * (1: the book's detail).
 */
package n2;

import android.content.Context;
import android.content.Intent;

import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;

import l8.ActivityNavigator;

/**
 * Both methods build an intent for one of the two comment screens, carrying the book's id and name
 * under "tag_book_id" and "tag_book_name" and the entry point under "type". They start that screen
 * from the given context and then call ActivityNavigator.showActivity on the same context. Only
 * the target screen differs between them, so the extra keys must stay in step with what both
 * screens read.
 */
public class BookNavigator {

    public static void launchCommentList(Context context, String bookId, String bookName, int type) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("type", type);
        context.startActivity(intent);
        // Called only after startActivity, on the context that started the screen; openComment
        // keeps the same order.
        ActivityNavigator.showActivity(context);
    }

    public static void openComment(Context context, String bookId, String bookName, int type) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("type", type);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }
}
