/*
 * Shows an answered question's follow-ups as text rows, each followed by the teacher's reply when
 * there is one, and sends a new follow-up through ZXAskQuestionPresenter. setData must come before
 * any send, because send posts qId and onScuess appends to the same list. On a reply with err 0,
 * the asked text is added locally and the rows are rebuilt, so the new follow-up shows without a
 * reload.
 */
package io.dcloud.zhixue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.QuestListBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAskQuestionPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/** The follow-ups ("floors") under an answered question, and asking a new one (/blem/qagain). */
public class FloorView extends LinearLayout implements Contract.BaseView {
    private final LinearLayout floors;
    private final EditText input;
    private int qId;
    private List<QuestListBean.AgainBean> again;
    private String asked;

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_floor, this);
        floors = findViewById(R.id.floor_lin);
        input = findViewById(R.id.floor_input);
        findViewById(R.id.floor_send).setOnClickListener(v -> send());
    }

    public void setData(int qId, List<QuestListBean.AgainBean> again) {
        this.qId = qId;
        this.again = again;
        // Clears the old rows first, so repeated calls, including the one after a successful send,
        // do not duplicate them.
        floors.removeAllViews();
        for (QuestListBean.AgainBean a : again) {
            addFloor("追问：" + a.getContent());
            if (a.getAnswer() != null) {
                addFloor("老师回复：" + a.getAnswer());
            }
        }
    }

    private void addFloor(String text) {
        TextView floor = new TextView(getContext());
        floor.setText(text);
        floors.addView(floor);
    }

    private void send() {
        // Kept in a field because onScuess, which runs later, adds this text to the list.
        asked = input.getText().toString().trim();
        if (TextUtils.isEmpty(asked)) {
            return;
        }
        HashMap<String, Object> header = new HashMap<>();
        // The token saved at login goes out as the Authorization header.
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("q_id", qId);
        body.put("content", asked);
        new ZXAskQuestionPresenter(this).quest_again(header, body);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            // The server's message is shown whatever err is.
            ToastUtil.showText(getContext(), bean.getMsg());
            if (bean.getErr() == 0) {
                again.add(new QuestListBean.AgainBean(asked));
                input.setText("");
                setData(qId, again);
            }
        }
    }

    @Override
    public void onFaile(String error) {
        ToastUtil.showText(getContext(), error);
    }
}
