/*
 * Lets the student pick a project, type a question and attach pictures, then sends it to the
 * teachers through ZXAskQuestionPresenter. initData starts the presenter and asks for the red-dot
 * state. All replies (the ProjectBean list, red status, upload and submit results) arrive in
 * onScuess and are told apart by bean type. Each picked picture is copied to the cache directory
 * and uploaded at once, and its returned path is kept in imgs until the question is submitted.
 */
package io.dcloud.zhixue.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.OnlineAnswerActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.RedStatusBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.bean.zxmy.ProjectBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAskQuestionPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Asking the teachers: a project, the question's text and pictures (each uploaded when picked). */
public class ZXAskQuesFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Request code for the picture picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK = 1;
    @BindView(R.id.project)
    Spinner project;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.img_lin)
    LinearLayout imgLin;
    private ZXAskQuestionPresenter presenter;
    private List<ProjectBean.DataBean> projects = new ArrayList<>();
    /**
     * Server paths of the uploaded pictures, in upload order; they are joined with commas on
     * submit and cleared after a successful one.
     */
    private final List<String> imgs = new ArrayList<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ask_ques;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
        // The presenter must exist before any click, because onViewClicked and onActivityResult
        // both use it.
        presenter = new ZXAskQuestionPresenter(this);
        presenter.start();
        presenter.getRed(header());
    }

    private HashMap<String, Object> header() {
        HashMap<String, Object> header = new HashMap<>();
        // Each request sends the stored token as Authorization, and the token is read anew on
        // every call.
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return header;
    }

    @OnClick({R.id.add_img, R.id.submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.add_img) {
            // The add-picture button only opens the system picker; the upload starts when the
            // result comes back.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
            return;
        }
        // A question that is empty or only blanks is refused before anything is sent.
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            ToastUtil.showText(getContext(), "请输入您的问题");
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        // getSelectedItemPosition is -1 while the spinner has no items, and then p_id is left out.
        // Otherwise the same index picks the project, since the spinner's names were built from
        // projects in the same order.
        if (project.getSelectedItemPosition() >= 0) {
            body.put("p_id", projects.get(project.getSelectedItemPosition()).getId());
        }
        body.put("content", content.getText().toString().trim());
        // An empty imgs gives an empty string; two paths a and b give "a,b".
        body.put("imgs", TextUtils.join(",", imgs));
        presenter.submitquesList(header(), body);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picked content is copied into a uniquely named cache file because the multipart body
        // below is built from a File, not from a content Uri.
        File file = new File(getContext().getCacheDir(), "ques_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks and stops once read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or copying shows a toast and skips the upload.
            ToastUtil.showText(getContext(), "图片读取失败");
            return;
        }
        // Sends the file as the form field "file"; the result comes back as an UploadFileBean in
        // onScuess.
        presenter.UploadFile(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file)));
    }

    @Override
    public void onScuess(Object o) {
        // A null bound view means the view is gone, so a late reply is dropped.
        if (content == null) {
            return;
        }
        if (o instanceof ProjectBean) {
            // Replacing projects keeps the spinner positions in step with the list indexes used on
            // submit.
            projects = ((ProjectBean) o).getData();
            List<String> names = new ArrayList<>();
            for (ProjectBean.DataBean p : projects) {
                names.add(p.getName());
            }
            project.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        } else if (o instanceof RedStatusBean && !isHidden()) {
            ((OnlineAnswerActivity) getActivity()).setRed(((RedStatusBean) o).getData().getNews());
        } else if (o instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) o;
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // The path is stored before the preview is added, so every preview has its path in
            // imgs.
            imgs.add(bean.getData());
            ImageView img = new ImageView(getContext());
            // Inserting at childCount - 1 puts each 160×160 px preview before the last child of
            // img_lin, so that child stays at the end.
            imgLin.addView(img, imgLin.getChildCount() - 1, new LinearLayout.LayoutParams(160, 160));
            Glide.with(this).load("http://" + bean.getData()).into(img);
        } else if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            ToastUtil.showText(getContext(), bean.getMsg());
            if (bean.getErr() == 0) {
                content.setText("");
                imgs.clear();
                // Removes every preview and keeps the last child, matching where addView inserted
                // them.
                imgLin.removeViews(0, imgLin.getChildCount() - 1);
            }
        }
    }

    @Override
    public void onFaile(String error) {
        // Failures only show the message; no state is changed.
        ToastUtil.showText(getContext(), error);
    }
}
