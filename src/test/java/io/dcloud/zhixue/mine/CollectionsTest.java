package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCollectCourseListActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoCollActivity;
import io.dcloud.zhixue.activity.zxmy.ZXCollActivity;
import io.dcloud.zhixue.fragment.zxmy.ZXCollClassFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXTopicCollFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collects a question and a video for user 1 by calling the server's collect paths over HTTP. It
 * then checks the two pages of ZXCollActivity: questions grouped by subject and videos grouped by
 * course, each opening its own list. The video list opens the player, and its cancel button
 * removes the row from the adapter at once and, as polling shows, from the server's video store.
 * collect sends a request with the login token, and click simulates a ListView item tap.
 */
public class CollectionsTest extends ServerTest {

    /** Collects as the bank and the player do, through the stand-in server's own paths. */
    private void collect(String token, String path) throws Exception {
        // execute throws on a connection failure, which fails the test. The response is closed
        // without being read.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).header("Authorization", token).build())
                .execute().close();
    }

    private static void click(ListView list, int position) {
        // getView with no recycled view builds the row itself, and the position is also passed as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void collectedQuestionsAndVideosAreListedAndUncollected() throws Exception {
        String token = loginAs(1);
        collect(token, "/topic/c_add?tq_id=1001");
        // The query carries the video's id, name, url, course id and course name, with the name
        // percent-encoded. The url and s_id come back later as the player's videoId and the list's
        // s_id.
        collect(token, "/person/co_add?id=2101&name=%E7%AC%AC1%E8%AE%B2%20%E8%B5%84%E9%87%91%E6%97%B6%E9%97%B4%E4%BB%B7%E5%80%BC&url=vod-2101&s_id=21&s_name=%E7%B2%BE%E8%AE%B2%E7%8F%AD&typ=1");

        ZXCollActivity activity = Robolectric.buildActivity(ZXCollActivity.class).setup().get();
        // Waits for an adapter with exactly one group, because the adapter may still be null
        // before the page loads.
        ListView topics = Views.inPage(activity, ZXTopicCollFragment.class, R.id.list_view);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        assertEquals("建设工程经济（1题）", topics.getAdapter().getItem(0));
        click(topics, 0);
        Intent questions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZXDoCollActivity.class.getName(), questions.getComponent().getClassName());
        // sid arrives as a string extra here, while the video list below reads s_id as an int.
        assertEquals("11", questions.getStringExtra("sid"));

        activity.findViewById(R.id.class_tab).performClick();
        ListView classes = Views.inPage(activity, ZXCollClassFragment.class, R.id.list_view);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 1);
        assertEquals("录播 · 精讲班（1个视频）", classes.getAdapter().getItem(0));
        click(classes, 0);
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(21, videos.getIntExtra("s_id", 0));

        // Built from the recorded intent, so the list gets the s_id asserted above.
        ZXCollectCourseListActivity list = Robolectric.buildActivity(ZXCollectCourseListActivity.class, videos).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = Views.row(rv, 0);
        assertEquals("第1讲 资金时间价值", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vod-2101", play.getStringExtra("videoId"));
        row.findViewById(R.id.cancel).performClick();
        // The adapter drops the row within the click, while the server's store is polled
        // separately below.
        assertEquals(0, rv.getAdapter().getItemCount());
        // The collections object keeps one array per user id, and user 1's array must end up
        // empty.
        waitFor(() -> server.store.area("video").getAsJsonObject("collections").getAsJsonArray("1").isEmpty());
    }
}
