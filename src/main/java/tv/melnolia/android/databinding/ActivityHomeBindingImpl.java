/*
 * Binds the home screen's views to a HomePresenter and its ViewModel. It shows or hides the
 * toolbar, player, bottom navigation, search and group buttons and fills the groups list. The
 * constructor locates the views once and schedules a full pass. After that, setters and
 * observable-change handlers only OR bits into a shared dirty mask under the object's lock.
 * executeBindings takes and clears that mask, reads only the observables the set bits call for,
 * writes only the affected views, and then runs the included bottom-bar binding. Clicks on four
 * views go through numbered callbacks into _internalCallbackOnClick, which forwards each to the
 * presenter set at that moment.
 */
package tv.melnolia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.OnItemBind;
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList;

import tv.melnolia.android.BR;
import tv.melnolia.android.R;
import tv.melnolia.android.ui.home.HomePresenter;
import tv.melnolia.android.util.DataBindingAdaptersKt;
import tv.melnolia.android.util.GroupRVItem;

/**
 * Holds the dirty mask, the root and toolbar views, the included bottom-bar binding and four click
 * listeners, and is itself the Listener those click listeners call back into.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding implements tv.melnolia.android.generated.callback.OnClickListener.Listener {

    /**
     * Declares one include: the LinearLayout in binding slot 12 contains the recoring_bottom_bar
     * layout, whose binding is placed in slot 13.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no expressions; mapBindings puts them in slots 14 to 18 so the base
     * class can hand them out as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 is the size of the bindings array that mapBindings fills, so every slot index used in
        // this class, 0 to 18, must stay below it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // Arguments are parallel arrays: include tag name, slot of the included binding, and its
        // layout resource, all for container slot 12.
        sIncludes.setIncludes(12, 
            new String[] {"recoring_bottom_bar"},
            new int[] {13},
            new int[] {tv.melnolia.android.R.layout.recoring_bottom_bar});
        // Adding a view id here without growing the 19-slot array above would put a slot index out
        // of range.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(tv.melnolia.android.R.id.home_constraint, 14);
        sViewsWithIds.put(tv.melnolia.android.R.id.home_container, 15);
        sViewsWithIds.put(tv.melnolia.android.R.id.app_bar_layout, 16);
        sViewsWithIds.put(tv.melnolia.android.R.id.home_toolbar, 17);
        sViewsWithIds.put(tv.melnolia.android.R.id.home_bottom_navigation, 18);
    }
    // dirty flag, every bit starts set
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The included bottom bar's binding; it receives this binding's view model, lifecycle owner,
     * invalidation and pending-work checks, and is executed at the end of every pass.
     */
    @NonNull
    private final tv.melnolia.android.databinding.RecoringBottomBarBinding mboundView12;
    /**
     * Toolbar reached only through this field; executeBindings sets its visibility and its scroll
     * flags directly.
     */
    @NonNull
    private final androidx.appcompat.widget.Toolbar mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback55;
    /**
     * mCallback55 to mCallback58 carry source ids 1 to 4, and _internalCallbackOnClick switches on
     * those ids: 1 back arrow, 2 logo, 3 search button, 4 groups button.
     */
    private final android.view.View.OnClickListener mCallback56;
    private final android.view.View.OnClickListener mCallback57;
    private final android.view.View.OnClickListener mCallback58;

    /**
     * mapBindings walks the inflated root and fills a 19-slot array using the include and id
     * tables above; the private constructor then casts each slot to its view type.
     */
    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the already mapped slots, so it performs no view lookups of its own.
     */
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 17 given to the base class is the number of observable slots, local field ids 0 to
        // 16, that updateRegistration and onFieldChange use; the view arguments must stay in the
        // order the base class declares them.
        super(bindingComponent, root, 17
            , (com.google.android.material.appbar.AppBarLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (tv.melnolia.android.view.base.search.SearchView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (tv.melnolia.android.view.home.HomeContainerFrameLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Bound views have their tags cleared once mapBindings has used those tags to find them.
        this.backToolbar.setTag(null);
        this.coordinatorLayoutHome.setTag(null);
        this.flLiveSearch.setTag(null);
        this.groupsSearch.setTag(null);
        this.groupsToolbar.setTag(null);
        this.homeOfflineIndicator.setTag(null);
        this.homePlayer.setTag(null);
        this.ivHomeLogo.setTag(null);
        this.llHomeBottomNavigation.setTag(null);
        // Slot 0 is the root ConstraintLayout of the layout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 13, not 12, holds the included binding; slot 12 is its LinearLayout container,
        // exposed as llHomeBottomNavigation. setContainedBinding links the included binding to
        // this one as its parent.
        this.mboundView12 = (tv.melnolia.android.databinding.RecoringBottomBarBinding) bindings[13];
        setContainedBinding(this.mboundView12);
        this.mboundView5 = (androidx.appcompat.widget.Toolbar) bindings[5];
        this.mboundView5.setTag(null);
        this.rvGroups.setTag(null);
        this.tvHomeToolbar.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback55 = new tv.melnolia.android.generated.callback.OnClickListener(this, 1);
        mCallback56 = new tv.melnolia.android.generated.callback.OnClickListener(this, 2);
        mCallback57 = new tv.melnolia.android.generated.callback.OnClickListener(this, 3);
        mCallback58 = new tv.melnolia.android.generated.callback.OnClickListener(this, 4);
        // Schedules the first full pass; without it nothing would be bound until a variable is
        // set.
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones mask with only bit 0x80000, the full-refresh bit. Every
     * view-writing mask in executeBindings includes that bit, so this one bit makes the pass write
     * every view. The included binding is invalidated as well, so its own views refresh in the
     * same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        mboundView12.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still set or the included binding has work of
     * its own; the lock guards only the read of the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its BR id and returns false for any id this layout does not declare, so
     * the caller can tell the value was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((tv.melnolia.android.ui.home.HomePresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((tv.melnolia.android.ui.home.HomePresenter.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The presenter is stored without updateRegistration, so changes to the presenter object as a
     * whole are not observed. Only its isRadioPlaying and isInPipMode fields, registered during a
     * pass in slots 0 and 14, trigger updates. Bit 0x20000 makes the next pass reread the feature
     * switches and recompute the toolbar, scroll-flag and bottom-bar results.
     */
    public void setPresenter(@Nullable tv.melnolia.android.ui.home.HomePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * Registering in slot 16 replaces any earlier registration, so property notifications from the
     * new view model reach onChangeViewModel. Bit 0x10000 is in every mask except the
     * feature-switch one, 0xa0000. A new view model therefore refreshes nearly all views and
     * re-registers each of its observable fields.
     */
    public void setViewModel(@Nullable tv.melnolia.android.ui.home.HomePresenter.ViewModel ViewModel) {
        updateRegistration(16, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The included binding gets the same owner, so both follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slots 0 to 15 map to bits 1 << slot, from 0x1 (radio playing) to 0x8000 (list items), and
     * slot 16, the view model, maps to 0x10000. Beyond those, 0x20000 marks a new presenter,
     * 0x40000 the view model's loaded property, and 0x80000 a full refresh. Any unknown slot
     * returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterIsRadioPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsPlayerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsGenre((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsSearch((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsSimilar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelIsPortrait((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsInternetConnected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsVideoSmall((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelIsDetail((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelIsGroupsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelIsEpg((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelLastTab((androidx.databinding.ObservableArrayList<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelIsEpisodes((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelToolbarTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangePresenterIsInPipMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeViewModelItems((me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<tv.melnolia.android.util.GroupRVItem>) object, fieldId);
            case 16 :
                return onChangeViewModel((tv.melnolia.android.ui.home.HomePresenter.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * This handler and the ones like it below mark their bit only for a whole-value notification
     * (BR._all), which is how ObservableBoolean, ObservableField and list changes report. Any
     * other field id returns false and requests no rebind.
     */
    private boolean onChangePresenterIsRadioPlaying(androidx.databinding.ObservableBoolean PresenterIsRadioPlaying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlayerVisible(androidx.databinding.ObservableBoolean ViewModelIsPlayerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGenre(androidx.databinding.ObservableBoolean ViewModelIsGenre, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSearch(androidx.databinding.ObservableBoolean ViewModelIsSearch, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSimilar(androidx.databinding.ObservableBoolean ViewModelIsSimilar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPortrait(androidx.databinding.ObservableBoolean ViewModelIsPortrait, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsInternetConnected(androidx.databinding.ObservableBoolean ViewModelIsInternetConnected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVideoSmall(androidx.databinding.ObservableBoolean ViewModelIsVideoSmall, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDetail(androidx.databinding.ObservableBoolean ViewModelIsDetail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGroupsSelected(androidx.databinding.ObservableBoolean ViewModelIsGroupsSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEpg(androidx.databinding.ObservableBoolean ViewModelIsEpg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any change to the last-tab list reaches here as a whole-field change and marks 0x800, which
     * only the bottom-navigation mask 0xb48a3 contains.
     */
    private boolean onChangeViewModelLastTab(androidx.databinding.ObservableArrayList<java.lang.Integer> ViewModelLastTab, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEpisodes(androidx.databinding.ObservableBoolean ViewModelIsEpisodes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsInPipMode(androidx.databinding.ObservableBoolean PresenterIsInPipMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x8000 so the RecyclerView adapter block runs again with the current list.
     */
    private boolean onChangeViewModelItems(me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<tv.melnolia.android.util.GroupRVItem> ViewModelItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The view model itself is watched for two ids. BR._all marks the same bit as setViewModel.
     * BR.loaded marks 0x40000, which appears only in the live-search mask 0xd0400, so a change of
     * loaded touches just flLiveSearch.
     */
    private boolean onChangeViewModel(tv.melnolia.android.ui.home.HomePresenter.ViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.loaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the mask under the lock, so changes that arrive during the pass set fresh
     * bits and schedule another pass rather than being lost. Bits above 0x80000 are never set from
     * outside this method. It ORs them into its local copy to record which side of a condition was
     * taken. Later blocks test them so an observable is read only when its value can still change
     * a result, the way && and || stop early.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomePresenter presenter = mPresenter;
        HomePresenter.ViewModel viewModel = mViewModel;

        boolean searchHidden = false;
        boolean groupsHidden = false;
        // With no presenter both feature flags stay false, so both the search and groups buttons
        // end up hidden.
        if ((dirtyFlags & 0xa0000L) != 0) {
            boolean featureSearchEnabled = false;
            boolean featureChannelGroupsEnabled = false;
            if (presenter != null) {
                featureSearchEnabled = presenter.isFeatureSearchEnabled();
                featureChannelGroupsEnabled = presenter.isFeatureChannelGroupsEnabled();
            }
            searchHidden = !featureSearchEnabled;
            groupsHidden = !featureChannelGroupsEnabled;
        }
        // The menu resource is needed only on a full pass, which is also the only time setMenu is
        // called below.
        int searchMenuRes = (dirtyFlags & 0x80000L) != 0 ? R.string.search_channels_placeholder : 0;

        boolean loaded = false;
        OnItemBind<GroupRVItem> itemBinding = null;
        boolean notDetail = false;
        boolean detail = false;
        ObservableBoolean isPlayerVisibleField = null;
        boolean groupsSelected = false;
        boolean lastTabNotEmpty = false;
        DiffObservableList<GroupRVItem> items = null;
        boolean playerHidden = false;
        ObservableBoolean isSearchField = null;
        boolean playerVisible = false;
        boolean search = false;
        String toolbarTitle = null;
        boolean internetConnected = false;
        // 0xfffff covers every bit that can be set from outside, so this first stage is skipped
        // only when the mask is empty.
        if ((dirtyFlags & 0xfffffL) != 0) {
            // Branch bit 0x2000000000 records loaded as true and is what later allows isEpg to be
            // read, so the EPG flag is never read while not loaded.
            if ((dirtyFlags & 0xd0400L) != 0) {
                if (viewModel != null) {
                    loaded = viewModel.getLoaded();
                }
                dirtyFlags |= loaded ? 0x2000000000L : 0x1000000000L;
            }
            // Player visibility drives keep-screen-on, the player view, the toolbar and the bottom
            // bar. Reading it also registers slot 1, so later changes come back through
            // onChangeViewModelIsPlayerVisible.
            if ((dirtyFlags & 0xb40a3L) != 0) {
                if (viewModel != null) {
                    isPlayerVisibleField = viewModel.isPlayerVisible();
                }
                updateRegistration(1, isPlayerVisibleField);
                if (isPlayerVisibleField != null) {
                    playerVisible = isPlayerVisibleField.get();
                }
                if ((dirtyFlags & 0x2000400b40a3L) != 0) {
                    // 0x8000000000 records a visible player, the only case in which portrait has
                    // to be read to decide landscapePlayer.
                    dirtyFlags |= playerVisible ? 0x8000000000L : 0x4000000000L;
                }
                if ((dirtyFlags & 0x90002L) != 0) {
                    playerHidden = !playerVisible;
                }
            }
            // itemBinding and items come from the same view model. Registering items in slot 15
            // makes list changes rerun the adapter block.
            if ((dirtyFlags & 0x98000L) != 0) {
                if (viewModel != null) {
                    itemBinding = viewModel.getItemBinding();
                    items = viewModel.getItems();
                }
                updateRegistration(15, items);
            }
            if ((dirtyFlags & 0x90008L) != 0) {
                if (viewModel != null) {
                    isSearchField = viewModel.isSearch();
                }
                updateRegistration(3, isSearchField);
                if (isSearchField != null) {
                    search = isSearchField.get();
                }
                // 0x80000000000000 (search on) later resolves the accent color for the search
                // tint; 0x40000000000000 (search off) resolves the inactive color.
                dirtyFlags |= search ? 0x80000000000000L : 0x40000000000000L;
            }
            if ((dirtyFlags & 0x90040L) != 0) {
                ObservableBoolean isInternetConnectedField = null;
                if (viewModel != null) {
                    isInternetConnectedField = viewModel.isInternetConnected();
                }
                updateRegistration(6, isInternetConnectedField);
                if (isInternetConnectedField != null) {
                    internetConnected = isInternetConnectedField.get();
                }
            }
            // detail feeds four branch bits. 0x8000000 or 0x4000000 serve detail-or-genre, where
            // genre is needed only when detail is false. 0x200000000 or 0x100000000 serve
            // notDetail for the genre test. 0x200000000000 or 0x100000000000 serve notDetail for
            // the scroll-flag test.
            if ((dirtyFlags & 0xb113fL) != 0) {
                ObservableBoolean isDetailField = null;
                if (viewModel != null) {
                    isDetailField = viewModel.isDetail();
                }
                updateRegistration(8, isDetailField);
                if (isDetailField != null) {
                    detail = isDetailField.get();
                }
                if ((dirtyFlags & 0x9111cL) != 0) {
                    dirtyFlags |= detail ? 0x8000000L : 0x4000000L;
                }
                notDetail = !detail;
                if ((dirtyFlags & 0x9111cL) != 0) {
                    dirtyFlags |= notDetail ? 0x200000000L : 0x100000000L;
                }
                if ((dirtyFlags & 0xb0123L) != 0) {
                    dirtyFlags |= notDetail ? 0x200000000000L : 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x90200L) != 0) {
                ObservableBoolean isGroupsSelectedField = null;
                if (viewModel != null) {
                    isGroupsSelectedField = viewModel.isGroupsSelected();
                }
                updateRegistration(9, isGroupsSelectedField);
                if (isGroupsSelectedField != null) {
                    groupsSelected = isGroupsSelectedField.get();
                }
                // Selected (0x2000000000000) or not (0x1000000000000) decides which of the two
                // color resources is resolved for the groups tint.
                dirtyFlags |= groupsSelected ? 0x2000000000000L : 0x1000000000000L;
            }
            if ((dirtyFlags & 0xb48a3L) != 0) {
                ObservableArrayList<Integer> lastTab = null;
                if (viewModel != null) {
                    lastTab = viewModel.getLastTab();
                }
                updateRegistration(11, lastTab);
                // A null list and an empty list both give false. Any entry gives true, which alone
                // hides the bottom navigation, so 0x40000000 (empty) is the only case where the
                // player-based part of that test is evaluated.
                lastTabNotEmpty = (lastTab != null ? lastTab.size() : 0) != 0;
                dirtyFlags |= lastTabNotEmpty ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0x92000L) != 0) {
                ObservableField<String> toolbarTitleField = null;
                if (viewModel != null) {
                    toolbarTitleField = viewModel.getToolbarTitle();
                }
                updateRegistration(13, toolbarTitleField);
                if (toolbarTitleField != null) {
                    toolbarTitle = toolbarTitleField.get();
                }
            }
        }

        // Resolved here only when the groups button is not selected; otherwise it stays 0 and may
        // still be set below when search is off.
        int colorTextInactive = (dirtyFlags & 0x1000000000000L) != 0 ? R.color.colorTextInactive : 0;

        boolean epg = false;
        boolean genre = false;
        boolean notGenre = false;
        // Second-stage reads driven by branch bits from the first stage; each runs only when an
        // earlier && or || could not decide its result alone.
        if ((dirtyFlags & 0x202244000000L) != 0) {
            if ((dirtyFlags & 0x200040000000L) != 0) {
                // Player visibility is reread here when notDetail or an empty last-tab list needs
                // landscapePlayer. Example: only isDetail changed to false, so the first-stage
                // mask 0xb40a3 did not match, yet 0x200000000000 is now set and the value is read
                // here.
                ObservableBoolean playerVisibleField = viewModel != null ? viewModel.isPlayerVisible() : isPlayerVisibleField;
                updateRegistration(1, playerVisibleField);
                if (playerVisibleField != null) {
                    playerVisible = playerVisibleField.get();
                }
                if ((dirtyFlags & 0x2000400b40a3L) != 0) {
                    dirtyFlags |= playerVisible ? 0x8000000000L : 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x204000000L) != 0) {
                ObservableBoolean isGenreField = null;
                if (viewModel != null) {
                    isGenreField = viewModel.isGenre();
                }
                updateRegistration(2, isGenreField);
                if (isGenreField != null) {
                    genre = isGenreField.get();
                }
                // notGenre matters only when notDetail is true (0x200000000), the one case where
                // both must be false together.
                if ((dirtyFlags & 0x200000000L) != 0) {
                    notGenre = !genre;
                }
            }
            // Reached only after loaded came out true, as recorded by bit 0x2000000000.
            if ((dirtyFlags & 0x2000000000L) != 0) {
                ObservableBoolean isEpgField = null;
                if (viewModel != null) {
                    isEpgField = viewModel.isEpg();
                }
                updateRegistration(10, isEpgField);
                if (isEpgField != null) {
                    epg = isEpgField.get();
                }
            }
        }

        int colorAccent = (dirtyFlags & 0x2000000000000L) != 0 ? R.color.colorAccent : 0;

        // detail or genre list shown / neither of them shown
        boolean detailOrGenre = false;
        boolean notDetailNorGenre = false;
        // detailOrGenre true sets 0x800000000000000; false sets 0x400000000000000, the case where
        // search still has to be consulted.
        if ((dirtyFlags & 0x9111cL) != 0) {
            detailOrGenre = detail || genre;
            notDetailNorGenre = notDetail && notGenre;
            dirtyFlags |= detailOrGenre ? 0x800000000000000L : 0x400000000000000L;
            if ((dirtyFlags & 0x9111cL) != 0) {
                dirtyFlags |= notDetailNorGenre ? 0x8000000000000L : 0x4000000000000L;
            }
        }

        // live search only when loaded on the EPG screen
        boolean liveSearchHidden = false;
        // If loaded is false, epg stays false and the live-search frame is gone; it shows only
        // when loaded and epg are both true.
        if ((dirtyFlags & 0xd0400L) != 0) {
            liveSearchHidden = !(loaded && epg);
        }

        int groupsTint = 0;
        // Picks between the two colors resolved above; the unresolved one is still 0 but is never
        // chosen.
        if ((dirtyFlags & 0x90200L) != 0) {
            groupsTint = groupsSelected ? colorAccent : colorTextInactive;
        }

        boolean notSearch = false;
        // Search is reread when detail-or-genre is false or neither is shown, the two cases where
        // it still decides a result. The first-stage read only ran when search, the view model or
        // a full refresh was dirty.
        if ((dirtyFlags & 0x408000000000000L) != 0) {
            ObservableBoolean searchField = viewModel != null ? viewModel.isSearch() : isSearchField;
            updateRegistration(3, searchField);
            if (searchField != null) {
                search = searchField.get();
            }
            if ((dirtyFlags & 0x90008L) != 0) {
                dirtyFlags |= search ? 0x80000000000000L : 0x40000000000000L;
            }
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                notSearch = !search;
            }
        }

        boolean notPortrait = false;
        // Portrait is read only when the player is visible; landscapePlayer is false otherwise,
        // whatever the orientation.
        if ((dirtyFlags & 0x8000000000L) != 0) {
            ObservableBoolean isPortraitField = null;
            if (viewModel != null) {
                isPortraitField = viewModel.isPortrait();
            }
            updateRegistration(5, isPortraitField);
            notPortrait = !(isPortraitField != null ? isPortraitField.get() : false);
        }

        // player visible in landscape
        boolean landscapePlayer = false;
        // landscapePlayer true sets 0x2000000, which allows the radio read, and 0x20000000000000,
        // which allows the video-size read; false skips both.
        if ((dirtyFlags & 0x2000400b40a3L) != 0) {
            landscapePlayer = playerVisible && notPortrait;
            if ((dirtyFlags & 0x200040000000L) != 0) {
                dirtyFlags |= landscapePlayer ? 0x2000000L : 0x1000000L;
            }
            if ((dirtyFlags & 0xb40a3L) != 0) {
                dirtyFlags |= landscapePlayer ? 0x20000000000000L : 0x10000000000000L;
            }
        }

        boolean browsingNotSearch = false;
        boolean detailGenreOrSearch = false;
        if ((dirtyFlags & 0x9111cL) != 0) {
            browsingNotSearch = notDetailNorGenre && notSearch;
            detailGenreOrSearch = detailOrGenre || search;
            dirtyFlags |= browsingNotSearch ? 0x20000000000L : 0x10000000000L;
            if ((dirtyFlags & 0x9111cL) != 0) {
                dirtyFlags |= detailGenreOrSearch ? 0x800000000L : 0x400000000L;
            }
        }

        boolean radioPlaying = false;
        boolean notRadioPlaying = false;
        ObservableBoolean isRadioPlayingField = null;
        // Radio state matters only for a landscape player, so it is read here just when
        // landscapePlayer came out true.
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (presenter != null) {
                isRadioPlayingField = presenter.isRadioPlaying();
            }
            updateRegistration(0, isRadioPlayingField);
            if (isRadioPlayingField != null) {
                radioPlaying = isRadioPlayingField.get();
            }
            notRadioPlaying = !radioPlaying;
        }
        // Search off needs the inactive color for its tint, so it is resolved here even if the
        // groups branch did not resolve it.
        if ((dirtyFlags & 0x40000000000000L) != 0) {
            colorTextInactive = R.color.colorTextInactive;
        }

        boolean notSimilar = false;
        boolean similar = false;
        // Similar is read when the browsing-and-not-search chain is still true or when detail,
        // genre and search are all false.
        if ((dirtyFlags & 0x20400000000L) != 0) {
            ObservableBoolean isSimilarField = null;
            if (viewModel != null) {
                isSimilarField = viewModel.isSimilar();
            }
            updateRegistration(4, isSimilarField);
            if (isSimilarField != null) {
                similar = isSimilarField.get();
            }
            if ((dirtyFlags & 0x20000000000L) != 0) {
                notSimilar = !similar;
            }
        }

        boolean videoSmall = false;
        ObservableBoolean isVideoSmallField = null;
        boolean notVideoSmall = false;
        // Video size is read only for a landscape player, where a small video keeps the toolbar
        // visible.
        if ((dirtyFlags & 0x20000000000000L) != 0) {
            if (viewModel != null) {
                isVideoSmallField = viewModel.isVideoSmall();
            }
            updateRegistration(7, isVideoSmallField);
            if (isVideoSmallField != null) {
                videoSmall = isVideoSmallField.get();
            }
            notVideoSmall = !videoSmall;
        }
        // Search on needs the accent color for its tint, so it is resolved here.
        if ((dirtyFlags & 0x80000000000000L) != 0) {
            colorAccent = R.color.colorAccent;
        }

        boolean landscapeNoRadio = false;
        boolean notLandscapeNoRadio = false;
        // 0x800000 (landscape player, radio off) makes the video size be reread for the bottom-bar
        // test; notLandscapeNoRadio is computed only when notDetail is true, for the scroll flags.
        if ((dirtyFlags & 0x200040000000L) != 0) {
            landscapeNoRadio = landscapePlayer && notRadioPlaying;
            if ((dirtyFlags & 0x40000000L) != 0) {
                dirtyFlags |= landscapeNoRadio ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                notLandscapeNoRadio = !landscapeNoRadio;
            }
        }

        boolean detailGenreSearchOrSimilar = false;
        boolean browsingOnly = false;
        // Extends the chain with similar. detailGenreSearchOrSimilar false (0x100000) or
        // browsingOnly true (0x20000000) are the cases where episodes must be read.
        if ((dirtyFlags & 0x9111cL) != 0) {
            detailGenreSearchOrSimilar = detailGenreOrSearch || similar;
            browsingOnly = browsingNotSearch && notSimilar;
            dirtyFlags |= detailGenreSearchOrSimilar ? 0x200000L : 0x100000L;
            if ((dirtyFlags & 0x9111cL) != 0) {
                dirtyFlags |= browsingOnly ? 0x20000000L : 0x10000000L;
            }
        }

        // 0x80000000000 records a big landscape video, which needs the radio state to decide
        // whether the toolbar hides.
        boolean landscapeBigVideo = false;
        if ((dirtyFlags & 0xb40a3L) != 0) {
            landscapeBigVideo = landscapePlayer && notVideoSmall;
            dirtyFlags |= landscapeBigVideo ? 0x80000000000L : 0x40000000000L;
        }

        // Example: search on sets 0x80000000000000, colorAccent was resolved above, and the search
        // icon gets the accent color; with search off it gets colorTextInactive.
        int searchTint = (dirtyFlags & 0x90008L) != 0 ? (search ? colorAccent : colorTextInactive) : 0;

        boolean scrollFlagsEnabled = false;
        // Scroll flags are on unless a detail screen is shown or a landscape player without radio
        // is up.
        if ((dirtyFlags & 0xb0123L) != 0) {
            scrollFlagsEnabled = notDetail && notLandscapeNoRadio;
        }

        // Rereads radio state for landscapeBigVideo when the earlier radio read may not have run.
        // It falls back to the earlier value if the presenter yields no field.
        if ((dirtyFlags & 0x80000000000L) != 0) {
            if (presenter != null) {
                isRadioPlayingField = presenter.isRadioPlaying();
            }
            updateRegistration(0, isRadioPlayingField);
            notRadioPlaying = !(isRadioPlayingField != null ? isRadioPlayingField.get() : radioPlaying);
        }
        // Rereads video size when landscapeNoRadio is true (0x800000), for the bottom-bar test.
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                isVideoSmallField = viewModel.isVideoSmall();
            }
            updateRegistration(7, isVideoSmallField);
            notVideoSmall = !(isVideoSmallField != null ? isVideoSmallField.get() : videoSmall);
        }

        boolean notEpisodes = false;
        boolean episodes = false;
        // Episodes is read only when detail, genre, search and similar are all false, because any
        // of them already settles both logo and back visibility.
        if ((dirtyFlags & 0x20100000L) != 0) {
            ObservableBoolean isEpisodesField = null;
            if (viewModel != null) {
                isEpisodesField = viewModel.isEpisodes();
            }
            updateRegistration(12, isEpisodesField);
            if (isEpisodesField != null) {
                episodes = isEpisodesField.get();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                notEpisodes = !episodes;
            }
        }

        boolean logoHidden = false;
        boolean backHidden = false;
        // Logo and back arrow are opposites: if any of detail, genre, search, similar or episodes
        // is true, the logo is gone and the back arrow shown. Example: detail true and the rest
        // false gives logoHidden true and browsingOnly false, so backHidden is false.
        if ((dirtyFlags & 0x9111cL) != 0) {
            logoHidden = detailGenreSearchOrSimilar || episodes;
            backHidden = browsingOnly && notEpisodes;
        }

        // Evaluated only when the last-tab list is empty (0x40000000), matching the || it feeds
        // below.
        boolean landscapeNoRadioBigVideo = (dirtyFlags & 0x40000000L) != 0 && landscapeNoRadio && notVideoSmall;

        boolean toolbarHiddenByPlayer = false;
        if ((dirtyFlags & 0xb40a3L) != 0) {
            // False sets 0x100000000000000, the case where picture-in-picture must still be read
            // for the toolbar.
            toolbarHiddenByPlayer = landscapeBigVideo && notRadioPlaying;
            dirtyFlags |= toolbarHiddenByPlayer ? 0x200000000000000L : 0x100000000000000L;
        }

        boolean bottomNavHiddenByState = false;
        if ((dirtyFlags & 0xb48a3L) != 0) {
            // False sets 0x400000000000, the case where picture-in-picture must still be read for
            // the bottom navigation.
            bottomNavHiddenByState = lastTabNotEmpty || landscapeNoRadioBigVideo;
            dirtyFlags |= bottomNavHiddenByState ? 0x800000000000L : 0x400000000000L;
        }

        boolean inPipMode = false;
        // Read only when one of the two state tests left its bar visible; when on, it hides both
        // the bottom navigation and the toolbar.
        if ((dirtyFlags & 0x100400000000000L) != 0) {
            ObservableBoolean isInPipModeField = presenter != null ? presenter.isInPipMode() : null;
            updateRegistration(14, isInPipModeField);
            if (isInPipModeField != null) {
                inPipMode = isInPipModeField.get();
            }
        }

        // Example: player visible in landscape, video not small, radio off gives
        // toolbarHiddenByPlayer true, so the toolbar is gone without reading picture-in-picture;
        // with an empty last-tab list the bottom navigation is gone too.
        long bottomNavDirty = dirtyFlags & 0xb48a3L;
        boolean bottomNavHidden = bottomNavDirty != 0 && (bottomNavHiddenByState || inPipMode);
        long toolbarDirty = dirtyFlags & 0xb40a3L;
        boolean toolbarHidden = toolbarDirty != 0 && (toolbarHiddenByPlayer || inPipMode);

        // Listeners and the search menu do not depend on any observable, so they are set only on a
        // full pass.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.backToolbar.setOnClickListener(mCallback55);
            DataBindingAdaptersKt.setMenu(this.flLiveSearch, searchMenuRes);
            this.groupsSearch.setOnClickListener(mCallback57);
            this.groupsToolbar.setOnClickListener(mCallback58);
            this.ivHomeLogo.setOnClickListener(mCallback56);
        }
        if ((dirtyFlags & 0x9111cL) != 0) {
            DataBindingAdaptersKt.setGone(this.backToolbar, backHidden);
            DataBindingAdaptersKt.setGone(this.ivHomeLogo, logoHidden);
        }
        // The screen stays on exactly while the player is visible, and the player view is gone
        // while it is not.
        if ((dirtyFlags & 0x90002L) != 0) {
            this.coordinatorLayoutHome.setKeepScreenOn(playerVisible);
            DataBindingAdaptersKt.setGone(this.homePlayer, playerHidden);
        }
        if ((dirtyFlags & 0xd0400L) != 0) {
            DataBindingAdaptersKt.setGone(this.flLiveSearch, liveSearchHidden);
        }
        if ((dirtyFlags & 0xa0000L) != 0) {
            DataBindingAdaptersKt.setGone(this.groupsSearch, searchHidden);
            DataBindingAdaptersKt.setGone(this.groupsToolbar, groupsHidden);
        }
        if ((dirtyFlags & 0x90008L) != 0) {
            DataBindingAdaptersKt.setTint(this.groupsSearch, searchTint);
        }
        if ((dirtyFlags & 0x90200L) != 0) {
            DataBindingAdaptersKt.setTint(this.groupsToolbar, groupsTint);
        }
        if ((dirtyFlags & 0x90040L) != 0) {
            // The offline indicator is gone while connected and shown while offline.
            DataBindingAdaptersKt.setGone(this.homeOfflineIndicator, internetConnected);
        }
        if (bottomNavDirty != 0) {
            DataBindingAdaptersKt.setGone(this.llHomeBottomNavigation, bottomNavHidden);
        }
        // The bottom bar gets the same view model whenever it or a full refresh is dirty.
        if ((dirtyFlags & 0x90000L) != 0) {
            this.mboundView12.setViewModel(viewModel);
        }
        if (toolbarDirty != 0) {
            DataBindingAdaptersKt.setGone(this.mboundView5, toolbarHidden);
        }
        if ((dirtyFlags & 0xb0123L) != 0) {
            DataBindingAdaptersKt.setLayoutScrollFlags(this.mboundView5, scrollFlagsEnabled);
        }
        // The adapter is set again whenever the items, the view model or a full refresh is dirty,
        // with the view model's item binding and its current list.
        if ((dirtyFlags & 0x98000L) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.rvGroups, BindingCollectionAdapters.toItemBinding(itemBinding),
                    items, null, null, null, null);
        }
        if ((dirtyFlags & 0x92000L) != 0) {
            TextViewBindingAdapter.setText(this.tvHomeToolbar, toolbarTitle);
        }
        // Runs the included binding's pending work in this same pass, so the bottom bar shows
        // values consistent with this one.
        executeBindingsOn(mboundView12);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mPresenter is read at click time, so a click made while no presenter is set does
        // nothing.
        switch(sourceId) {
            case 1: {
                tv.melnolia.android.ui.home.HomePresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.onBackClicked();
                }
                break;
            }
            case 2: {
                tv.melnolia.android.ui.home.HomePresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.onLogoClicked();
                }
                break;
            }
            case 3: {
                tv.melnolia.android.ui.home.HomePresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.onSearchClicked();
                }
                break;
            }
            case 4: {
                tv.melnolia.android.ui.home.HomePresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.onGroupsClicked();
                }
                break;
            }
        }
    }
}
