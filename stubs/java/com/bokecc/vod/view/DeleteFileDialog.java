package com.bokecc.vod.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bokecc.vod.inter.DeleteFile;

/**
 * Stand-in for the CC video demo module's delete dialog (the video SDK can't be had here): asks
 * before deleting and runs the callback on "删除".
 */
public class DeleteFileDialog extends AlertDialog {
    public DeleteFileDialog(Context context, DeleteFile deleteFile) {
        super(context);
        setMessage("确定删除该视频吗？");
        setButton(BUTTON_POSITIVE, "删除", (d, w) -> deleteFile.deleteFile());
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> dismiss());
    }
}
