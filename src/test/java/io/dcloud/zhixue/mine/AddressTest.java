/*
 * Takes an address of user 1 through adding, changing and deleting, each done in an
 * EditAddressActivity started from MyAddressActivity. edit builds the editor from the intent the
 * list started last. back waits for the editor to finish, checks its toast, then pauses and
 * resumes the list. The children of address_list are counted after each step, starting from the
 * one address user 1 already has.
 */
package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.zxmy.EditAddressActivity;
import io.dcloud.zhixue.activity.zxmy.MyAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ServerTest {
    /**
     * Must run right after the click that starts the editor, because it takes that intent out of
     * the queue.
     */
    private EditAddressActivity edit(MyAddressActivity list) {
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditAddressActivity.class, open).setup().get();
    }

    private void back(ActivityController<MyAddressActivity> list, EditAddressActivity edit, String toast) {
        waitFor(edit::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The child-count waits that follow rely on the list loading again once it is resumed.
        list.pause().resume();
    }

    @Test
    public void addsChangesAndDeletesAnAddress() {
        loginAs(1);
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        LinearLayout rows = controller.get().findViewById(R.id.address_list);
        // User 1 starts with a single address.
        waitFor(() -> rows.getChildCount() == 1);

        controller.get().findViewById(R.id.address_add).performClick();
        EditAddressActivity add = edit(controller.get());
        ((EditText) add.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13911112222");
        ((EditText) add.findViewById(R.id.edit_address)).setText("上海市浦东新区世纪大道2号");
        add.findViewById(R.id.edit_save).performClick();
        back(controller, add, "添加成功");
        // The new address becomes a second child.
        waitFor(() -> rows.getChildCount() == 2);

        // The child at index 1 is the address added above.
        rows.getChildAt(1).performClick();
        EditAddressActivity change = edit(controller.get());
        assertEquals("李四", ((EditText) change.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) change.findViewById(R.id.edit_phone)).setText("13933334444");
        change.findViewById(R.id.edit_save).performClick();
        back(controller, change, "修改成功");
        // Each child is a TextView whose text includes the phone, so the changed number shows the
        // edit was saved.
        waitFor(() -> ((TextView) rows.getChildAt(1)).getText().toString().contains("13933334444"));

        // Deleting goes through the same editor, opened from the changed row.
        rows.getChildAt(1).performClick();
        EditAddressActivity delete = edit(controller.get());
        delete.findViewById(R.id.edit_delete).performClick();
        back(controller, delete, "删除成功");
        waitFor(() -> rows.getChildCount() == 1);
    }
}
