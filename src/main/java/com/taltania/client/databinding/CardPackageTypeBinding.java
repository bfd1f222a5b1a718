/*
 * Declares the data-binding type for the package card layout. It exposes a RecyclerView and a
 * title TextView, and leaves the concrete instance to the data binding library. Every inflate and
 * bind overload without a component argument fills in DataBindingUtil's default component and
 * forwards to the deprecated overload that takes one. Those overloads hand the layout ID to the
 * ViewDataBinding entry points and cast the result to this type.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taltania.client.R;

public abstract class CardPackageTypeBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvPackage;

    @NonNull
    public final TextView tvPackageTitle;

    /**
     * Subclasses pass the already-resolved views up. _localFieldCount is the number of observable
     * fields the binding tracks.
     */
    protected CardPackageTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView rvPackage, TextView tvPackageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvPackage = rvPackage;
        this.tvPackageTitle = tvPackageTitle;
    }

    @NonNull
    public static CardPackageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Unlike the view-binding classes, the attachToRoot flag goes straight to the library's
        // inflation, so attaching is not done by hand here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardPackageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (CardPackageTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_package_type, root,
                attachToRoot, component);
    }

    @NonNull
    public static CardPackageTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardPackageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attach off, so the root has no layout params until a caller
        // adds it to a container.
        return (CardPackageTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_package_type, null,
                false, component);
    }

    public static CardPackageTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardPackageTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from card_package_type. A view from another
        // layout yields a binding of a different class and fails the cast.
        return (CardPackageTypeBinding) bind(component, view, R.layout.card_package_type);
    }
}
