/*
 * Binds an episode card from an EpisodeItemViewModel.Real item and an EpisodesPresenter: title,
 * two description lines, a progress bar, info, more and record buttons, and a clickable root card.
 * Setters and observable callbacks OR input bits (0x1 to 0x40) into mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under a lock, then recomputes only the
 * values whose input mask is hit. It also sets higher bits in its local copy to choose which
 * branch of each conditional gets loaded. Four presenter observables are registered in slots 0 to
 * 3, so their changes come back through onFieldChange. Clicks reach _internalCallbackOnClick
 * through four listener wrappers and are forwarded to the presenter with the current item.
 */
package tv.melnolia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.melnolia.android.BR;
import tv.melnolia.android.R;

public class ItemEpisodeBindingImpl extends ItemEpisodeBinding implements tv.melnolia.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The detail container is the only view registered by id, at slot 8, which the constructor
        // casts to LinearLayout.
        sViewsWithIds.put(R.id.ll_episode_detail, 8);
    }
    /**
     * The root card, slot 0, takes the source-1 click listener and the player-broadcast selected
     * state.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;

    public ItemEpisodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The nine slots are: 0 card, 1 title, 2 and 3 descriptions, 4 more button, 5 record
        // button, 6 info button, 7 progress bar, 8 detail container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching the four cases of onFieldChange and
        // the slots used by updateRegistration.
        super(bindingComponent, root, 4
            , (android.widget.ProgressBar) bindings[7]
            , (tv.melnolia.common.view.LetterCapTextView) bindings[2]
            , (tv.melnolia.common.view.LetterCapTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (tv.melnolia.common.view.LetterCapTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.channelProgress.setTag(null);
        this.episodeDescription.setTag(null);
        this.episodeDescription2.setTag(null);
        this.episodeInfoButton.setTag(null);
        this.episodeMoreButton.setTag(null);
        this.episodeRecordButton.setTag(null);
        this.episodeTitle.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback62 = new tv.melnolia.android.generated.callback.OnClickListener(this, 2);
        mCallback63 = new tv.melnolia.android.generated.callback.OnClickListener(this, 3);
        mCallback64 = new tv.melnolia.android.generated.callback.OnClickListener(this, 4);
        mCallback61 = new tv.melnolia.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 lies inside every mask in executeBindings, so this recomputes every
                // value. It is also the only bit that attaches the click listeners.
                mDirtyFlags = 0x40L;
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
        if (BR.item == variableId) {
            setItem((tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((tv.melnolia.android.ui.detail.EpisodesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            // Returning false for any other id tells the caller this layout has no such variable.
            return variableSet;
    }

    @Override
    public void setItem(@Nullable tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x10 falls in every item-derived mask (0x7f, 0x72, 0x50, 0x79, 0x74, 0x70), so a
            // new item refreshes every item-driven view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable tv.melnolia.android.ui.detail.EpisodesPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x20 reaches the selection, broadcast, lock-text and title-colour masks but not
            // 0x50, because progress, second subtitle and record icon never read the presenter.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers must match the updateRegistration calls in executeBindings: 0 view
        // model, 1 player broadcast id, 2 unlock flag, 3 selected-item flow.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterViewModel((tv.melnolia.android.ui.detail.EpisodesPresenter.ViewModel) object, fieldId);
            case 1 :
                return onChangePresenterPlayerBroadcastId((androidx.databinding.ObservableLong) object, fieldId);
            case 2 :
                return onChangePresenterIsUnlocked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePresenterViewModelSelectedItemId((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterViewModel(tv.melnolia.android.ui.detail.EpisodesPresenter.ViewModel PresenterViewModel, int fieldId) {
        // Only whole-object notifications (BR._all) count. Bit 0x1 then re-runs the selection
        // block under mask 0x79, and any other fieldId schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterPlayerBroadcastId(androidx.databinding.ObservableLong PresenterPlayerBroadcastId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 feeds only mask 0x72, so a new player broadcast id just re-evaluates
                    // the card's selected state.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsUnlocked(androidx.databinding.ObservableBoolean PresenterIsUnlocked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 feeds mask 0x74: the lock decision and the title and description
                    // text.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterViewModelSelectedItemId(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object> PresenterViewModelSelectedItemId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 is part of mask 0x79, so a new selected id re-runs the selection
                    // test and the three button flags.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real item = mItem;
        tv.melnolia.android.ui.detail.EpisodesPresenter presenter = mPresenter;
        tv.melnolia.android.presentation.model.EpisodeItemAttributes itemItem = null;
        long itemItemBroadcastId = 0;
        long itemItemLastRecentlyWatchedPosition = 0;
        boolean itemItemIsRecorded = false;
        int itemItemLastPositionProgress = 0;
        java.lang.String itemItemSecondSubtitle = null;
        boolean itemItemCanRecord = false;
        boolean itemItemIsLocked = false;
        boolean itemItemIsPlayable = false;
        boolean progressGone = false;
        boolean cannotRecord = false;
        java.lang.Object itemId = null;
        tv.melnolia.android.ui.detail.EpisodesPresenter.ViewModel presenterViewModel = null;
        kotlinx.coroutines.flow.MutableStateFlow<java.lang.Object> presenterViewModelSelectedItemId = null;
        java.lang.Object presenterViewModelSelectedItemIdValue = null;
        boolean isSelected = false;
        boolean isNotSelected = false;
        androidx.databinding.ObservableLong presenterPlayerBroadcastId = null;
        boolean isPlayerBroadcast = false;
        androidx.databinding.ObservableBoolean presenterIsUnlocked = null;
        boolean isNotUnlocked = false;
        boolean showLocked = false;
        boolean recordButtonGone = false;
        int activeColor = 0;
        int inactiveColor = 0;
        int titleColor = 0;
        int recordIcon = 0;
        int deleteIcon = 0;
        int recordButtonIcon = 0;
        java.lang.String itemItemName = null;
        java.lang.String itemItemFirstSubtitle = null;
        java.lang.String title = null;
        java.lang.String description = null;

        // Mask 0x7f covers every input bit, so item.getItem() is read on any change. The nested
        // blocks below then narrow to the values each changed input affects.
        if ((dirtyFlags & 0x7fL) != 0) {

                if (item != null) {
                    // read item.getItem()
                    itemItem = item.getItem();
                }

            // The broadcast id is needed only for the player-broadcast comparison, hence the same
            // 0x72 mask.
            if ((dirtyFlags & 0x72L) != 0) {

                    if (itemItem != null) {
                        // read item.getItem().getBroadcastId()
                        itemItemBroadcastId = itemItem.getBroadcastId();
                    }
            }
            if ((dirtyFlags & 0x50L) != 0) {

                    if (itemItem != null) {
                        itemItemLastRecentlyWatchedPosition = itemItem.getLastRecentlyWatchedPosition();
                        itemItemIsRecorded = itemItem.isRecorded();
                        itemItemLastPositionProgress = itemItem.getLastPositionProgress();
                        itemItemSecondSubtitle = itemItem.getSecondSubtitle();
                    }
                // The branch bit records which icon the ternary will need: a recorded episode sets
                // 0x1000 and loads ic_delete_icon, otherwise 0x800 loads ic_rec_episodes, and the
                // other id stays 0.
                if(itemItemIsRecorded) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // a position of -1 means the episode has not been watched yet
                progressGone = itemItemLastRecentlyWatchedPosition == -1L;
            }
            // canRecord shares mask 0x79 with the selection test because both feed
            // recordButtonGone. A null inner item reads as false, so cannotRecord is true.
            if ((dirtyFlags & 0x79L) != 0) {

                    if (itemItem != null) {
                        // read item.getItem().getCanRecord()
                        itemItemCanRecord = itemItem.getCanRecord();
                    }

                    cannotRecord = !itemItemCanRecord;
                if(cannotRecord) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x74L) != 0) {

                    if (itemItem != null) {
                        // read item.getItem().isLocked()
                        itemItemIsLocked = itemItem.isLocked();
                    }
                // Only a locked item sets 0x4000, which asks for the presenter's unlock flag
                // below. An unlocked item sets 0x2000, skips that read and leaves isNotUnlocked
                // false.
                if(itemItemIsLocked) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (itemItem != null) {
                        // read item.getItem().isPlayable()
                        itemItemIsPlayable = itemItem.isPlayable();
                    }
                // 0x400 fetches the active colour and 0x200 the inactive one, so only the colour
                // the title will use is requested from the presenter.
                if(itemItemIsPlayable) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // The item id is read under the same mask as the selection comparison that consumes
            // it.
            if ((dirtyFlags & 0x79L) != 0) {

                    if (item != null) {
                        // read item.getId()
                        itemId = item.getId();
                    }
            }
        }
        if ((dirtyFlags & 0x7bL) != 0) {

            if ((dirtyFlags & 0x79L) != 0) {

                    // read presenter?.viewModel
                    presenterViewModel = ((presenter) != null) ? presenter.getViewModel() : null;
                    // Slot 0 now observes whichever view model the presenter currently returns, or
                    // nothing when it is null, so a replaced view model is watched in place of the
                    // old one.
                    updateRegistration(0, presenterViewModel);

                    if (presenterViewModel != null) {
                        // read presenter?.viewModel.selectedItemId
                        presenterViewModelSelectedItemId = presenterViewModel.getSelectedItemId();
                    }
                    // Slot 3 observes the selected-id flow, so its emissions reach
                    // onChangePresenterViewModelSelectedItemId and set bit 0x8.
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, presenterViewModelSelectedItemId);

                    if (presenterViewModelSelectedItemId != null) {
                        presenterViewModelSelectedItemIdValue = presenterViewModelSelectedItemId.getValue();
                    }

                // read item?.id == presenter?.viewModel?.selectedItemId?.value
                isSelected = ((itemId != null) ? itemId.equals(presenterViewModelSelectedItemIdValue) : false);
                // Example: item id 5 and a selected value of 5 give isSelected true and
                // isNotSelected false. A null item id, or a null flow or value, gives isSelected
                // false.
                isNotSelected = !isSelected;
            }
            // Without a presenter or observable the left side is 0L, and without an inner item the
            // broadcast id stays 0, so the card counts as the player broadcast when both are
            // missing.
            if ((dirtyFlags & 0x72L) != 0) {

                    // read presenter?.playerBroadcastId
                    presenterPlayerBroadcastId = ((presenter) != null) ? presenter.getPlayerBroadcastId() : null;
                    updateRegistration(1, presenterPlayerBroadcastId);

                // read presenter?.playerBroadcastId?.get() == item.getItem()?.broadcastId
                isPlayerBroadcast = (((presenterPlayerBroadcastId != null) ? presenterPlayerBroadcastId.get() : 0L)) == (itemItemBroadcastId);
            }
        }
        // Mask 0x4600 is entered only when a branch bit above asked for the active colour or the
        // unlock flag.
        if ((dirtyFlags & 0x4600L) != 0) {

            if ((dirtyFlags & 0x400L) != 0) {
                // A null presenter yields 0, which as a colour int is fully transparent.
                activeColor = ((presenter) != null) ? presenter.getColor(R.color.colorTextActive) : 0;
            }
            if ((dirtyFlags & 0x4000L) != 0) {

                    // read presenter?.isUnlocked
                    presenterIsUnlocked = ((presenter) != null) ? presenter.isUnlocked() : null;
                    // Slot 2 is registered only on the locked branch. A null presenter makes
                    // isNotUnlocked true, so the locked text is shown.
                    updateRegistration(2, presenterIsUnlocked);

                // read !presenter?.isUnlocked.get()
                isNotUnlocked = !(((presenterIsUnlocked != null) ? presenterIsUnlocked.get() : false));
            }
        }
        if ((dirtyFlags & 0x79L) != 0) {
            // hidden when recording is not possible or the episode is not selected
            recordButtonGone = cannotRecord || isNotSelected;
        }
        if ((dirtyFlags & 0x800L) != 0) {
            recordIcon = R.drawable.ic_rec_episodes;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // As with the active colour, a null presenter yields 0.
            inactiveColor = ((presenter) != null) ? presenter.getColor(R.color.colorTextInactive) : 0;
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            deleteIcon = R.drawable.ic_delete_icon;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Only the colour picked by the 0x400 or 0x200 branch bit was loaded, so the other
            // operand is still 0 here and is never chosen.
            titleColor = itemItemIsPlayable ? activeColor : inactiveColor;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // recordButtonIcon takes the drawable id loaded through the 0x1000 or 0x800 branch bit
            // set above.
            recordButtonIcon = itemItemIsRecorded ? deleteIcon : recordIcon;
        }
        if ((dirtyFlags & 0x74L) != 0) {
            // locked content stays hidden until the presenter is unlocked
            showLocked = itemItemIsLocked ? isNotUnlocked : false;
            // 0x50000 marks the locked-string branches for both texts. 0x28000 marks the name and
            // first-subtitle branches, which gate the two reads that follow.
            if(showLocked) {
                    dirtyFlags |= 0x50000L;
            }
            else {
                    dirtyFlags |= 0x28000L;
            }
        }
        // The name is fetched only when the title will show it, not the locked string.
        if ((dirtyFlags & 0x8000L) != 0 && itemItem != null) {
            itemItemName = itemItem.getName();
        }
        if ((dirtyFlags & 0x20000L) != 0 && itemItem != null) {
            itemItemFirstSubtitle = itemItem.getFirstSubtitle();
        }
        if ((dirtyFlags & 0x74L) != 0) {
            // Example: a locked item with the presenter still locked gives showLocked true, so
            // both views show channel_epg_locked. Unlocking fires slot 2, sets bit 0x4, and the
            // next pass shows the name and first subtitle.
            title = showLocked ? episodeTitle.getResources().getString(R.string.channel_epg_locked) : itemItemName;
            description = showLocked ? episodeDescription.getResources().getString(R.string.channel_epg_locked) : itemItemFirstSubtitle;
        }
        // These four views depend only on the item, so they refresh under mask 0x50, which
        // excludes the presenter bit.
        if ((dirtyFlags & 0x50L) != 0) {

            this.channelProgress.setProgress(itemItemLastPositionProgress);
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.channelProgress, progressGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeDescription2, itemItemSecondSubtitle);
            tv.melnolia.android.util.DataBindingAdaptersKt.setResource(this.episodeRecordButton, recordButtonIcon);
        }
        if ((dirtyFlags & 0x74L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeDescription, description);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, title);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only under 0x40, so they are set up on the first pass and after any
            // invalidateAll.
            this.episodeInfoButton.setOnClickListener(mCallback64);
            this.episodeMoreButton.setOnClickListener(mCallback62);
            this.episodeRecordButton.setOnClickListener(mCallback63);
            this.mboundView0.setOnClickListener(mCallback61);
        }
        if ((dirtyFlags & 0x79L) != 0) {

            // The info button receives isNotSelected and the more button isSelected, so exactly
            // one of the two gets a true flag at a time.
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeInfoButton, isNotSelected);
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeMoreButton, isSelected);
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.episodeRecordButton, recordButtonGone);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.episodeTitle.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            // The root card's selected state follows whether this episode's broadcast id equals
            // the presenter's player broadcast id.
            tv.melnolia.android.util.DataBindingAdaptersKt.setItemSelected(this.mboundView0, isPlayerBroadcast);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mPresenter and mItem at click time and does nothing when no presenter is
        // set. The item may still be null and is passed on unchanged.
        switch(sourceId) {
            // Source 2 is the more button.
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                tv.melnolia.android.ui.detail.EpisodesPresenter presenter = mPresenter;
                // item
                tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real item = mItem;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onMoreClick(item);
                }
                break;
            }
            // Source 3 is the record button, whose icon toggles between record and delete by
            // isRecorded.
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                tv.melnolia.android.ui.detail.EpisodesPresenter presenter = mPresenter;
                // item
                tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real item = mItem;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onEpisodeRecordClicked(item);
                }
                break;
            }
            // Source 4 is the info button; unlike the others, it also hands the clicked view to
            // the presenter.
            case 4: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                tv.melnolia.android.ui.detail.EpisodesPresenter presenter = mPresenter;
                // item
                tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real item = mItem;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onInfoClicked(callbackArg_0, item);
                }
                break;
            }
            // Source 1 is the whole card.
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                tv.melnolia.android.ui.detail.EpisodesPresenter presenter = mPresenter;
                // item
                tv.melnolia.android.presentation.model.EpisodeItemViewModel.Real item = mItem;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onEpisodeClicked(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.viewModel
        flag 1 (0x2L): presenter.playerBroadcastId
        flag 2 (0x4L): presenter.isUnlocked
        flag 3 (0x8L): presenter.viewModel.selectedItemId
        flag 4 (0x10L): item
        flag 5 (0x20L): presenter
        flag 6 (0x40L): null
        flag 7 (0x80L): !canRecord ? true : !isSelected
        flag 8 (0x100L): !canRecord ? true : !isSelected
        flag 9 (0x200L): isPlayable ? R.color.colorTextActive : R.color.colorTextInactive
        flag 10 (0x400L): isPlayable ? R.color.colorTextActive : R.color.colorTextInactive
        flag 11 (0x800L): isRecorded ? R.drawable.ic_delete_icon : R.drawable.ic_rec_episodes
        flag 12 (0x1000L): isRecorded ? R.drawable.ic_delete_icon : R.drawable.ic_rec_episodes
        flag 13 (0x2000L): isLocked ? !presenter.isUnlocked : false
        flag 14 (0x4000L): isLocked ? !presenter.isUnlocked : false
        flag 15 (0x8000L): showLocked ? R.string.channel_epg_locked : item.name
        flag 16 (0x10000L): showLocked ? R.string.channel_epg_locked : item.name
        flag 17 (0x20000L): showLocked ? R.string.channel_epg_locked : item.firstSubtitle
        flag 18 (0x40000L): showLocked ? R.string.channel_epg_locked : item.firstSubtitle
    flag mapping end*/
}
