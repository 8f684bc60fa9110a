/*
 * Hosts a two-page pager, whose pages are ZXLiveFragment and ZXPlaybackFragment, under a header of
 * tab rows, plus a row that launches ZXLiveOpenClassActivity. A tap on a header row and a page
 * change in the pager both go through refeshViewState. That method recolours the labels, shows one
 * underline and moves the pager to the matching page. initData wires all of this and dereferences
 * the @BindView fields right away, so it depends on binding having already happened.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxlivestreaming.ZXLiveOpenClassActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.view.NoScrollViewPager;

public class ZXLiveHomeFragment extends BaseFragment {

    /**
     * The customer label, underline and row form the header for pager page 0, and the car ones
     * form the header for page 1.
     */
    @BindView(R.id.tvCustomerInfoSecondCommitTF)
    TextView tvCustomerInfoSecondCommitTF;
    @BindView(R.id.viewLineCustomerSecondCommitTF)
    View viewLineCustomerSecondCommitTF;
    @BindView(R.id.relayoutCustomerInfoSecondCommitTF)
    RelativeLayout relayoutCustomerInfoSecondCommitTF;
    @BindView(R.id.tvCarInfoSecondCommitTF)
    TextView tvCarInfoSecondCommitTF;
    @BindView(R.id.viewLineCarSecondCommitTF)
    View viewLineCarSecondCommitTF;
    @BindView(R.id.relayoutCarInfoSecondCommitTF)
    RelativeLayout relayoutCarInfoSecondCommitTF;
    @BindView(R.id.live_open_classrl)
    RelativeLayout liveOpenClassrl;
    /**
     * CustomerInfo客户信息，CarInfo车辆信息，OtherInfo其他信息
     */
    private final int STATE_CUSTOMER = 0;
    /**
     * STATE_CUSTOMER and STATE_CAR double as pager indices, because refeshViewState passes them
     * straight to setCurrentItem; STATE_OTHER (2) has no page.
     */
    private final int STATE_CAR = 1;
    private final int STATE_OTHER = 2;
    /**
     * Only the two header click handlers update this; page changes call refeshViewState without
     * touching it.
     */
    private int CURRENT_Selector = STATE_CUSTOMER;
    @BindView(R.id.tvOtherInfoSecondCommitTF)
    TextView tvOtherInfoSecondCommitTF;
    @BindView(R.id.viewLineInfoSecondCommitTF)
    View viewLineInfoSecondCommitTF;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    private TabFragmentPagerAdapter adapter;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Indexed by getPageTitle, so it needs at least as many entries as getCount returns (2).
     */
    public static String[] TAB_TITLE = {"直播预告", "直播回放"};
    private String mParam1;
    private String mParam2;

    /**
     * Android recreates fragments through this no-argument constructor, which is why values travel
     * in the arguments Bundle instead of constructor parameters.
     */
    public ZXLiveHomeFragment() {
        // Required empty public constructor
    }


    public static ZXLiveHomeFragment newInstance(String param1, String param2) {
        ZXLiveHomeFragment fragment = new ZXLiveHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, and the params then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_live_home;
    }

    @Override
    protected void initView(View view) {


    }

    @Override
    protected void initData() {

        // A tap records the state and refreshes the header; refeshViewState also moves the pager,
        // which fires onPageSelected with the same state, and that second setCurrentItem targets
        // the page already shown.
        relayoutCarInfoSecondCommitTF.setOnClickListener(view -> {
            CURRENT_Selector = STATE_CAR;
            refeshViewState(CURRENT_Selector);
        });
        relayoutCustomerInfoSecondCommitTF.setOnClickListener(view -> {
            CURRENT_Selector = STATE_CUSTOMER;
            refeshViewState(CURRENT_Selector);
        });
        liveOpenClassrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(ZXLiveOpenClassActivity.class);
            }
        });

        // The pages are nested inside this fragment, so they are managed by its child
        // FragmentManager.
        adapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setHorizontalScrollBarEnabled(false);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the page to a header state, so position 0 gives STATE_CUSTOMER and position 1
            // gives STATE_CAR; with a count of 2, no other position arrives.
            @Override
            public void onPageSelected(int position) {


                if (position == 0) {
                    refeshViewState(STATE_CUSTOMER);
                } else if (position == 1) {
                    refeshViewState(STATE_CAR);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Makes the status and navigation bars transparent without fitting system windows, so the
        // layout is not padded for those bars.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
    }

    /**
     * The selected tab's label gets R.color.dataApp and the rest get R.color.huisu, and only its
     * underline is visible. For example, state 1 colours the car label dataApp, hides the other
     * two underlines and moves the pager to page 1.
     */
    private void refeshViewState(int state) {
        /**
         * titlebar选中状态 0客户信息 1车辆信息
         */
        if (state == STATE_CUSTOMER) {
            //  0客户信息
            tvCustomerInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.dataApp));
            tvCarInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            tvOtherInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            viewLineCustomerSecondCommitTF.setVisibility(View.VISIBLE);
            viewLineCarSecondCommitTF.setVisibility(View.GONE);
            viewLineInfoSecondCommitTF.setVisibility(View.GONE);

            // The pager move is skipped when the field is null, but the label updates above still
            // run.
            if (viewpager != null) {
                viewpager.setCurrentItem(STATE_CUSTOMER);
            }

        } else if (state == STATE_CAR) {
            //  1车辆信息
            tvCustomerInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            tvOtherInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            tvCarInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.dataApp));
            viewLineCustomerSecondCommitTF.setVisibility(View.GONE);
            viewLineCarSecondCommitTF.setVisibility(View.VISIBLE);
            viewLineInfoSecondCommitTF.setVisibility(View.GONE);

            if (viewpager != null)
                viewpager.setCurrentItem(STATE_CAR);


        } else if (state == STATE_OTHER) {

            // This branch changes only the header and leaves the pager alone, since the adapter
            // has no page at index 2.
            tvOtherInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.dataApp));
            tvCustomerInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            tvCarInfoSecondCommitTF.setTextColor(getResources().getColor(R.color.huisu));
            viewLineCustomerSecondCommitTF.setVisibility(View.GONE);
            viewLineCarSecondCommitTF.setVisibility(View.GONE);
            viewLineInfoSecondCommitTF.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A static nested class, so it holds no reference to the enclosing fragment.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {


        /**
         * Both pages are built once, when the adapter is constructed, and getItem hands back these
         * same instances every time.
         */
        private Fragment[] fragments = {
                new ZXLiveFragment(),
                new ZXPlaybackFragment()
        };

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0..1 throws ArrayIndexOutOfBoundsException.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLE[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the fragments array and TAB_TITLE.
            return 2;
        }
    }
}
