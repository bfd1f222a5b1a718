/*
 * Concrete binding for activity_ai_translation, whose layout includes layout_chat_menu. The
 * constructor maps the tree into 17 slots, taking the include as a nested binding in slot 2, and
 * then links that binding as a child. With no variables of its own, this binding keeps one dirty
 * flag and passes every step on to the child: invalidation, pending checks, the lifecycle owner
 * and execution.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivityAiTranslationBindingImpl extends ActivityAiTranslationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized like the mapped array, 17 slots, so includes are recorded against the slot of
        // their parent view.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The include sits in the view at slot 0, the root, under the tag layout_chat_menu; it
        // fills slot 2 and is inflated from R.layout.layout_chat_menu.
        sIncludes.setIncludes(0,
            new String[] {"layout_chat_menu"},
            new int[] {2},
            new int[] {R.layout.layout_chat_menu});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 and 3 to 16; slot 2 belongs to the include.
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.btn_menu, 4);
        sViewsWithIds.put(R.id.layout_mazing, 6);
        sViewsWithIds.put(R.id.iv_mazing, 7);
        sViewsWithIds.put(R.id.tv_mazing, 8);
        sViewsWithIds.put(R.id.layout_intent, 9);
        sViewsWithIds.put(R.id.iv_intent, 10);
        sViewsWithIds.put(R.id.tv_intent, 11);
        sViewsWithIds.put(R.id.layout_chat, 12);
        sViewsWithIds.put(R.id.edit, 13);
        sViewsWithIds.put(R.id.tv_source_language, 14);
        sViewsWithIds.put(R.id.tv_target_language, 15);
        sViewsWithIds.put(R.id.btn_send, 16);
    }

    public ActivityAiTranslationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 matches the IncludedLayouts size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAiTranslationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.taltania.client.databinding.LayoutChatMenuBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            );
        // The root is drawerLayout itself (slot 0), so its tag is cleared here.
        this.drawerLayout.setTag(null);
        // Makes layoutMenu a child of this binding, so its rebind requests go through this binding
        // instead of running on their own.
        setContainedBinding(this.layoutMenu);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Marks the child dirty too, so one pass rebinds both.
        layoutMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this flag is set or layoutMenu still has bindings to run.
        return layoutMenu.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the included binding follows the same lifecycle.
        layoutMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs layoutMenu's pending bindings in the same pass, after this binding's flag is
        // cleared.
        executeBindingsOn(layoutMenu);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
