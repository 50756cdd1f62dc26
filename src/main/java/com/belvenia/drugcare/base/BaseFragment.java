/*
 * Shared skeleton for the app's fragments: inflates setLayoutId, binds views, then calls doMore.
 * Toast and loading-dialog calls go through the hosting BaseActivity.
 */
package com.belvenia.drugcare.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Subclasses supply only the layout id and a setup step; the base class inflates the view, owns
 * the ButterKnife binding and releases it, so subclasses get bound fields without handling the
 * binding.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept from onCreateView so onDestroyView can release the same binding.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment machinery adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(setLayoutId(), container, false);
        // Binding happens before doMore so the subclass can already use its bound view fields
        // inside doMore.
        unbinder = ButterKnife.bind(this, view);
        // savedInstanceState is passed on unchanged; it is null on a first creation and non-null
        // when the fragment is recreated.
        doMore(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view references are dropped here rather
        // than when the fragment itself is destroyed.
        unbinder.unbind();
    }

    protected abstract int setLayoutId();

    protected abstract void doMore(Bundle savedInstanceState);

    /**
     * These helpers cast the host activity to BaseActivity, so the fragment must be hosted by a
     * BaseActivity or the cast fails.
     */
    public void showToast(String toast) {
        ((BaseActivity) getActivity()).showToast(toast);
    }

    public void showPb() {
        ((BaseActivity) getActivity()).showPb();
    }

    public void hidePb() {
        ((BaseActivity) getActivity()).hidePb();
    }
}
