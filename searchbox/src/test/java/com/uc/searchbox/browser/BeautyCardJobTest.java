package com.uc.searchbox.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.adapters.PicCardAdapter;
import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.nba.BeautyCard;
import com.uc.searchbox.views.PicCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A picture of the feed's picture card opens the viewer on its album, and past the last album the
 * viewer asks the cards host for more and goes on with them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardJobTest {

    /** The albums are paged from the first, as in a new process; an earlier home screen paged on. */
    @Before
    public void setUp() {
        BeautyCard.setCategory("0");
    }

    @After
    public void tearDown() {
        CardManager.getInstance().onDestroy();
    }

    @Test
    public void pictureOpensItsAlbumAndMoreComePastTheEnd() throws Exception {
        MainActivity home = CardFeedJobTest.openHome();
        PicCardView pictures = (PicCardView) CardFeedJobTest.scrollTo(home, "meinv").findViewById(R.id.beauty_card);
        // The card stacks its cards at once; the tap opens an album once the articles have come.
        CardFeedJobTest.await(() -> ((PicCardAdapter) pictures.getAdapter()).getDataCount() > 0);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();

        BeautyCardActivity viewer = Robolectric.buildActivity(BeautyCardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.beauty_activity_pic_title_tv);
        assertEquals("西湖晨景", title.getText().toString());
        shadowOf(viewer.getMainLooper()).idle();
        assertEquals(Arrays.asList("西湖晨景", "1", "/3"), WebBrowserJobTest.labels(viewer.findViewById(R.id.pic_content)));
        assertEquals(Arrays.asList("返回", "保存图片", "分享"), WebBrowserJobTest.labels(viewer.findViewById(R.id.beauty_activity_bottom_layout)));

        int count = viewer.adapter.getPictureCount();
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(count);
        CardFeedJobTest.await(() -> viewer.adapter.getPictureCount() > count && "花市".equals(title.getText().toString()));
    }
}
