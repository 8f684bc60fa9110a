/*
 * Drives the question-bank tab: it checks the stored is_stu flag and either shows a students-only
 * notice or loads the current project, chapter list, practice statistics and a resume card through
 * ZXBankQuestionPresenter. It also hosts an app-update dialog and a tutor-evaluation dialog.
 * Requests start in refreshData and its follow-ups, and each successful answer comes back through
 * onScuess, which branches on the bean's runtime type; failures arrive in onFaile. The project
 * response must come first, because it stores the selected subject id under new_sid in
 * SharedPreferences, which getData, getStatic and getCountinue read. The tokenHead field is shared
 * by these calls, and getStatic reuses whatever header an earlier call left there.
 */
package io.dcloud.zhixue.fragment.zxbank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoCollActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoExActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoRecodeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXWrongActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.adapter.zxtopic.EvaluateTypeAdapter;
import io.dcloud.zhixue.adapter.zxtopic.TopicItemAdapter;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.FrameBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.StatisticsBean;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.bean.zxcourse.ZXTeacherBean;
import io.dcloud.zhixue.bean.zxtopic.CountinueBean;
import io.dcloud.zhixue.bean.zxtopic.ZXProjectBean;
import io.dcloud.zhixue.bean.zxtopic.ZXTopicBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankQuestionPresenter;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.GsonUtil;
import io.dcloud.zhixue.util.NetUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.view.BubbleProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 刷题页面
 */
public class TopicFragment extends BaseFragment implements Contract.BaseView {


    /**
     * Created in initData and replaced by a new instance on every getFirst call; the other request
     * methods use whichever instance is current at that moment.
     */
    private ZXBankQuestionPresenter bankQuestionPresenter;
    /**
     * Backing list given to topicItemAdapter in initView; onScuess clears and refills it in place,
     * and item clicks index into it, so it has to stay the same list object the adapter shows.
     */
    private List<ZXTopicBean.DataBean.TpListBean> tagbean;
    @BindView(R.id.time)
    TextView time;//时间
    @BindView(R.id.refuel)
    TextView refuel;//距离考试还有。。加油
    @BindView(R.id.no_question_img)
    ImageView noQuestionImg;
    @BindView(R.id.zhen)
    TextView zhen;
    @BindView(R.id.no_question)
    TextView noQuestion;//无题
    @BindView(R.id.lin_ti)
    LinearLayout linTi;//无题的线性布局
    @BindView(R.id.data_tab_text)
    TextView dataTabText;
    @BindView(R.id.text_one)
    TextView textOne;//哪里有问题
    @BindView(R.id.text_two)
    TextView textTwo;//点击重试一下吧
    @BindView(R.id.img_net)
    ImageView imgNet;//网络图片
    @BindView(R.id.re_topic)
    RelativeLayout reTopic;//整个布局
    @BindView(R.id.net_lin)
    LinearLayout netLin;//网络异常的线性布局
    @BindView(R.id.distance_text)
    TextView distanceText;//距离考试还有

    @BindView(R.id.tv_data_integrity)
    TextView tv_data_integrity;// 数据完整度
    @BindView(R.id.retry)
    TextView retry;//重试
    @BindView(R.id.progressView_circle)
    BubbleProgressView progressViewCircle; // 圆形进度条
    @BindView(R.id.text_do)
    TextView textDo;//已刷
    @BindView(R.id.text_all)
    TextView textAll;//总共
    @BindView(R.id.text_err)
    TextView textErr;//错题
    @BindView(R.id.data_question_lin)
    LinearLayout dataQuestionLin;
    @BindView(R.id.re_listview)
    RelativeLayout reListview;

    @BindView(R.id.scrll)
    NestedScrollView scrll; //listview的父布局//
    @BindView(R.id.data_question_bank)
    RecyclerView dataQuestionBank;

    @BindView(R.id.data_card_rental)
    LinearLayout dataCardRental;//左边卡片

    @BindView(R.id.data_card_line)
    LinearLayout dataCardLine;//右边卡片

    @BindView(R.id.data_card_errors)
    LinearLayout dataCardErrors;//错题卡片

    @BindView(R.id.data_card_philosophy)
    LinearLayout dataCardPhilosophy;//转折卡片

    @BindView(R.id.data_card)
    LinearLayout dataCard;
    @BindView(R.id.data_card_rl)
    TextView dataCardRl;

