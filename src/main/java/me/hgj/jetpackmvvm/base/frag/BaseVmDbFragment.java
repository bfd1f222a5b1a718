/*
 * Builds a fragment's view from its binding class, gives it a view model, and runs the subclass
 * hooks in a fixed order. onAttach keeps the host as an AppCompatActivity. onCreateView calls the
 * static inflate(LayoutInflater, ViewGroup, boolean) of the second type argument's class.
 * onViewCreated gets the view model from the first type argument, then calls initView,
 * createObserver and initData. The isFirst flag makes onResume call lazyLoadData once for each
 * created view.
 */
package me.hgj.jetpackmvvm.base.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import me.hgj.jetpackmvvm.base.GenericTypes;
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel;

/**
 * Fragment基类：布局由第二个类型参数的绑定类 inflate 而来，mViewModel 由第一个类型参数生成，
 * lazyLoadData 在第一次显示时调用一次。
 */
public abstract class BaseVmDbFragment<VM extends BaseTranslationViewModel, DB extends ViewDataBinding>
        extends Fragment {

    public VM mViewModel;
    public DB mDatabind;
    public AppCompatActivity mActivity;
    private boolean isFirst = true;

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    public abstract void lazyLoadData();

    public abstract void createObserver();

    public abstract void showLoading(@NonNull String message);

    public abstract void dismissLoading();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The generated binding class must have a public static inflate with these three
        // parameters, or the lookup fails and is rethrown as IllegalStateException; false leaves
        // attaching the root to the fragment manager.
        Class<DB> bindingClass = GenericTypes.argument(getClass(), 1);
        try {
            mDatabind = (DB) bindingClass
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + bindingClass.getName(), e);
        }
        mDatabind.setLifecycleOwner(this);
        return mDatabind.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here so that a view rebuilt on return from the back stack loads its data again at
        // the next onResume.
        isFirst = true;
        mViewModel = new ViewModelProvider(this).get(GenericTypes.<VM>argument(getClass(), 0));
        initView(savedInstanceState);
        createObserver();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            lazyLoadData();
        }
    }
}
