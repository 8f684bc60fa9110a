/*
 * Sends feedback with a picture as user 1, then opens the feedback list. The picture is supplied
 * through PersonalInfoTest.pickImage after the feed_pic click. The sent text is then checked in
 * the rows of ZXFeedListActivity and in the server's feedback store.
 */
package io.dcloud.zhixue.mine;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.zxmy.ZXFeedActivity;
import io.dcloud.zhixue.activity.zxmy.ZXFeedListActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends ServerTest {
    @Test
    public void sendsFeedbackWithAPictureAndSeesItListed() {
        loginAs(1);
        ZXFeedActivity feed = Robolectric.buildActivity(ZXFeedActivity.class).setup().get();
        TextView pic = feed.findViewById(R.id.feed_pic);
        pic.performClick();
        // pickImage answers the picker that the click above started, so it has to follow that
        // click.
        PersonalInfoTest.pickImage(feed);
        waitFor(() -> "已添加截图".contentEquals(pic.getText()));

        EditText content = feed.findViewById(R.id.feed_content);
        content.setText("视频有时卡顿");
        feed.findViewById(R.id.feed_submit).performClick();
        // The content box being cleared is taken as the sign that the submit went through.
        waitFor(() -> content.length() == 0);

        feed.findViewById(R.id.feed_list).performClick();
        ZXFeedListActivity list = Robolectric.buildActivity(ZXFeedListActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        LinearLayout rows = list.findViewById(R.id.feed_list_box);
        // Two rows are expected, with the new feedback at index 0.
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith("视频有时卡顿"));
        // The stored img ends with the uploaded file's path, which shows the picture was uploaded
        // and tied to this feedback.
        assertTrue(server.store.area("mine").getAsJsonObject("feedback").getAsJsonArray("1").get(0)
                .getAsJsonObject().get("img").getAsString().endsWith("/upload/files/1_1.jpg"));
    }
}