    @BindView(R.id.rl_collection)
    LinearLayout rlCollection;//我的收藏下面的布局
    @BindView(R.id.rl_record)
    LinearLayout rlRecord;//做题记录下面的布局
    @BindView(R.id.rl_wrong)
    LinearLayout rlWrong;//下面的错题
    @BindView(R.id.rl_favorite)
    LinearLayout rlFavorite;//收藏
    @BindView(R.id.rl_recode)
    LinearLayout rlRecode;
    /**
     * Raw JSON of the last unfinished exercise from the continue response; empty hides the resume
     * card, and a click on the card parses tq_id, is_do and name out of it.
     */
    private String content;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    private View footinflat;
    private RelativeLayout foot_lin;
    /**
     * Kind of resume record from the continue response: 0 reopens ZXDoExActivity with the raw
     * content, 1 opens ChapterPracticeActivity, and any other value makes the resume click do
     * nothing.
     */
    private int types;


    /**
     * Authorization header rebuilt by getFirst, getData, getCountinue and the teacher branch of
     * onScuess; getStatic sends it without rebuilding, so it relies on one of those having run
     * first.
     */
    private Map<String, Object> tokenHead;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Projects from the last project response; startIntent searches it for the stored new_pid, and
     * while it is null that click does nothing.
     */
    private List<ZXProjectBean.DataBean.TprojListBean> tproj_list;
    private TopicItemAdapter topicItemAdapter;

    /**
     * Page number for the chapter list; the retry button and each project response reset it to 1
     * before requesting.
     */
    int page = 1;
    /**
     * teac_id holds the tutor uid from the first teacher entry; comm_type stays 1 and is sent
     * unchanged with each evaluation.
     */
    private int teac_id, comm_type = 1;
    private String teac_u_name, teac_name;
    private String evaluateType;
    private EvaluateTypeAdapter evaluateTypeAdapter;
    /**
     * Rating from the evaluation dialog: 0 means nothing picked yet and blocks submit, a picked
     * item maps to 5 down to 1, and the later button forces 3.
     */
    private int score_type = 0;
    /**
     * Free text from the evaluation box, copied in when either dialog button is pressed and sent
     * by getComment.
     */
    private String comment = "";
    private ProgressDialog progressDialog;
    /**
     * 0 before any evaluation, 1 after the later button, 2 after a real submit; the toast for the
     * comment reply is suppressed only when it is 1.
     */
    private int isLater = 0;
    boolean isloading = true;

    private String mParam1;
    private String mParam2;

    public TopicFragment() {
    }

