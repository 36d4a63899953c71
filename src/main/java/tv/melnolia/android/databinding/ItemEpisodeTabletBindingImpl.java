/*
 * Binds one episode row of a tablet detail list to an item view model and a detail presenter, and
 * sends the row's four clicks back to the presenter. Setters and observable callbacks record what
 * changed as bits in mDirtyFlags under a lock and ask for a rebind. executeBindings later takes
 * and clears those bits, reads only the values the bits call for, and writes only the views those
 * values feed. The presenter's view model, its selected-episode state flow and its isUnlocked flag
 * are watched in slots 0, 2 and 1, so their changes come back through onFieldChange into the same
 * flags.
 */
package tv.melnolia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.melnolia.android.BR;
import tv.melnolia.android.R;

/**
 * Input bits of mDirtyFlags are 0x1 view model, 0x2 isUnlocked, 0x4 selected id, 0x8 item, 0x10
 * presenter and 0x20 full invalidation. Higher bits are set only on the local copy inside
 * executeBindings and mark which branch a condition took: 0x100/0x200 not playable/playable,
 * 0x400/0x800 not recorded/recorded, 0x4000/0x8000 unlocked/locked, and 0x10040 or 0x20080 for
 * real text versus locked text.
 */
public class ItemEpisodeTabletBindingImpl extends ItemEpisodeTabletBinding implements tv.melnolia.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry ids but no binding expressions, so they only get fixed slots 9 and 10
        // in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_item_bottom, 9);
        sViewsWithIds.put(R.id.ll_episode_detail, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mInfoClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mItemClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mMoreClickCallback;
    @Nullable
    private final android.view.View.OnClickListener mRecordClickCallback;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemEpisodeTabletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 11-slot array, with the root layout at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeTabletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, 0 to 2, that onFieldChange handles. The casts
        // must follow the order of the superclass constructor's view parameters.
        super(bindingComponent, root, 3
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags the layout put on bound views so they could be located.
        this.episodeInfoButton.setTag(null);
        this.episodeMoreButton.setTag(null);
        this.episodeRecordButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressItemBottom.setTag(null);
        this.tvBroadcastEpisodeTablet.setTag(null);
        this.tvChannelEpisodeTablet.setTag(null);
        this.tvNameEpisodeTablet.setTag(null);
        this.tvTitleEpisodeTablet.setTag(null);
        setRootTag(root);
        // listeners
        mInfoClickCallback = new tv.melnolia.android.generated.callback.OnClickListener(this, 4);
        mItemClickCallback = new tv.melnolia.android.generated.callback.OnClickListener(this, 1);
        mMoreClickCallback = new tv.melnolia.android.generated.callback.OnClickListener(this, 2);
        mRecordClickCallback = new tv.melnolia.android.generated.callback.OnClickListener(this, 3);
        // Makes the first pass rewrite everything, including attaching the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 is inside every mask executeBindings
                // tests, so this bit alone forces every view to be rewritten.
                mDirtyFlags = 0x20L;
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
        // An unknown id returns false. A value of the wrong type fails in the cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 is in every mask, so a new item refreshes all item-driven views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        // Schedules executeBindings instead of running it now, so several setters in a row lead to
        // one pass.
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x10 is in masks 0x3d, 0x3a and 0x38 but not 0x28, so a new presenter leaves
            // progress, subtitles and the record icon alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the caller a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterViewModel((tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter.ViewModel) object, fieldId);
            case 1 :
                return onChangePresenterIsUnlocked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePresenterViewModelSelectedEpisodeItemId((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterViewModel(tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter.ViewModel PresenterViewModel, int fieldId) {
        // Only whole-object notifications mark the row dirty. Any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsUnlocked(androidx.databinding.ObservableBoolean PresenterIsUnlocked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterViewModelSelectedEpisodeItemId(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object> PresenterViewModelSelectedEpisodeItemId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so changes that arrive during this pass
        // are kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real item = mItem;
        tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter presenter = mPresenter;
        tv.melnolia.android.presentation.model.EpisodeItemAttributes itemItem = null;
        java.lang.Object itemId = null;
        java.lang.String itemSecondSubtitleTablet = null;
        java.lang.String itemThirdSubtitleTablet = null;
        java.lang.String itemName = null;
        java.lang.String itemFirstSubtitle = null;
        java.lang.String titleText = null;
        java.lang.String nameText = null;
        int itemLastPositionProgress = 0;
        boolean itemIsRecorded = false;
        boolean itemIsLocked = false;
        boolean itemIsPlayable = false;
        // true while nothing of the episode has been watched yet
        boolean progressInvisible = false;
        boolean itemCannotRecord = false;
        boolean itemSelected = false;
        boolean itemNotSelected = false;
        boolean recordButtonGone = true;
        boolean showLocked = false;
        int activeColorRes = 0;
        int inactiveColor = 0;
        int titleColor = 0;
        int recordIconRes = 0;
        int deleteIconRes = 0;

        // itemItem is read for any dirty input, even a presenter-only change, because the
        // selection, lock and playable checks all need it.
        if ((dirtyFlags & 0x3fL) != 0) {
            if (item != null) {
                // read item.item
                itemItem = item.getItem();
            }

            // Mask 0x28 means the item changed or everything was invalidated. Only these fields
            // depend on nothing but the item.
            if ((dirtyFlags & 0x28L) != 0) {
                long itemLastRecentlyWatchedPosition = 0;
                if (itemItem != null) {
                    // read item.lastRecentlyWatchedPosition
                    itemLastRecentlyWatchedPosition = itemItem.getLastRecentlyWatchedPosition();
                    // read item.secondSubtitleTablet
                    itemSecondSubtitleTablet = itemItem.getSecondSubtitleTablet();
                    // read item.isRecorded
                    itemIsRecorded = itemItem.isRecorded();
                    // read item.lastPositionProgress
                    itemLastPositionProgress = itemItem.getLastPositionProgress();
                    // read item.thirdSubtitleTablet
                    itemThirdSubtitleTablet = itemItem.getThirdSubtitleTablet();
                }
                // The recorded branch bit later decides between the delete icon and the record
                // icon.
                if(itemIsRecorded) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                progressInvisible = !(itemLastRecentlyWatchedPosition > 0);
            }

            // Mask 0x3d covers every input except isUnlocked, because the record and selection
            // logic never reads it.
            if ((dirtyFlags & 0x3dL) != 0) {
                // read !item.canRecord
                itemCannotRecord = !(itemItem != null ? itemItem.getCanRecord() : false);
                if(itemCannotRecord) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // Mask 0x3a adds isUnlocked, because the locked text depends on it.
            if ((dirtyFlags & 0x3aL) != 0) {
                if (itemItem != null) {
                    // read item.isLocked
                    itemIsLocked = itemItem.isLocked();
                }
                if(itemIsLocked) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // A missing item stays unplayable, which leads to the inactive title colour.
            if ((dirtyFlags & 0x38L) != 0) {
                if (itemItem != null) {
                    // read item.isPlayable
                    itemIsPlayable = itemItem.isPlayable();
                }
                if(itemIsPlayable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            if ((dirtyFlags & 0x3dL) != 0 && item != null) {
                // read item.id
                itemId = item.getId();
            }
        }
        if ((dirtyFlags & 0x3dL) != 0) {
            tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter.ViewModel presenterViewModel = null;
            kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object> presenterViewModelSelectedEpisodeItemId = null;
            java.lang.Object presenterViewModelSelectedEpisodeItemIdValue = null;

            if (presenter != null) {
                // read presenter.viewModel
                presenterViewModel = presenter.getViewModel();
            }
            // The current view model is registered again in slot 0 on each pass, so its changes
            // set bit 0x1.
            updateRegistration(0, presenterViewModel);

            if (presenterViewModel != null) {
                // read presenter.viewModel.selectedEpisodeItemId
                presenterViewModelSelectedEpisodeItemId = presenterViewModel.getSelectedEpisodeItemId();
            }
            // Slot 2 follows the state flow, so each new selected id sets bit 0x4 and the row's
            // selection is checked again.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, presenterViewModelSelectedEpisodeItemId);

            if (presenterViewModelSelectedEpisodeItemId != null) {
                // read presenter.viewModel.selectedEpisodeItemId.getValue()
                presenterViewModelSelectedEpisodeItemIdValue = presenterViewModelSelectedEpisodeItemId.getValue();
            }

            // read item.id.equals(presenter.viewModel.selectedEpisodeItemId.getValue())
            if (itemId != null) {
                // For example, if the item id and the selected id are both 42, itemSelected is
                // true. A null itemId skips the check and leaves the row unselected.
                itemSelected = itemId.equals(presenterViewModelSelectedEpisodeItemIdValue);
            }
            itemNotSelected = !itemSelected;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            activeColorRes = R.color.colorTextActive;
        }
        if ((dirtyFlags & 0x8300L) != 0) {
            // Only the playable branch fetches the active colour. When presenter is null,
            // titleColor stays 0.
            if ((dirtyFlags & 0x200L) != 0 && presenter != null) {
                // read presenter.getColor(R.color.colorTextActive)
                titleColor = presenter.getColor(activeColorRes);
            }
            if ((dirtyFlags & 0x8000L) != 0) {
                androidx.databinding.ObservableBoolean presenterIsUnlocked = null;
                if (presenter != null) {
                    // read presenter.isUnlocked
                    presenterIsUnlocked = presenter.isUnlocked();
                }
                // isUnlocked is looked up and registered in slot 1 only while the item is locked.
                updateRegistration(1, presenterIsUnlocked);

                // read !presenter.isUnlocked.get()
                showLocked = !(presenterIsUnlocked != null ? presenterIsUnlocked.get() : false);
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            recordIconRes = R.drawable.ic_rec_episodes;
        }
        if ((dirtyFlags & 0x100L) != 0 && presenter != null) {
            // read presenter.getColor(R.color.colorTextInactive)
            inactiveColor = presenter.getColor(R.color.colorTextInactive);
        }
        // For example, a recordable item that is not selected gets recordButtonGone true. A
        // selected one gets false. An item that cannot record keeps the initial true.
        if ((dirtyFlags & 0x3dL) != 0) {
            // the record button shows only for a recordable, selected episode
            if (!itemCannotRecord) {
                recordButtonGone = itemNotSelected;
            }
        }
        else {
            // This value is never applied, because the record button's visibility is written only
            // under 0x3d.
            recordButtonGone = false;
        }
        if ((dirtyFlags & 0x800L) != 0) {
            deleteIconRes = R.drawable.ic_delete_icon;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // A playable item keeps the active colour chosen above. Any other item takes the
            // inactive colour, or 0 if presenter is null.
            if (!itemIsPlayable) {
                titleColor = inactiveColor;
            }
        }
        else {
            titleColor = 0;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Recorded items show the delete icon. Others keep the record icon set from branch bit
            // 0x400.
            if (itemIsRecorded) {
                recordIconRes = deleteIconRes;
            }
        }
        else {
            recordIconRes = 0;
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // locked text only when the item is locked and the presenter is not unlocked
            if (!itemIsLocked) {
                showLocked = false;
            }
            // These branch bits decide below whether the name and first subtitle are read at all.
            if(showLocked) {
                    dirtyFlags |= 0x20080L;
            }
            else {
                    dirtyFlags |= 0x10040L;
            }
        }
        else {
            showLocked = false;
        }
        // The name and first subtitle are read only on the real-text branch, since the locked text
        // replaces them.
        if ((dirtyFlags & 0x40L) != 0 && itemItem != null) {
            // read item.name
            itemName = itemItem.getName();
        }
        if ((dirtyFlags & 0x10000L) != 0 && itemItem != null) {
            // read item.firstSubtitle
            itemFirstSubtitle = itemItem.getFirstSubtitle();
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // For example, a locked item with isUnlocked false, or with no presenter, puts the
            // channel_epg_locked string in both the title and name views. Otherwise the title view
            // gets the item name and the name view gets the first subtitle.
            titleText = showLocked ? this.tvTitleEpisodeTablet.getResources().getString(R.string.channel_epg_locked) : itemName;
            nameText = showLocked ? this.tvNameEpisodeTablet.getResources().getString(R.string.channel_epg_locked) : itemFirstSubtitle;
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // These callbacks read mPresenter and mItem only when clicked, so they are attached on
            // full invalidation alone and not on each change.
            this.episodeInfoButton.setOnClickListener(mInfoClickCallback);
            this.episodeMoreButton.setOnClickListener(mMoreClickCallback);
            this.episodeRecordButton.setOnClickListener(mRecordClickCallback);
            this.rootLayout.setOnClickListener(mItemClickCallback);
        }
        if ((dirtyFlags & 0x3dL) != 0) {
            // The flags passed to setGone work in opposite ways. The info button gets
            // itemNotSelected and the more button gets itemSelected.
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeInfoButton, itemNotSelected);
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeMoreButton, itemSelected);
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeRecordButton, recordButtonGone);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            tv.melnolia.android.util.DataBindingAdaptersKt.setResource(this.episodeRecordButton, recordIconRes);
            // The progress bar is hidden whenever the last watched position is 0 or less.
            this.progressItemBottom.setProgress(itemLastPositionProgress);
            tv.melnolia.android.util.DataBindingAdaptersKt.setInvisible(this.progressItemBottom, progressInvisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBroadcastEpisodeTablet, itemThirdSubtitleTablet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChannelEpisodeTablet, itemSecondSubtitleTablet);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNameEpisodeTablet, nameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleEpisodeTablet, titleText);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // With a null presenter, titleColor is 0, which as an ARGB colour is fully
            // transparent.
            this.tvTitleEpisodeTablet.setTextColor(titleColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each callback in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter presenter = mPresenter;
                tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real item = mItem;

                if (presenter != null) {
                    // With no presenter the click is dropped. The item, which may be null, is
                    // passed as it is.
                    presenter.onEpisodeClick(item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter presenter = mPresenter;
                tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real item = mItem;

                if (presenter != null) {
                    presenter.onMoreClick(item);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter presenter = mPresenter;
                tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real item = mItem;

                if (presenter != null) {
                    presenter.onEpisodeRecordClicked(item);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter presenter = mPresenter;
                tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel.Real item = mItem;

                if (presenter != null) {
                    // Only the info action also receives the clicked view.
                    presenter.onInfoClicked(callbackArg_0, item);
                }
                break;
            }
        }
    }
}
