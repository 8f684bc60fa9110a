package io.dcloud.zhixue.fragment.zxmy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.OnlineAnswerActivity;
import io.dcloud.zhixue.activity.my.ZXMyTeacherActivity;
import io.dcloud.zhixue.activity.my.ZXUpdateInfoActivity;
import io.dcloud.zhixue.activity.zxcourse.NewDownloadCourseActivity;
import io.dcloud.zhixue.activity.zxing.activity.CaptureActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.activity.zxmy.MyAddressActivity;
import io.dcloud.zhixue.activity.zxmy.ZXCollActivity;
import io.dcloud.zhixue.activity.zxmy.ZXFeedActivity;
import io.dcloud.zhixue.activity.zxmy.ZXInformationActivity;
import io.dcloud.zhixue.activity.zxmy.ZXOrderActivity;
import io.dcloud.zhixue.activity.zxmy.ZXSettingtsActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RedStatusBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAskQuestionPresenter;
import io.dcloud.zhixue.util.GlideUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.view.AuthorityDialog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZXMineFragment extends BaseFragment implements Contract.BaseView {

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.lin_head)
    LinearLayout linHead;
    @BindView(R.id.red_img)
    ImageView redImg;
    @BindView(R.id.information)
    ImageView information;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.scan_lin)
    LinearLayout scanLin;
    @BindView(R.id.top_lin)
    LinearLayout topLin;
    @BindView(R.id.minute)
    TextView minute;
    @BindView(R.id.cont_attendance)
    TextView contAttendance;
    @BindView(R.id.cum_attendance)
    TextView cumAttendance;
    @BindView(R.id.time_lin)
    LinearLayout timeLin;
    @BindView(R.id.teacher_lin)
    LinearLayout teacherLin;
    @BindView(R.id.down_lin)
    LinearLayout downLin;
    @BindView(R.id.coll_lin)
    LinearLayout collLin;
    @BindView(R.id.online_lin)
    LinearLayout onlineLin;
    @BindView(R.id.order_lin)
    LinearLayout orderLin;
    @BindView(R.id.feed_lin)
    LinearLayout feedLin;
    @BindView(R.id.address_lin)
    LinearLayout addressLin;
    @BindView(R.id.relation_lin)
    LinearLayout relationLin;
    @BindView(R.id.set_lin)
    LinearLayout setLin;
    @BindView(R.id.red_imgonline)
    ImageView redImgonline;
    @BindView(R.id.information_lin)
    LinearLayout informationLin;
    private ZXAskQuestionPresenter askQuestionPresenter;
    private int news;
    private String stu_name;
    private String stu_phone;
    private String stu_file;
    /**
     * 邮箱
     */
    private String stu_email;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ZXMineFragment() {
    }
    public static ZXMineFragment newInstance(String param1, String param2) {
        ZXMineFragment fragment = new ZXMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getUser();
        getRed();

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).transparentStatusBar()
                .transparentNavigationBar()
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_mine;
    }

    public void getRed() {
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", token);
        askQuestionPresenter = new ZXAskQuestionPresenter(this);
        askQuestionPresenter.getRed(map);
    }

    public void getUser() {
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", token);
        askQuestionPresenter = new ZXAskQuestionPresenter(this);
        askQuestionPresenter.postCode(map);
    }


    @OnClick({R.id.information_lin, R.id.top_lin, R.id.time_lin, R.id.red_img, R.id.address_lin, R.id.set_lin, R.id.order_lin, R.id.feed_lin, R.id.coll_lin, R.id.lin_head, R.id.scan_lin,R.id.down_lin,R.id.teacher_lin,R.id.online_lin,R.id.relation_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_head:
                Intent intent = new Intent(getContext(), ZXUpdateInfoActivity.class);
                intent.putExtra("email", stu_email);
                intent.putExtra("name", stu_name);
                intent.putExtra("file", stu_file);
                intent.putExtra("phone", stu_phone);
                startActivity(intent);
                break;
            case R.id.scan_lin://扫一扫
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    goTo(CaptureActivity.class);
                } else {
                    new AuthorityDialog("扫一扫", getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).show();
                }
                break;
            case R.id.set_lin:
                goTo(ZXSettingtsActivity.class);
                break;
            case R.id.red_img:
                redImg.setVisibility(View.GONE);
                break;
            case R.id.information_lin:
                goTo(ZXInformationActivity.class);
                break;
            case R.id.address_lin:
                goTo(MyAddressActivity.class);
                break;
            case R.id.order_lin:
                goTo(ZXOrderActivity.class);
                break;
            case R.id.coll_lin:
                goTo(ZXCollActivity.class);
                break;
            case R.id.feed_lin:
                goTo(ZXFeedActivity.class);
                break;
            case R.id.down_lin:
                goTo(NewDownloadCourseActivity.class);
                break;
            case R.id.teacher_lin:
                goTo(ZXMyTeacherActivity.class);
                break;
            case R.id.online_lin:
                Intent intentaccess = new Intent(getContext(), OnlineAnswerActivity.class);
                intentaccess.putExtra("news",news);
                startActivity(intentaccess);
                break;
            case R.id.relation_lin:
                getPopupWindow();
                break;

        }
    }

    @Override
    public void onScuess(Object o) {
        if (redImg == null) {
            return;
        }
        if (o instanceof RedStatusBean) {
            RedStatusBean redStatusBean = (RedStatusBean) o;
            RedStatusBean.DataBean data = redStatusBean.getData();
            if (redStatusBean.getErr() == 0) {
                if (data != null) {
                    news = data.getNews();
                    int no_read_msg = data.getNo_read_msg();
                    if (no_read_msg > 0) {//消息红点
                        redImg.setVisibility(View.VISIBLE);
                    } else {
                        redImg.setVisibility(View.GONE);
                    }
                    if (news > 0) {//在线提问消息小红点
                        redImgonline.setVisibility(View.VISIBLE);
                    }else {
                        redImgonline.setVisibility(View.GONE);
                    }
                }
            }
        } else if (o instanceof ZXPersonalBean) {
            ZXPersonalBean zxPersonalBean = (ZXPersonalBean) o;
            int err = zxPersonalBean.getErr();
            int error_code = zxPersonalBean.getError_code();
            String msg = zxPersonalBean.getMsg();
            if (err == 0) {
                List<ZXPersonalBean.ListBean> list = zxPersonalBean.getList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        stu_name = list.get(i).getStu_name();
                        stu_phone = list.get(i).getStu_phone();
                        stu_file = list.get(i).getStu_file();
                        stu_email = list.get(i).getStu_email();
                    }
                    if (name != null) {
                        if (!TextUtils.isEmpty(stu_name)) {
                            if (isNumeric(stu_name) && stu_name.length() == 11) {
                                String nickname = stu_name.substring(0, 3) + "****" + stu_name.substring(7, 11);
                                name.setText(nickname);
                            } else {
                                name.setText(stu_name);
                            }
                        } else {
                            if (stu_phone != null) {
                                String nickname = stu_phone.substring(0, 3) + "****" + stu_phone.substring(7, 11);
                                name.setText(nickname);
                            }
                        }
                        if(stu_file != null) {
                            if (stu_file.startsWith("http://") || stu_file.startsWith("https://")) {
                                GlideUtils.displayRoundImg(getContext(), stu_file, head);
                            }else {
                                GlideUtils.displayRoundImg(getContext(), "http://" + stu_file, head);
                            }
                            SharedPreferencesUtil.getInstance(getContext()).putSP("stu_file", stu_file);
                            SharedPreferencesUtil.getInstance(getContext()).putSP("nickname", stu_name);
                            SharedPreferencesUtil.getInstance(getContext()).putSP("phone", stu_phone);
                        }
                    }
                }
            } else if (error_code == -1) {
                SharedPreferencesUtil.getInstance(getContext()).clear();
                Intent loginIntent = new Intent(getContext(), ZXLoginActivity.class);
                startActivity(loginIntent);
                getActivity().finish();
            } else {
                ToastUtil.showText(getContext(), msg);
            }
        }
    }

    @Override
    public void onFaile(String error) {

    }
    /**
     * 判断是否为数字
     *
     * @param str
     * @return boolean
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 客服
     */
    private void getPopupWindow() {

        View view1 = View.inflate(getContext(), R.layout.activity_details_cinema, null);
        PopupWindow popupWindow = new PopupWindow(view1,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        //底部弹窗
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);


        TextView tou = view1.findViewById(R.id.tou);
        TextView jishu = view1.findViewById(R.id.jishu);
        jishu.setText(Constants.PHONE);
        tou.setText(Constants.PHONE);
        ImageView close = view1.findViewById(R.id.close);
        //关闭窗口时恢复默认透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //关闭事件
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
        tou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
                startActivity(intent);
            }
        });
        jishu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
                startActivity(intent);
            }
        });

        if (popupWindow.isShowing()) {
            backgroundAlpha(0.8f);
        }

    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

}
