/*
 * Shows one subject's course list in a tab, plus a card that resumes the last-studied video.
 * getData sends the saved token and the s_id argument to ZXAuditionPresenter, and its ZXClassBean
 * reply in onScuess fills the list and, through initLastTimeData, the resume card. Tapping the
 * card sends an access check; a granted ForbiddenBean reply asks ZXCourseTabPresenter for the
 * lesson list. That ZXCourseTabBean or LiveCourseBean reply is turned into a video list that
 * startIntent hands to the player. The request maps headmap1 and paramap1, the list data1Beans,
 * the index posi and cord_typ are fields shared across these asynchronous steps, so each step
 * relies on the one before it.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.vod.data.HuodeVideoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXLiveLessonActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCourseCollQuesAdapter;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxcourse.ClassComparator;
import io.dcloud.zhixue.bean.zxcourse.ForbiddenBean;
import io.dcloud.zhixue.bean.zxcourse.ZXClassBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTabBean;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXAuditionPresenter;
import io.dcloud.zhixue.presenter.course.ZXCourseHistoryPresenter;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.NetTwoUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.util.XMathUtil;
import io.dcloud.zhixue.view.AuthorityDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ZXCourseTabFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ZXCourseTabFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Bundle keys for the two arguments set by newInstance and read back in onCreate and
     * setUserVisibleHint.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is the subject id sent as s_id on every list request.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.course_text)
    TextView courseText;
    @BindView(R.id.course_img)
    ImageView courseImg;
    @BindView(R.id.course_study_plan)
    TextView course_study_plan;
    @BindView(R.id.rl_course_include)
    CardView course_rl;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.foot)
    ClassicsFooter foot;
    /**
     * Replaced by a new adapter on each non-empty list reply and on each request failure.
     */
    private ZXCourseCollQuesAdapter newcourseCollQuesAdapter;
    private boolean isFirstLoad;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;
    /**
     * Label on the resume card that shows the last-studied video name; it is a different view from
     * courseText above.
     */
    @BindView(R.id.course_texts)
    TextView course_text;
    /**
     * Back-to-top button; the scroll listener shows it only when the list comes to rest away from
     * its first item.
     */
    @BindView(R.id.btn)
    ImageView imgbtn;
    /**
     * Empty-state panel: hidden when the list has items, shown by noData, and hidden again by
     * onFaile.
     */
    @BindView(R.id.ll)
    LinearLayout ll;


    @BindView(R.id.fl)
    RelativeLayout fl;


    /**
     * Header and body of the last access check, kept so that a granted ForbiddenBean reply can
     * send the same maps on to ZXCourseTabPresenter.
     */
    private HashMap<String, Object> headmap1;
    private HashMap<String, Object> paramap1;

    /**
     * Last-study entries from the list reply, set in initLastTimeData; startIntent reads the one
     * at posi.
     */
    private List<ZXClassBean.Data1Bean> data1Beans;
    /**
     * Class URL of the first list item in server order, read before sorting; saved as class_url
     * when the resume card is tapped.
     */
    private String s_class_url;
    /**
     * Type of the resume entry: 1 asks for recorded lessons with starts, and any other value asks
     * for live lessons with startsLive. It is also passed to the player as type.
     */
    private int cord_typ;



    public ZXCourseTabFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new fragment whose argument bundle carries both params; the new fragment reads them
     * in onCreate.
     */
    public ZXCourseTabFragment newInstance(String param1, String param2) {
        ZXCourseTabFragment fragment = new ZXCourseTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads at once only if the fragment is already marked visible; otherwise the first load
        // comes from setUserVisibleHint.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFirstLoad = true;
            if (getUserVisibleHint()) { //判断fragment可见且当前不为空时就load数据
                getData();
                Log.e("tag", "getData: " + mParam1);
                isFirstLoad = false;
            }
        }
    }

    /**
     * Sends one list request with a new presenter per call; the reply arrives later in onScuess or
     * onFaile.
     */
    public void getData() {
        // The stored token is sent unchanged as the Authorization header.
        String sp = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
        HashMap<String, Object> headmap = new HashMap<>();
        headmap.put("Authorization", sp);

        HashMap<String, Object> paramap = new HashMap<>();
        paramap.put("s_id", mParam1);
        Log.e("TAG", "getData: ++++mParam1++++" + mParam1);
        ZXAuditionPresenter zxAuditionPresenter = new ZXAuditionPresenter(this);
        zxAuditionPresenter.getListClass(headmap, paramap);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the arguments are re-read and the list is fetched
        // again, so returning to a tab always reloads it.
        if (isVisibleToUser) {
            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
                mParam2 = getArguments().getString(ARG_PARAM2);
            }
            getData();
            Log.e("tag", "getData:sss " + mParam1);
            isFirstLoad = false;
        }
    }

    @Override
    protected void initData() {
        // Assigns the static footer text, which applies to every ClassicsFooter in the process,
        // not only this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了～";
        // Load-more is turned off and marked finished, so the list reloads only through pull-down
        // refresh.
        refreshLayout.setEnableLoadMore(false);//上拉加载
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Skips a refresh that fires after the views were unbound.
                if (mRecyclerView == null) {
                    return;
                }
                // The request is sent after 2000 ms and the spinner is closed right after sending,
                // so it stays up about two seconds however long the reply takes.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });


        // Retry hides the error panel and shows the content frame before the reply arrives; a
        // failing reply brings an error state back through loadFail or onFaile.
        retry.setOnClickListener(view -> {
            showLoading();
            getData();
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Reload for callers outside the fragment; the netLin check lets it run while views are
     * unbound, and the request is sent either way.
     */
    public void refreshData() {
        showLoading();
        getData();

        if (netLin != null) {
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        // The error panel starts hidden; loadFail shows it.
        netLin.setVisibility(View.GONE);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        // A reply that arrives after the views are unbound is dropped; ll stands in for all the
        // bound views.
        if (ll == null) {
            return;
        }

        // The reply type picks the step: ZXClassBean is the course list, ForbiddenBean the access
        // check, ZXCourseTabBean recorded lessons and LiveCourseBean live lessons.
        if (data instanceof ZXClassBean) {
            ZXClassBean zxClassBean = (ZXClassBean) data;
            int err = zxClassBean.getErr();
            // Any nonzero err shows the load-fail panel and leaves the resume card untouched.
            if (err == 0) {

                ZXClassBean.DataBean dataBean = zxClassBean.getData();
                List<ZXClassBean.Data1Bean> data1 = zxClassBean.getData1();
                if (dataBean != null) {
                    List<ZXClassBean.DataBean.ListBean> list = dataBean.getList();
                    if (mRecyclerView != null) {
                        if (list != null) {
                            if (list.size() > 0) {

                                // Read before the sort below, so this is the first item as the
                                // server sent it.
                                s_class_url = list.get(0).getS_class_url();

                                ll.setVisibility(View.GONE);
                                netLin.setVisibility(View.GONE);
                                // Sorted in place, and the click listener indexes this same sorted
                                // list, so adapter positions match list indexes.
                                Collections.sort(list, new ClassComparator());
                                newcourseCollQuesAdapter = new ZXCourseCollQuesAdapter(list, getActivity(), data1);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                mRecyclerView.setAdapter(newcourseCollQuesAdapter);
                                newcourseCollQuesAdapter.setNeterror(false);
                                newcourseCollQuesAdapter.setOnItemClickListener(new ZXCourseCollQuesAdapter.OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(View view, int position) {
                                        int s_typ = list.get(position).getS_typ();
                                        int s_id = list.get(position).getS_id();
                                        String s_name = list.get(position).getS_name();
                                        int s_year = list.get(position).getS_year();

                                        // A nonzero year is put in front of the name, e.g. year 21
                                        // with name Math gives 21Math.
                                        if (s_year != 0) {
                                            s_name = s_year + s_name;
                                        }

                                        // These preferences are written before any navigation so
                                        // that the opened screen can read the chosen course, year
                                        // and class URL.
                                        SharedPreferencesUtil.getInstance(getContext()).putSP("courseId", "" + s_id);


                                        String s_class_url = list.get(position).getS_class_url();

                                        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.DOWNYEAR, s_year + "");
                                        SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", s_class_url);
                                        // Type 2 opens the live lesson screen and type 1 the
                                        // recorded catalogue; any other type stores the
                                        // preferences but opens nothing.
                                        if (s_typ == 2) {
                                            Intent intent = new Intent(getContext(), ZXLiveLessonActivity.class);
                                            intent.putExtra("s_id", "" + s_id);
                                            intent.putExtra("s_name", s_name);
                                            startActivity(intent);

                                        } else if (s_typ == 1) {
                                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT, "" + s_id);

                                            Intent intent = new Intent(getContext(), ZXCopySowCatalogueActivity.class);
                                            intent.putExtra("stype", 1);
                                            intent.putExtra("s_id", "" + s_id);
                                            intent.putExtra("s_name", s_name);
                                            intent.putExtra("years", s_year);
                                            startActivity(intent);


                                        }                                    }
                                });
                                // Hides the back-to-top button while dragging. When scrolling
                                // stops, it shows the button unless item 0 is the first visible
                                // one; the settling state changes nothing.
                                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        int position = layoutManager.findFirstVisibleItemPosition();
                                        switch (newState) {
                                            case RecyclerView.SCROLL_STATE_IDLE:
                                                if (position == 0) {
                                                    imgbtn.setVisibility(View.GONE);
                                                } else {
                                                    imgbtn.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                                imgbtn.setVisibility(View.GONE);
                                                break;
                                        }
                                    }
                                });
                            } else {
                                // An empty list shows the empty-state panel, and any adapter from
                                // an earlier reply stays attached.
                                noData();

                            }
                        } else {
                            Log.e("tag", "onScuess: ddsssss");
                            noData();
                        }
                    } else {
                        noData();
                    }
                }
                // Runs whether or not the list part was present, so the resume card follows data1
                // even when the list is empty.
                initLastTimeData(data1);


            } else {
                Log.e("tag", "onScuess: ddd");
                loadFail();
            }
        } else if (data instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) data;
            int err = forbiddenBean.getErr();
            String msg = forbiddenBean.getMsg();
            // err 0 grants access: the maps saved at the card click are sent again to fetch the
            // lesson list, recorded or live depending on cord_typ.
            if (err == 0) {
                Log.e("TAG", "onScuess: 0");

                ZXCourseTabPresenter cordPresenter = new ZXCourseTabPresenter(this);

                if (cord_typ == 1) {

                    cordPresenter.starts(headmap1, paramap1);
                } else {

                    cordPresenter.startsLive(headmap1, paramap1);
                }
            } else if (err == 1) {
                Log.e("TAG", "onScuess: 1");
                ToastUtil.showText(getContext(), msg);
            } else if (err == 2) {
                Log.e("TAG", "onScuess: 2");
                ToastUtil.showText(getContext(), msg);

            }
        } else if (data instanceof ZXCourseTabBean) {
            ZXCourseTabBean courseTabBean = (ZXCourseTabBean) data;
            if (courseTabBean.getErr() == 0) {
                ZXCourseTabBean.DataBean dataBean = courseTabBean.getData();
                if (dataBean != null) {
                    List<ZXCourseTabBean.DataBean.ListBean> list1 = dataBean.getList();
                    // An empty or missing lesson list stops here, and the player is not opened.
                    if (list1 != null && list1.size() > 0) {
                        // A fresh list replaces any earlier one, so the player gets only this
                        // reply's lessons.
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            ZXCourseTabBean.DataBean.ListBean listBeans = list1.get(i);
                            String play_name = listBeans.getPlay_name();

                            int play_duration = listBeans.getPlay_duration();

                            String play_replay_id = listBeans.getPlay_replay_id();

                            String play_instructor = listBeans.getPlay_instructor();
                            int is_coll = listBeans.getIs_coll();
                            int play_id = listBeans.getPlay_id();
                            int play_sid = listBeans.getPlay_sid();
                            // Overwritten for each item, so after the loop it holds the last
                            // item's year, which startIntent uses for the title and the years
                            // extra.
                            s_year1 = listBeans.getS_year();
                            List<ZXCourseTabBean.DataBean.ListBean.RectBean> rect = listBeans.getRect();
                            HuodeVideoInfo datasBean = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                            datasBean.setNickname(play_instructor);
                            datasBean.setVideoTitle(play_name);
                            datasBean.setVideoId(play_replay_id);
                            datasBean.setIs_coll(is_coll);
                            // The play id serves as both the collection id and the cid.
                            datasBean.setColId(play_id + "");
                            datasBean.setSid(play_sid + "");
                            datasBean.setCid(play_id + "");
                            datasBean.setYear(s_year1 + "");
                            if (rect != null) {
                                if (rect.size() > 0) {
                                    // Each progress record overwrites the previous one, so only
                                    // the last record decides the percent, resume time and
                                    // duration.
                                    for (int i1 = 0; i1 < rect.size(); i1++) {
                                        int lecture_at = rect.get(i1).getLecture_at();
                                        String total_at = rect.get(i1).getTotal_at();
                                        boolean numeric = OtherUtils.isNumeric(total_at);
                                        // A numeric total replaces the duration; a non-numeric one
                                        // sets the percent to 0 and the duration to 0.
                                        if (numeric) {

                                            play_duration = Integer.valueOf(total_at);
                                            // Percent watched, e.g. lecture_at 3 of a total of
                                            // 1000 gives 0.3, which is stored as 1; every other
                                            // value goes through XMathUtil.pronum.
                                            Double pro = ((double) lecture_at) / Double.valueOf(total_at) * 100;

                                            if (pro > 0 && pro < 1) {
                                                datasBean.setStrTimes("1");
                                            } else {
                                                String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                datasBean.setStrTimes(pronum);
                                                // A video at 100 resumes from 0; otherwise it
                                                // resumes from lecture_at.
                                                if (pronum.equals("100")) {
                                                    datasBean.setStrTime(0);
                                                } else {
                                                    datasBean.setStrTime(lecture_at);
                                                }
                                            }
                                        } else {
                                            datasBean.setStrTimes("0");
                                            play_duration = 0;
                                        }
                                    }
                                }
                            } else {
                                // With no progress list, the video gets resume time 0 and percent
                                // 0.
                                datasBean.setStrTime(0);
                                datasBean.setStrTimes("0");
                            }
                            // The duration is the last numeric total_at, 0 after a non-numeric
                            // last record, or the item's play_duration when no record was given.
                            datasBean.setVideoTime(play_duration + "");
                            videoDatas.add(datasBean);
                        }
                        // Opens the player for the resume entry at posi with the list just built.
                        startIntent();
                    }
                }
            }

        } else if (data instanceof LiveCourseBean) {
            LiveCourseBean liveCourseBean = (LiveCourseBean) data;
            int err = liveCourseBean.getErr();
            if (err == 0) {
                LiveCourseBean.DataBean dataBean = liveCourseBean.getData();
                if (dataBean != null) {
                    List<LiveCourseBean.DataBean.ListBean> list1 = dataBean.getList();
                    if (list1 != null && list1.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            LiveCourseBean.DataBean.ListBean listBeans = list1.get(i);
                            String play_name = listBeans.getLive_courseware();
                            int play_duration = listBeans.getLive_duration();
                            String play_replay_id = listBeans.getLive_revideo_id();
                            String play_instructor = listBeans.getLive_instructor();
                            int is_coll = listBeans.getIs_coll();
                            int play_id = listBeans.getLive_id();
                            int play_sid = listBeans.getLive_s_id();
                            int live_states = listBeans.getLive_states();
                            s_year1 = listBeans.getYears();
                            // Only live items in state 3 become videos and the rest are skipped,
                            // so the list can end empty, and then startIntent opens nothing.
                            if (live_states == 3) {
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBeans.getRect();
                                HuodeVideoInfo datasBean = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                                datasBean.setNickname(play_instructor);
                                datasBean.setVideoTitle(play_name);
                                datasBean.setVideoId(play_replay_id);
                                datasBean.setIs_coll(is_coll);
                                datasBean.setColId(play_id + "");
                                datasBean.setSid(play_sid + "");
                                datasBean.setCid(play_id + "");
                                datasBean.setYear(s_year1 + "");
                                if (rect != null) {
                                    if (rect.size() > 0) {
                                        for (int i1 = 0; i1 < rect.size(); i1++) {
                                            int lecture_at = rect.get(i1).getLecture_at();
                                            String total_at = rect.get(i1).getTotal_at();
                                            boolean numeric = OtherUtils.isNumeric(total_at);
                                            if (numeric) {

                                                play_duration = Integer.valueOf(total_at);
                                                Double pro = ((double) lecture_at) / Double.valueOf(total_at) * 100;

                                                if (pro > 0 && pro < 1) {
                                                    datasBean.setStrTimes("1");
                                                } else {
                                                    String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                    datasBean.setStrTimes(pronum);
                                                    if (pronum.equals("100")) {
                                                        datasBean.setStrTime(0);
                                                    } else {
                                                        datasBean.setStrTime(lecture_at);
                                                    }
                                                }
                                            } else {
                                                // In this branch a non-numeric total clears the
                                                // resume time and duration but sets no percent.
                                                datasBean.setStrTime(0);
                                                play_duration = 0;
                                            }
                                        }
                                    }
                                } else {
                                    // In this branch a missing progress list sets only the
                                    // percent.
                                    datasBean.setStrTimes("0");

                                }
                                datasBean.setVideoTime(play_duration + "");
                                videoDatas.add(datasBean);
                            }
                        }
                        startIntent();
                    }
                }
            }
        }

    }

    /**
     * Index into data1Beans of the tapped resume entry; set at click time and read later in
     * startIntent.
     */
    private int posi;

    /**
     * Builds the player intent from the resume entry at posi and the lessons in videoDatas, so it
     * needs initLastTimeData to have run and a lesson reply to have filled videoDatas.
     */
    public void startIntent() {

        ZXClassBean.Data1Bean data1Bean = data1Beans.get(posi);
        int cord_id = data1Bean.getCord_id();
        String cord_url = data1Bean.getCord_url();
        int cord_s_id = data1Bean.getCord_s_id();
        String cord_name = data1Bean.getCord_name();
        int cord_dur = data1Bean.getCord_dur();
        int cord_lecture_at = data1Bean.getCord_lecture_at();
        int cord_cc_id = data1Bean.getCord_cc_id();
        int cord_total_at = data1Bean.getCord_total_at();
        SharedPreferencesUtil.getInstance(getContext()).putSP("courseId", cord_s_id + "");
        // Progress of the resume entry: 100 makes the player start at 0, and any other value
        // resumes at cord_lecture_at.
        String pronum = XMathUtil.pronum(cord_lecture_at, cord_total_at);
        List<ZXClassBean.Data1Bean.SNameBean> s_name1 = data1Bean.getS_name();
        // The subject id is stored under both courseId and SUBJECT before launch.
        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT, "" + cord_s_id);

        Intent intent1 = new Intent(getContext(), NewSpeedPlayActivity.class);
        intent1.putExtra("videoId", cord_url);
        intent1.putExtra("videoTitle", cord_name);
        intent1.putExtra("tag", "1");
        // Title: the year plus the first subject name when names exist, the entry name when the
        // list is null, and no title extra when the list is empty.
        if (s_name1 != null) {
            if (s_name1.size() > 0) {
                intent1.putExtra("title", s_year1 + s_name1.get(0).getS_name());
            }
        } else {
            intent1.putExtra("title", cord_name);
        }
        intent1.putExtra("cid", cord_cc_id + "");
        intent1.putExtra("sid", cord_s_id + "");
        // The whole lesson list is passed as a parcelable list.
        intent1.putParcelableArrayListExtra("videoDatas", videoDatas);
        if (pronum.equals("100")) {
            intent1.putExtra("time", 0);
        } else {
            intent1.putExtra("time", cord_lecture_at);
        }
        intent1.putExtra("type", cord_typ);
        intent1.putExtra("years", s_year1);

        // Launches only when at least one lesson was built.
        if (videoDatas != null && videoDatas.size() > 0) {
            startActivity(intent1);
        }
    }

    /**
     * Fills the resume card from data1, or hides it when data1 is null or empty. Each non-null
     * entry overwrites the label, the progress text, cord_typ and the click listener, so the card
     * ends up showing and opening the last non-null entry.
     */
    private void initLastTimeData(List<ZXClassBean.Data1Bean> data1) {

        if (data1 != null && data1.size() > 0) {
            data1Beans = data1;
            course_rl.setVisibility(View.VISIBLE);
            for (int i = 0; i < data1.size(); i++) {
                ZXClassBean.Data1Bean data1Bean = data1.get(i);
                if (data1Bean != null) {
                    int last_dur = data1Bean.getCord_lecture_at();
                    int dur = data1Bean.getCord_total_at();

                    // A result of 0, NaN or one containing the infinity sign is shown as 1%; any
                    // other value is shown as returned.
                    String last_scale = XMathUtil.pronum(last_dur, dur);
                    if (!last_scale.equals("0")) {
                        if (last_scale.equals("NaN") || last_scale.contains("∞")) {
                            course_study_plan.setText("已看1%");
                        } else {

                            course_study_plan.setText("已看" + last_scale + "%");
                        }
                    } else {
                        course_study_plan.setText("已看1%");

                    }

                    String cord_name = data1Bean.getCord_name();
                    SpannableStringBuilder lastVideo = new SpannableStringBuilder();
                    // A fixed label, followed by the entry name when it has one.
                    String s = "上次学习  " + " ";
                    lastVideo.append(s);
                    if (!TextUtils.isEmpty(cord_name)) {
                        lastVideo.append(cord_name);
                    }
                    course_text.setText(lastVideo);

                    // s_name1 and s_id are captured for this entry, but cord_typ is a field, so
                    // the click sends the value left by the last loop pass.
                    List<ZXClassBean.Data1Bean.SNameBean> s_name1 = data1Beans.get(i).getS_name();//科目名称
                    this.cord_typ = data1Beans.get(i).getCord_typ();//类型
                    int s_id = data1Beans.get(i).getCord_s_id();//ID

                    // Effectively final copy of i for the listener; it is later stored in posi.
                    int finalI = i;
                    course_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 需要存储读写权限才能观看
                            boolean readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            boolean writePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            // If storage read or write permission is missing, a dialog asking for
                            // both is shown instead of continuing.
                            if (!readPermission || !writePermission) {
                                new AuthorityDialog("查看学习视频",getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();

                            } else {

                                // Network state 1 only shows a toast, states 0 and 2 continue, and
                                // any other value does nothing.
                                int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());

                                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                                if (netWorkStart == 1) {
                                    ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                                } else if (netWorkStart == 0 || netWorkStart == 2) {

                                    // Stored before the request so that the later reply chain
                                    // finds this entry in startIntent.
                                    posi = finalI;
                                    // A missing or empty subject-name list sends no access
                                    // check, so the card click does nothing.
                                    if (s_name1 != null && s_name1.size() > 0) {
                                        // The check is sent once, whatever the number of subject
                                        // names: each granted reply opens the player.
                                        for (int j = 0; j < s_name1.size(); j++) {
                                            // Saves the class URL from the latest list reply and
                                            // this entry's id as downloadingProId before the check
                                            // is sent.
                                            SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", s_class_url);

                                            String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");

                                            int cord_id = data1Bean.getCord_id();
                                            int cord_s_id = data1Bean.getCord_s_id();
                                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProId, cord_id + "");

                                            // New maps are built on each click and kept in fields
                                            // for the ForbiddenBean reply; rule is sent as 1 every
                                            // time.
                                            headmap1 = new HashMap<>();
                                            headmap1.put("Authorization", sp);
                                            paramap1 = new HashMap<>();
                                            paramap1.put("s_id", s_id);
                                            paramap1.put("typ", cord_typ);
                                            paramap1.put("rule", "1");

                                            ZXCourseHistoryPresenter zxCourseHistoryPresenter = new ZXCourseHistoryPresenter(ZXCourseTabFragment.this);
                                            zxCourseHistoryPresenter.forbidden(headmap1, paramap1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // With no last-study data, the card is hidden.
            course_rl.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the empty-state panel, hides the error panel and makes the list view visible.
     */
    public void noData() {
        Log.e("tag", "noData: ");
        netLin.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFaile(String err) {
        Log.e("tag", "onFaile: dddd" + err);
        dismissLoading();
        if (textOne == null) {
            return;
        }
        newcourseCollQuesAdapter = new ZXCourseCollQuesAdapter(true, getActivity(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(newcourseCollQuesAdapter);
        newcourseCollQuesAdapter.setNeterror(true);
        ll.setVisibility(View.GONE);
    }

    /**
     * Used for a list reply with nonzero err: the error panel gets the load-fail image, both texts
     * and a visible retry button that sends the request again.
     */
    public void loadFail() {
        dismissLoading();
        Log.e("Tag", "loadFail: ");
        //加载失败
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
    }

    private ArrayList<HuodeVideoInfo> videoDatas;
    private int s_year1;

    /**
     * Bound to the course image and the back-to-top button; only the button has a case, which
     * scrolls the list smoothly to item 0.
     */
    @OnClick({R.id.course_img, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                mRecyclerView.smoothScrollToPosition(0);
                break;

        }

    }

    @Override
    public int getFragmentLayoutId() {
        // Layout that holds every view bound above.
        return R.layout.fragment_tab_course_new;
    }
}
