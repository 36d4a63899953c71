/*
 * Binds one time row of a programme guide: a root ConstraintLayout, an indicator view and a time
 * text view, filling the text from the item's time format string. setItem marks a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under a lock, then
 * writes the text only when the item bit or the full-invalidate bit is set.
 */
package tv.melnolia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.melnolia.android.BR;
import tv.melnolia.android.R;

public class ItemEpgTimeBindingImpl extends ItemEpgTimeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The indicator is the only view registered by id, at slot 2, which is where the
        // constructor casts it from.
        sViewsWithIds.put(R.id.epg_indicator, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemEpgTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array: slot 0 is the root layout, slot 1 the time text and
        // slot 2 the indicator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpgTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields this binding watches; with none, onFieldChange
        // has nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (tv.melnolia.common.view.LetterCapTextView) bindings[1]
            );
        this.epgTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // With the item still null, the first pass writes null text, so a reused row is cleared
        // until an item arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside the 0x6 mask that executeBindings tests, so a full
                // invalidation rewrites the text.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((tv.melnolia.android.ui.epg.EpgPresenter) variable);
        }
        else if (BR.item == variableId) {
            setItem((tv.melnolia.common.model.entity.DateEPG) variable);
        }
        else {
            variableSet = false;
        }
            // Returning false for any other id tells the caller this layout has no such variable.
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable tv.melnolia.android.ui.epg.EpgPresenter Presenter) {
        this.mPresenter = Presenter;
    }
    @Override
    public void setItem(@Nullable tv.melnolia.common.model.entity.DateEPG Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 is the other half of the 0x6 mask, so only this setter schedules a text
            // refresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step means a setItem that arrives mid-pass
            // sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tv.melnolia.common.model.entity.DateEPG item = mItem;
        java.lang.String itemTimeFormat = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null item leaves itemTimeFormat null, which clears the text view.
                if (item != null) {
                    // read item.timeFormat
                    itemTimeFormat = item.getTimeFormat();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.epgTime, itemTimeFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
