/*
 * Puts an ExpCommentView into a bare activity and feeds it an ExpCommentEntry. It forces a 1080 by
 * 2000 pixel measure and layout so the list creates its rows. It then checks the comment and
 * online counts, the first row's title, the like callback and count, and the new-comment banner
 * after a second update whose total is larger.
 */
package com.didi.sdk.keyreport.userexp.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The road event's comment list: counts shown, newer comments announced, likes counted. */
@RunWith(RobolectricTestRunner.class)
public class ExpCommentViewTest {

    @Test
    public void showsTheCommentsAnnouncesNewOnesAndCountsALike() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpCommentView view = new ExpCommentView(activity);
        activity.setContentView(view);
        StringBuilder liked = new StringBuilder();
        // The listener writes both of its arguments into one string, so a single equality check
        // below proves it fired exactly once and with which values.
        view.setOnItemGreatClickListener((hasLike, commentId) -> liked.append(hasLike).append(' ').append(commentId));

        ArrayList<ExpCommentItemEntry> items = new ArrayList<>();
        // The comment whose id 11 and like count 4 reappear below: the like callback reports 11,
        // and the shown count reads 5 after one like.
        items.add(new ExpCommentItemEntry(11, 3, 0, null, "右侧车道封闭", "2分钟前", 4, false));
        // The total of 10 is shown as the comment count and the final 25 as the online count.
        view.updateCommentList(new ExpCommentEntry(items, 10, 1, 0, null, 25));
        // Without an explicit measure and layout, the RecyclerView lays out no children and
        // getChildAt(0) would return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10条评论", ((TextView) view.findViewById(R.id.exp_comment_number)).getText().toString());
        assertEquals("25人在线", ((TextView) view.findViewById(R.id.exp_comment_online_number)).getText().toString());

        View row = ((RecyclerView) view.findViewById(R.id.exp_comment_lv)).getChildAt(0);
        assertEquals("右侧车道封闭", ((TextView) row.findViewById(R.id.exp_comment_item_title)).getText().toString());
        row.findViewById(R.id.exp_comment_item_great_iv).performClick();
        // The callback receives false together with comment id 11, and the row's count rises from
        // 4 to 5 on the same click.
        assertEquals("false 11", liked.toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.exp_comment_item_great)).getText().toString());

        // Same items but a total of 13 instead of 10; the difference, 13 - 10 = 3, is what the
        // banner announces.
        view.updateCommentList(new ExpCommentEntry(items, 13, 1, 0, null, 25));
        TextView banner = view.findViewById(R.id.report_exp_container_comment_tv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("有3条新评论，点击查看", banner.getText().toString());
    }
}
