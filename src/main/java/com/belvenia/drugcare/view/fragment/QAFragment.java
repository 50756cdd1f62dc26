/*
 * Hosts two QAListFragment tabs, built with 1 and 2, in a ViewPager tied to a TabLayout, and lets
 * logged-in users open AskActivity. Both tab fragments are kept in dataList, which the adapter
 * serves and the refresh loops walk. Returning from an activity started here, or receiving a
 * UserInfo event on the EventBus, calls refresh on both tabs. The bus registration made in doMore
 * is removed in onDestroy.
 */
package com.belvenia.drugcare.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.UserInfo;
import com.belvenia.drugcare.view.activity.AskActivity;
import com.belvenia.drugcare.widgets.CustomTitleBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QAFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.custom_tool_bar)
    CustomTitleBar customToolBar;
    /**
     * Holds exactly the pages the adapter serves; the refresh loops cast each entry to
     * QAListFragment, so only that type may be added.
     */
    List<Fragment> dataList;
    @BindView(R.id.imgv_ask)
    TextView imgvAsk;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_qa;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        customToolBar.getmIvLeftTitle().setVisibility(View.INVISIBLE);
        dataList = new ArrayList();
        dataList.add(new QAListFragment(1));
        dataList.add(new QAListFragment(2));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public @NonNull
            Fragment getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the first title and every other position the second.
                if (position == 0) {
                    return "医师";
                } else {
                    return "药师";
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Registration happens after dataList is filled, so an event cannot arrive before there
        // are tabs to refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.imgv_ask)
    public void onViewClicked() {
        if (isLogin()) {
            Intent intent = new Intent(getContext(), AskActivity.class);
            // onActivityResult checks neither the request code nor the result code, so returning
            // from AskActivity refreshes both tabs whatever the outcome.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows the login toast itself, so callers only branch on the returned flag.
     */
    private boolean isLogin() {
        if (!Api.ins().isLogin()) {
            showToast("您现在还未登陆，请先登陆");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against a result arriving before doMore has built the tab list.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (Fragment fragment : dataList) {
            ((QAListFragment) fragment).refresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfo userInfo) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (Fragment fragment : dataList) {
            ((QAListFragment) fragment).refresh();
        }
    }
}
