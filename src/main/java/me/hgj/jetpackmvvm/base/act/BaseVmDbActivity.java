/*
 * Gives an activity its data-binding layout and its view model before any subclass code runs.
 * onCreate sets the layout from setLayoutId() as the content view and makes the activity the
 * binding's lifecycle owner. It then gets the view model class from the subclass's first type
 * argument through GenericTypes, and calls initViews and then createObserver, so both can use
 * mDatabind and mViewModel. Subclasses supply the loading-dialog methods.
 */
package me.hgj.jetpackmvvm.base.act;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import me.hgj.jetpackmvvm.base.GenericTypes;
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel;

/**
 * Activity基类：setLayoutId() 的布局经 DataBindingUtil 设为内容，mDatabind 持有绑定，
 * mViewModel 是类的第一个类型参数所给的 ViewModel。
 * Written in Java so that subclasses reach the binding and the view model both as data / viewModel
 * and as getData() / getViewModel().
 */
public abstract class BaseVmDbActivity<VM extends BaseTranslationViewModel, DB extends ViewDataBinding>
        extends AppCompatActivity {

    public VM mViewModel;
    public DB mDatabind;

    public abstract int setLayoutId();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    public abstract void createObserver();

    public abstract void showLoadingDialog(@NonNull String message);

    public void showLoadingDialog() {
        showLoadingDialog("请求网络中...");
    }

    public abstract void dismissLoadingDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabind = DataBindingUtil.setContentView(this, setLayoutId());
        mDatabind.setLifecycleOwner(this);
        // ViewModelProvider(this) hands back the same instance after a configuration change;
        // GenericTypes throws if no class in the hierarchy gives a concrete class for VM.
        mViewModel = new ViewModelProvider(this).get(GenericTypes.<VM>argument(getClass(), 0));
        initViews(savedInstanceState);
        createObserver();
    }

    public DB getData() {
        return mDatabind;
    }

    public DB getBinding() {
        return mDatabind;
    }

    public VM getViewModel() {
        return mViewModel;
    }
}
