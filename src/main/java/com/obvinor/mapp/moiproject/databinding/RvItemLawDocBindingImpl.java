/*
 * Maps an rv_item_law_doc row into slots and passes its four views to RvItemLawDocBinding; with no
 * variables, a rebind has nothing to write and only clears the dirty flag. The static table gives
 * card slot 1, img 2, text 3 and docTime 4, and the super call reorders them to the parent's card,
 * docTime, img, text parameters, so docTime goes from slot 4 to the second view argument. The flag
 * starts as all ones, the constructor leaves one rebind pending, and executeBindings clears it.
 */
package com.obvinor.mapp.moiproject.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvinor.mapp.moiproject.R;

public class RvItemLawDocBindingImpl extends RvItemLawDocBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for each view with an id. Slot 0 is the row's root, a ViewGroup without
        // an id, found by its layout tag.
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.img, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.docTime, 4);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public RvItemLawDocBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RvItemLawDocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root is only read as a ViewGroup, so the row's root class is free as long as it
        // carries the layout tag.
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // Removes the layout tag used to find the root; setRootTag then attaches this binding to
        // the root so a later lookup on that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flag consistent with hasPendingBindings and executeBindings, which
        // use it under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Takes no variable and keeps nothing, yet answers true for every id.
        boolean variableSet = true;
        return variableSet;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