    /**
     * Stores the two strings in the arguments bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static TopicFragment newInstance(String param1, String param2) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the two arguments into mParam1 and mParam2 when they were supplied through
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the non-cancelable update prompt. needUpdate equal to 1 shows only the single update
     * button, so the user cannot close the dialog without downloading; any other value shows
     * update and cancel. Both update buttons make the bar visible and start the same download,
     * passing the dialog so it can be closed once the file is written.
     */
    private void getUpdateApp(String highVersionsUrl, String updateContent, int needUpdate, String highVer) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.update_app, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(inflate);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        TextView cancelUpdate = inflate.findViewById(R.id.cancel_update);
        TextView updateCenter = inflate.findViewById(R.id.update_center);
        TextView update = inflate.findViewById(R.id.update);
        TextView version_number = inflate.findViewById(R.id.version_number);
        TextView login_txt = inflate.findViewById(R.id.login_txt);
        //进度条
        ProgressBar progress = inflate.findViewById(R.id.progress);
        if (needUpdate == 1) {
            updateCenter.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
            cancelUpdate.setVisibility(View.GONE);
        } else {
            updateCenter.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);
            cancelUpdate.setVisibility(View.VISIBLE);
        }
        login_txt.setText(updateContent);
        version_number.setText("V" + highVer);
        //强制更新
        updateCenter.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            downLoad(highVersionsUrl, progress, dialog);
        });
        //不是强制更新
        update.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            downLoad(highVersionsUrl, progress, dialog);
        });
        // Clearing the stored update flag makes the next initData ask the presenter for update
        // info again instead of reusing the saved answer.
        cancelUpdate.setOnClickListener(v -> {
            SharedPreferencesUtil.getInstance(getContext()).putSP("update", "");
            dialog.dismiss();

        });
        dialog.show();
        // The transparent window background leaves only the inflated layout visible as the
        // dialog's frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);


    }

    /**
     * Streams the APK with OkHttp on its background thread into the app's external files
     * directory, setting the bar after each 1 KB chunk, then on the UI thread closes the dialog
     * and launches the installer. A failed request is only logged, so the dialog stays open with
     * the bar showing.
     */
    private void downLoad(String highVersionsUrl, ProgressBar progress, AlertDialog dialog) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().
                url(highVersionsUrl).
                get().
                build();
        client.newCall(request).enqueue(new Callback() {
            private long total;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                InputStream stream = body.byteStream();
                byte[] bytes = new byte[1024];
                int len;
                // The file name is the last path segment of the URL: a URL ending in /pkg/app.apk
                // is saved as app.apk in the files directory.
                String[] split = highVersionsUrl.split("/");
                if (split != null) {
                    String name = split[split.length - 1];
                    // When external storage is not mounted nothing is written or installed and the
                    // response is simply dropped.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = getActivity().getExternalFilesDir("");
                        File file1 = new File(file, name);
                        // Server-reported body length, used as the denominator for the percentage
                        // below.
                        total = body.contentLength();
                        FileOutputStream fileOutputStream = new FileOutputStream(file1);
                        long sum = 0;
                        while ((len = stream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, len);
                            sum += len;
                            // Percent of bytes received so far: with total 2,000,000 and sum
                            // 500,000, 0.25 × 100 gives 25.
                            int progresss = (int) ((sum * 1.0f / total) * 100);
                            if (progress != null) {
                                progress.setProgress(progresss);
                            }
                            Log.e("tag", "onResponse: " + progresss);
                        }
                        fileOutputStream.close();
                        stream.close();
                        // Dismissing the dialog and starting the installer touch views and start
                        // an activity, so they are posted to the UI thread.
                        getActivity().runOnUiThread(() -> {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                            String filestring = file1.getAbsolutePath();
                            // Builds the install intent for the saved path; IntentUtil returns
                            // null when the file does not exist.
                            Intent intent = IntentUtil.getInstallAppIntent(getActivity(), filestring);
                            getActivity().startActivity(intent);
                        });
                    }
                }
            }
        });


    }

    /**
     * Opens the URL through a chooser of apps that handle ACTION_VIEW; when none resolves it shows
     * a toast asking for a browser rather than calling startActivity, which would otherwise throw
     * ActivityNotFoundException.
     */
    public static void openBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(activity.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs once when the view is set up: fetches the support phone number, decides whether to show
     * the update prompt, makes the system bars transparent, and swaps the page for the
     * students-only notice when is_stu is empty or 2. Loading the bank itself is left to onStart.
     */
    @Override
    protected void initData() {
        bankQuestionPresenter = new ZXBankQuestionPresenter(this);
        //获取手机号
        bankQuestionPresenter.getPhone();
        //更新版本
        String update = SharedPreferencesUtil.getInstance(getContext()).getSP("update");
        String highVersionsUrl = SharedPreferencesUtil.getInstance(getContext()).getSP("highVersionsUrl");
        String updateANDROID = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.UPDATEANDROID);
        // A stored update value means update info was fetched earlier: the prompt appears only
        // when that value parses below zero and the cached info has needUpdate 1, with mustUpdate
        // passed on to decide whether it is forced. For example update "-1" with needUpdate 1
        // shows the dialog, while update "0" shows nothing. With no stored value the presenter is
        // asked instead.
        if (!TextUtils.isEmpty(update)) {
            if (!TextUtils.isEmpty(updateANDROID)) {
                UpdateBean.InfoBean infoBean = GsonUtil.toObj(updateANDROID, UpdateBean.InfoBean.class);
                if (infoBean != null) {
                    int needUpdate = infoBean.getNeedUpdate();
                    int mustUpdate = infoBean.getMustUpdate();
                    String updateContent = infoBean.getUpdateContent();
                    String highVer = infoBean.getHighVer();
                    if (Integer.valueOf(update) < 0 && needUpdate == 1) {
                        getUpdateApp(highVersionsUrl, updateContent, mustUpdate, highVer);
                    }
                }
            }
        } else {
            bankQuestionPresenter.update();
        }
        Log.e("tag", "initData: ");


        // Transparent status and navigation bars without fitting system windows, so the layout
        // draws behind them.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
        // Empty and "2" both hide the bank and show the same notice with the tappable purchase
        // phone number; only "1" loads data, in onStart.
        String is_stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");
        if (TextUtils.isEmpty(is_stu)) {
            reTopic.setVisibility(View.GONE);
            scrll.setVisibility(View.GONE);
            netLin.setVisibility(View.VISIBLE);
            imgNet.setBackground(Objects.requireNonNull(getContext()).getResources().getDrawable(R.mipmap.wushou));
            textOne.setText("题库仅对学员开放");
            settextSpnn();
        } else if (!TextUtils.isEmpty(is_stu)) {
            if (is_stu.equals("2")) {
                Log.e("tag", "initData: ");
                reTopic.setVisibility(View.GONE);
                scrll.setVisibility(View.GONE);
                netLin.setVisibility(View.VISIBLE);
                imgNet.setBackground(Objects.requireNonNull(getContext()).getResources().getDrawable(R.mipmap.wushou));
                textOne.setText("题库仅对学员开放");
                settextSpnn();
            }

        }

        // A subject chosen earlier is shown in the header straight away, before the project
        // response arrives.
        String new_name = SharedPreferencesUtil.getInstance(getContext()).getSP("new_name");
        if (!TextUtils.isEmpty(new_name)) {
            dataTabText.setText(new_name);
        }

    }

    //字段点击
    public void settextSpnn() {
        // The tappable part starts at index 8, the length of the Chinese prefix, so both spans
        // below cover exactly the phone number from 8 to the end of the string.
        String source = "若需购买，请联系" + Constants.PHONE;
        SpannableStringBuilder style = new SpannableStringBuilder(source);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4972FF")), 8, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字可点击
        textTwo.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod set just above is what routes taps on this span to TextClick.
        style.setSpan(new TextClick(), 8, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTwo.setText(style);
        // A white highlight color hides the tap highlight that would otherwise be drawn over the
        // number.
        textTwo.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
    }


    /**
     * Span that opens the dialer with Constants.PHONE filled in; ACTION_DIAL only pre-fills the
     * number and needs no call permission.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            //通过intent,调用系统的拨号组件
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Constants.PHONE));
            startActivity(intent);
        }

        /**
         * An empty override drops ClickableSpan's default underline and link color, leaving the
         * blue from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }


    /**
     * Shows the tutor evaluation dialog with five ratings in a three-column grid and a comment
     * box. Submit needs a picked rating and sends it with isLater 2; the later button sends a
     * neutral 3 with isLater 1; both go through getComment and close the dialog. Any exception
     * while building or showing it is caught with no further action.
     */
    public void getEvaLuate() {

        try {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.login_new_dialog_evaluate, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setView(inflate);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            TextView laterMo = inflate.findViewById(R.id.later_mo);
            TextView goEvalute = inflate.findViewById(R.id.go_evalute);
            TextView textNum = inflate.findViewById(R.id.text_num);
            TextView textUname = inflate.findViewById(R.id.text_uname);
            RecyclerView typeRe = inflate.findViewById(R.id.type_re);

            EditText edEvaluate = inflate.findViewById(R.id.ed_evaluate);
            textUname.setText("学员您好,请对您的学管师" + teac_name + "进行评价:");


            // List order fixes the score mapping below, so reordering these labels changes the
            // ratings sent.
            List<String> evaluateStringList = new ArrayList<>();
            evaluateStringList.add("非常满意");
            evaluateStringList.add("满意");
            evaluateStringList.add("一般");
            evaluateStringList.add("不满意");
            evaluateStringList.add("非常不满意");
            evaluateTypeAdapter = new EvaluateTypeAdapter(getActivity(), evaluateStringList);
            // Three columns put the five choices on two rows.
            typeRe.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            typeRe.setAdapter(evaluateTypeAdapter);

            //字数监听
            edEvaluate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counter under the box shows the current length against 200, e.g. 37/200.
                    String text = edEvaluate.getText().toString();
                    int length = text.length();
                    textNum.setText(length + "/200");

                }
            });
            //点击选中
            evaluateTypeAdapter.setOnItemListener(new EvaluateTypeAdapter.OnItemListener() {
                @Override
                public void onClick(View v, int postion, String value) {
                    evaluateTypeAdapter.setDefSelect(postion);
                    evaluateType = evaluateStringList.get(postion);
                    // Index 0, very satisfied, becomes 5 and index 4, very dissatisfied, becomes
                    // 1, so 0 stays reserved for nothing picked.
                    score_type = 5 - postion;

                }
            });

            //提交评价
            goEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击请求接口
                    if (score_type == 0) {
                        Toast.makeText(getActivity(), "请选择满意度", Toast.LENGTH_SHORT).show();
                    } else {
                        isLater = 2;
                        comment = edEvaluate.getText().toString();
                        //这个时候请求接口
                        getComment();
                        dialog.dismiss();
                    }
                }
            });

            //以后再说
            laterMo.setOnClickListener(v -> {
                //点击请求接口
                score_type = 3;
                // The later path sends the current comment with a middle rating of 3 instead of
                // skipping the request.
                isLater = 1;
                comment = edEvaluate.getText().toString();
                //这个时候请求接口
                getComment();
                dialog.dismiss();


            });


            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        } catch (Exception e) {
        }
    }

    //提交评价
    public void getComment() {
        // Posts the evaluation with the tutor fields from the teacher response and the values from
        // the dialog; the reply returns to onScuess as a RegistBean. It builds a local header map
        // and leaves the tokenHead field untouched.
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", token);
        HashMap<String, Object> map = new HashMap<>();
        map.put("teach_id", teac_id);
        map.put("teach_name", teac_u_name);
        map.put("comm_type", comm_type);
        map.put("score_type", score_type);
        map.put("comment", comment);
        bankQuestionPresenter.postComment(tokenHead, map);

    }


    //继续做题
    private void getCountinue() {
        // Asks for the last unfinished exercise of the subject in new_sid; the reply arrives as a
        // CountinueBean and sets content and types.
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        tokenHead = new HashMap<>();
        tokenHead.put("Authorization", token);
        HashMap<String, Object> maps = new HashMap<>();
        String sid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
        maps.put("s_id", sid);
        bankQuestionPresenter.getcontinue(tokenHead, maps);

    }

    /**
     * First-visit prompt shown when the project response has fist_topic 0; agreeing opens
     * PreviousPastActivity with type "1", the same screen rl_collection opens.
     */
    private void getPop() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.login_dialog_agreement, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(inflate);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        ImageView loginPopCancel = inflate.findViewById(R.id.login_pop_cancel);
        TextView loginDialogConsentBtn = inflate.findViewById(R.id.login_Dialog_consent_btn);
        loginDialogConsentBtn.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(getContext(), PreviousPastActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        });

        loginPopCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);


    }

    /**
     * Reloads on each start for students only, so returning from an exercise screen refreshes
     * counts and chapters.
     */
    @Override
    public void onStart() {
        super.onStart();
        String is_stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");
        if (!TextUtils.isEmpty(is_stu)) {
            if (is_stu.equals("1")) {
                refreshData();
                Log.e("tag", "onStart: ");
            }
        }
    }

    /**
     * Starts the load chain: shows the loading indicator, which onScuess or onFaile dismisses, and
     * requests the project list that leads to all other requests. A new presenter replaces the
     * current one on each call.
     */
    private void getFirst() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        tokenHead = new HashMap<>();
        tokenHead.put("Authorization", token);
        bankQuestionPresenter = new ZXBankQuestionPresenter(this);
        bankQuestionPresenter.getFirst(tokenHead);

    }

    /**
     * Fixes the ring's range at 0 to 100, so callers pass a percentage; the null check skips
     * updates once the views are unbound.
     */
    public void setProgress(int count) {
        if (progressViewCircle == null) return;
        progressViewCircle.setMaxCount(100);           //从0到100
        progressViewCircle.setCurrentCount(count);   //当前值
        tv_data_integrity.setText(count + "%");
    }


    /**
     * Prepares the chapter list before any data arrives: the error panel starts hidden and the
     * adapter is bound to the still-empty tagbean.
     */
    @Override
    protected void initView(View view) {
        tagbean = new ArrayList<>();
        netLin.setVisibility(View.GONE);
        //列表自身不纵向滚动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
            // With vertical scrolling off the list lays out inside the NestedScrollView, and the
            // whole page scrolls as one.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        topicItemAdapter = new TopicItemAdapter(tagbean, getContext());
        dataQuestionBank.setLayoutManager(mLayoutManager);
        dataQuestionBank.setAdapter(topicItemAdapter);


    }

    /**
     * Closes the loading indicator so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.data_tab_text, R.id.rl_collection, R.id.rl_wrong, R.id.rl_record, R.id.data_card_rl, R.id.rl_recode, R.id.retry, R.id.rl_favorite})
    public void onViewClicked(View view) {
        // Clicks are handled only when isFastClick returns true, which filters rapid repeated
        // taps.
        if (OtherUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.data_tab_text:
                    startIntent();
                    break;
                case R.id.rl_recode:
                    Intent intent = new Intent(getContext(), PreviousPastActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    break;
                case R.id.rl_favorite:
                    String newSid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
                    Intent interintent = new Intent(getContext(), ZXDoCollActivity.class);
                    interintent.putExtra("sid", newSid);
                    startActivity(interintent);
                    break;
                case R.id.retry:
                    //直接请求数据
                    page = 1;
                    // Retry reloads only the chapter list, not the project, statistics or resume
                    // card.
                    getData(1);
                    Log.e("tag", "onViewClicked: ");

                    break;
                case R.id.rl_collection:
                    Intent collectIntent = new Intent(getContext(), PreviousPastActivity.class);
                    collectIntent.putExtra("type", "1");
                    startActivity(collectIntent);
                    break;
                case R.id.rl_record:
                    // Request code 1003 pairs with result 202 in onActivityResult, which switches
                    // to the first tab.
                    startActivityForResult(new Intent(getContext(), ZXDoRecodeActivity.class), 1003);

                    break;
                case R.id.rl_wrong:
                    goTo(ZXWrongActivity.class);
                    break;
                // Resume card: nothing happens until a continue response has filled content.
                case R.id.data_card_rl:
                    if (content == null) return;
                    if (TextUtils.isEmpty(content)) return;

                    // fastjson yields Integer for these numbers, so the casts expect tq_id and
                    // is_do to be integers in the stored JSON.
                    JSONObject record = JSONObject.parseObject(content);
                    int tq_id = (int) record.get("tq_id");
                    int is_do = (int) record.get("is_do");
                    String name = (String) record.get("name");
                    // Type 0 hands the raw JSON to the exercise screen with countinue 1; type 1
                    // opens the chapter with its id, done flag and name.
                    if (types == 0) {
                        Intent doIntent = new Intent(getContext(), ZXDoExActivity.class);
                        doIntent.putExtra("content", content);
                        doIntent.putExtra("countinue", 1);
                        startActivity(doIntent);
                    } else if (types == 1) {
                        //跳转到章节联系里面
                        Intent practiceIntent = new Intent(getContext(), ChapterPracticeActivity.class);
                        practiceIntent.putExtra("n_id", tq_id);
                        practiceIntent.putExtra("is_do", is_do);
                        practiceIntent.putExtra("n_name", name);
                        startActivity(practiceIntent);
                    }

                    break;

            }
        }

    }

    /**
     * 1000 with 200 comes back from the project picker after a change and reloads everything; 1003
     * with 202 comes back from the record screen and jumps to the home tab when the tab host is
     * set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 200) {
            //请求当前页面和静态数据。。 重置下所有数据
            refreshData();
        } else if (requestCode == 1003 && resultCode == 202) {
            //跳转到首页
            if (Constants.TAB_HOST != null) {
                Constants.TAB_HOST.setCurrentTab(0);
            }
        }
    }

    /**
     * Empties the chapter list at once so stale chapters disappear, then reloads through the
     * project request and redraws the countdown.
     */
    private void refreshData() {
        if (tagbean != null) {
            tagbean.clear();
            if (topicItemAdapter != null) {
                topicItemAdapter.notifyDataSetChanged();
            }
        }
        getFirst();
        // Uses the exam date stored before the reload; the project response calls setDay again
        // after it may have stored a new one.
        int intSP = SharedPreferencesUtil.getInstance(getContext()).getIntSP("exam_at");
        setDay(intSP);
    }

    /**
     * 获取题目的数据
     *
     * @param page
     */
    public void getData(int page) {

        // Requests one page of 15 chapters for the subject in new_sid; the page comes back as a
        // ZXTopicBean, which replaces the list rather than appending to it.
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        tokenHead = new HashMap<>();
        tokenHead.put("Authorization", token);
        String tempSid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
        Map<String, Object> map = new HashMap<>();
        map.put("pnum", "15");
        map.put("page", page);
        map.put("order", 0);
        map.put("orule", 0);
        map.put("type_id", 2);
        map.put("sid", tempSid);
        if (bankQuestionPresenter != null) {


            bankQuestionPresenter.getData(tokenHead, map);
        }


    }

    /**
     * 点击当前页面的头部标题，跳转到全部项目页面
     */
    private void startIntent() {
        // Opens the project picker with a list holding only the project whose id matches the
        // stored new_pid, plus the full project count. If nothing matches, idTemp is empty or
        // tproj_list is null, the click does nothing. The picker's result under request 1000 is
        // handled in onActivityResult.
        List<ZXProjectBean.DataBean.TprojListBean> subjectLists = new ArrayList<>();
        String idTemp = SharedPreferencesUtil.getInstance(getContext()).getSP("new_pid");
        String nameTemp = SharedPreferencesUtil.getInstance(getContext()).getSP("new_name");
        if (tproj_list != null) {
            for (int i = 0; i < tproj_list.size(); i++) {
                int id = tproj_list.get(i).getId();
                if (!TextUtils.isEmpty(idTemp)) {
                    String id2 = String.valueOf(id);
                    if (idTemp.equals(id2)) {
                        subjectLists.add(tproj_list.get(i));
                        Intent intent = new Intent(getContext(), ZXAllProjectActivity.class);
                        intent.putExtra("size", tproj_list.size());
                        intent.putExtra("data", (Serializable) subjectLists);
                        startActivityForResult(intent, 1000);
                    }
                }

            }
        }


    }

    /**
     * 显示距离考试的天数
     *
     * @param exam_at
     */
    private void setDay(int exam_at) {
        // exam_at 0 means no date. Otherwise DateUtil.day's string is parsed as days remaining:
        // "12" shows the countdown with 12, and any negative value falls back to the not-announced
        // text.
        if (exam_at != 0) {
            String day = DateUtil.day(exam_at);
            if (Integer.valueOf(day) >= 0) {

                distanceText.setText("距离考试还有");
                time.setText(day);
                refuel.setText("天,加油！");
            } else {
                distanceText.setText("考试时间暂未公布～");
                time.setText("");
                refuel.setText("");
            }

        } else {
            distanceText.setText("考试时间暂未公布～");
            time.setText("");
            refuel.setText("");
        }


    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_topic;
    }

    /**
     * Dispatches each presenter success by the bean's runtime type. The linTi null check drops
     * replies that land after the views are unbound.
     */
    @Override
    public void onScuess(Object data) {
        if(linTi==null)return;
        dismissLoading();
        if (data instanceof ZXTopicBean) {
            ZXTopicBean topicBean = (ZXTopicBean) data;
            // A negative error_code opens the login screen and finishes the host activity; the
            // branch below still runs on the same bean.
            if (topicBean.getError_code() < 0) {
                startActivity(new Intent(getContext(), ZXLoginActivity.class));
                Objects.requireNonNull(getActivity()).finish();
            }
            if (topicBean.getErr() == 0) {
                ZXTopicBean.DataBean dataBean = topicBean.getData();
                if (dataBean != null) {
                    if(reListview==null)return;
                    int total = dataBean.getTotal();
                    if (dataBean.getTp_list() != null) {
                        //刷新题库列表
                        List<ZXTopicBean.DataBean.TpListBean> tp_list = dataBean.getTp_list();
                        // Clearing and refilling tagbean instead of assigning a new list keeps the
                        // adapter and the click listener on the same list.
                        if (tagbean != null) {
                            tagbean.clear();
                        }
                        tagbean.addAll(tp_list);
                        topicItemAdapter.setData(tagbean);
                        topicItemAdapter.notifyDataSetChanged();
                        // Positions map straight into tagbean, so each click opens the chapter at
                        // that row with its id and name.
                        topicItemAdapter.setOnItemClickListener(new TopicItemAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position, View view) {
                                String n_name = tagbean.get(position).getN_name();
                                int n_id = tagbean.get(position).getN_id();
                                //跳转到章节联系里面
                                Intent intent = new Intent(getContext(), ChapterPracticeActivity.class);
                                intent.putExtra("n_id", n_id);
                                intent.putExtra("n_name", n_name);
                                startActivity(intent);
                            }
                        });
                    }
                    //判断total是否为空
                    if (total > 0) {
                        // A positive total shows the list and restores the main layout, which an
                        // earlier failure may have hidden.
                        reListview.setVisibility(View.VISIBLE);
                        linTi.setVisibility(View.GONE);
                        netLin.setVisibility(View.GONE);
                        reTopic.setVisibility(View.VISIBLE);
                    } else if (total == 0) {
                        // Zero shows the no-questions panel; a negative total changes no
                        // visibility.
                        linTi.setVisibility(View.VISIBLE);
                        reListview.setVisibility(View.GONE);
                    }


                }
            } else {
                loadFail();
            }

        } else if (data instanceof ZXProjectBean) {

            // Project branch: only a reply with err 0 and a non-empty project list continues;
            // otherwise the page shows the load error or stays as it is.
            ZXProjectBean zxProjectBean = (ZXProjectBean) data;
            if (zxProjectBean.getErr() == 0) {
                ZXProjectBean.DataBean dataBean = zxProjectBean.getData();
                if (dataBean != null) {
                    int fist_topic = dataBean.getFist_topic();
                    tproj_list = dataBean.getTproj_list();
                    if (tproj_list != null) {

                        //取第一个项目
                        if (tproj_list.size() > 0) {
                            // Only the first project is used. When no subject is stored yet, i.e.
                            // new_name is empty, its first subject becomes the selection and is
                            // persisted, so later requests read it from new_sid.
                            int exam_at = tproj_list.get(0).getExam_at();
                            String name = tproj_list.get(0).getName();
                            List<ZXProjectBean.DataBean.TprojListBean.SubjectListBean> subject_list = tproj_list.get(0).getSubject_list();

                            String new_name = SharedPreferencesUtil.getInstance(getContext()).getSP("new_name");

                            // A null subject list returns before any data request, leaving the
                            // page as it was.
                            if (subject_list == null) return;

                            if (TextUtils.isEmpty(new_name)) {
                                if (subject_list.size() > 0) {
                                    String s_name = subject_list.get(0).getS_name();
                                    int s_id = subject_list.get(0).getS_id();
                                    int s_pid = subject_list.get(0).getS_pid();
                                    dataTabText.setText(s_name);
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("new_sid", "" + s_id);
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("new_pid", "" + s_pid);
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("new_name", "" + s_name);
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("new_class_type", "" + name);
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("exam_at", exam_at);

                                }
                            } else {
                                dataTabText.setText(new_name);
                            }
                            // These requests read the new_sid just stored. getData runs before
                            // getStatic so the tokenHead field it rebuilds is in place when
                            // getStatic sends it.
                            page = 1;
                            int intSP = SharedPreferencesUtil.getInstance(getContext()).getIntSP("exam_at");
                            setDay(intSP);
                            getData(page);
                            getStatic();
                            getCountinue();
                            // fist_topic 0 shows the first-visit prompt on top of the loaded page.
                            if (fist_topic == 0) {
                                getPop();
                            }

                        }
                    }


                }


            } else {
                loadFail();
            }
        } else if (data instanceof StatisticsBean) {

            StatisticsBean statisticsBean = (StatisticsBean) data;
            if (statisticsBean.getErr() == 0) {
                StatisticsBean.DataBean dataBean = statisticsBean.getData();
                if (dataBean != null) {
                    int all = dataBean.getAll();
                    //**已刷
                    int doX = dataBean.getDoX();
                    //错误
                    int err = dataBean.getErr();
                    textDo.setText("" + doX);
                    textAll.setText("" + all);
                    textErr.setText("" + err);

                    // doX 0 skips the division. Otherwise the share is rounded up: 7 done of 30 is
                    // 23.33 percent, shown as 24.
                    if (doX == 0) {
                        setProgress(0);
                    } else {
                        setProgress((int) Math.ceil((double) doX / all * 100));
                    }

                }
            } else {
                loadFail();

            }
        } else if (data instanceof CountinueBean) {
            CountinueBean countinueBean = (CountinueBean) data;
            if (countinueBean.getErr() == 0) {
                CountinueBean.DataBean dataBean = countinueBean.getData();
                if (dataBean != null) {
                    content = dataBean.getContent();
                    types = dataBean.getType();
                    // The resume card appears only when the server returned some content to
                    // resume.
                    if (TextUtils.isEmpty(content)) {
                        dataCardRl.setVisibility(View.GONE);
                    } else {
                        dataCardRl.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                loadFail();
            }

        } else if (data instanceof String) {
            // A plain string reply carries the support phone: its msg field is itself JSON with a
            // Phone key. A non-empty number is saved as fourphone and set globally; an empty one
            // falls back to the saved copy.
            String dataStr = (String) data;
            if (dataStr.contains("msg")) {
                String msg = JSON.parseObject(dataStr).getString("msg");
                if (msg.contains("Phone")) {
                    String phone = JSON.parseObject(msg).getString("Phone");
                    if (!TextUtils.isEmpty(phone)) {
                        SharedPreferencesUtil.getInstance(getContext()).putSP("fourphone", phone);
                        Constants.PHONE = phone;
                    } else {
                        String fourphone = SharedPreferencesUtil.getInstance(getContext()).getSP("fourphone");
                        Constants.PHONE = fourphone;

                    }
                }
            }
        } else if (data instanceof FrameBean) {
            FrameBean frameBean = (FrameBean) data;
            int err = frameBean.getErr();
            Log.e("tag", "onScuess: " + err);
            if (err == 0) {
                // data true means an evaluation is due, so the dialog is shown.
                boolean check_pop = frameBean.isData();
                if (check_pop) {//弹框
                    getEvaLuate();

                }

            }

        } else if (data instanceof ZXTeacherBean) {
            ZXTeacherBean zxTeacherBean = (ZXTeacherBean) data;
            if (zxTeacherBean.getErr() == 0) {
                List<ZXTeacherBean.ListBean> list = zxTeacherBean.getList();
                if (list != null) {
                    if (list.size() > 0) {
                        // teac_name feeds the greeting in the evaluation dialog, while teac_u_name
                        // is sent as teach_name by getComment.
                        teac_id = list.get(0).getTeac_uid();
                        teac_u_name = list.get(0).getTeacher_name();
                        teac_name = list.get(0).getTeac_u_name();
                        //然后再去弹框
                        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
                        tokenHead = new HashMap<>();
                        tokenHead.put("Authorization", token);
                        // The prompt check follows the tutor details so the dialog can name the
                        // tutor; its answer returns as a FrameBean.
                        bankQuestionPresenter.getCheckPop(tokenHead);
                    }


                }
            }
        } else if (data instanceof RegistBean) {
            RegistBean registBean = (RegistBean) data;
            String message = registBean.getMsg();
            // After the later button the server message is not shown; after a submit it is.
            if (isLater != 1) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 获取统计数据
     */
    public void getStatic() {
        // Requests done, total and wrong counts for new_sid using the tokenHead left by the
        // previous request; results come back as a StatisticsBean.
        String tempSid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
        Map<String, Object> maps = new HashMap<>();
        maps.put("sid", tempSid);
        bankQuestionPresenter.getStatistics(tokenHead, maps);

    }


    /**
     * On any request failure it hides reTopic and shows the error panel with a retry button; the
     * text depends on whether the device has a connection at that moment.
     */
    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if(textOne==null)return;
        if (!NetUtil.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            //当网络不是连接状态的时候怎么显示
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        reTopic.setVisibility(View.GONE);
    }

    /**
     * Used when a reply arrives with a non-zero err: the same error panel as onFaile, always with
     * the load-failed text and no network check. Retry then reloads the chapter list.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        reTopic.setVisibility(View.GONE);
    }

    /**
     * Builds the system install intent for a downloaded APK.
     */
    public static class IntentUtil {
        public static Intent getInstallAppIntent(Context context, String filePath) {
            File file = new File(filePath);
            // A missing file yields null instead of an intent.
            if (!file.exists()) {
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 a file URI cannot be passed to another app, so a FileProvider content
            // URI is used; its authority is the package name plus .fileProvider and must match the
            // provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Older versions accept the plain file URI directly.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return intent;
        }

    }
}
