package io.dcloud.zhixue.view;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/** Says which job needs the missing permissions and asks the system for them on "去授权". */
public class AuthorityDialog extends AlertDialog {
    public static final int REQUEST_CODE = 2048;

    public AuthorityDialog(String title, Activity activity, String... permissions) {
        super(activity);
        setTitle(title);
        setMessage("“" + title + "”需要您授予相应权限，请前往授权");
        setButton(DialogInterface.BUTTON_POSITIVE, "去授权",
                (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE));
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
