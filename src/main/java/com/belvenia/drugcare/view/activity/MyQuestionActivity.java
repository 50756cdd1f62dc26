/*
 * Two-tab screen of the user's questions. A pager holds two MyQuestionListFragment instances,
 * built with 1 and -1, and their tab labels come from titles by the same index. setupWithViewPager
 * links the TabLayout to the pager, so tabs and pages move together.
 */
package com.belvenia.drugcare.view.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.view.fragment.MyQuestionListFragment;
import com.belvenia.drugcare.widgets.SViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    SViewPager viewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_question;
    }

    /**
     * Indexed by page position, so it must keep the same order and length as dataList.
     */
    String[] titles = new String[]{"已回复", "未回复"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    List<Fragment> dataList;

    @Override
    protected void init() {
        dataList = new ArrayList<>();
        dataList.add(new MyQuestionListFragment(1));
        dataList.add(new MyQuestionListFragment(-1));
        // The adapter serves fragments from dataList and takes its count from dataList's size, so
        // each added fragment needs a title at the same index.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
