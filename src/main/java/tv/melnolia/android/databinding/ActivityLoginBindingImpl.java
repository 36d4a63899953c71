/*
 * Binds the login screen's views (user name and password fields, login button, offline indicator)
 * to a LoginPresenter and its ViewModel. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes those bits, reads only the
 * ViewModel values whose bits are set, and pushes them into the views. Typed text flows the other
 * way, through the two inverse listeners into the ViewModel's observable fields, and clicks on the
 * button reach the presenter through _internalCallbackOnClick.
 */
package tv.melnolia.android.databinding;

import android.view.View;

import tv.melnolia.android.BR;
import tv.melnolia.android.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements tv.melnolia.android.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding tags get the fixed slots 5 to 9 of the bindings array; slots 0 to
        // 4 hold the tagged views, which mapBindings finds by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login_top_bg, 5);
        sViewsWithIds.put(R.id.login_top_iv, 6);
        sViewsWithIds.put(R.id.login_subtitle, 7);
        sViewsWithIds.put(R.id.login_username_layout, 8);
        sViewsWithIds.put(R.id.login_password_layout, 9);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback65;
    // Inverse Binding Event Handlers
    // writes edits in the password field back into viewModel.password
    private androidx.databinding.InverseBindingListener loginPasswordFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each change to the password field's text. With no ViewModel, or a null
            // password field on it, the edit is dropped. Setting the observable fires
            // onChangeViewModelPassword, which schedules a rebind that writes the same text back;
            // TextViewBindingAdapter.setText skips unchanged text, so the round trip ends there.
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(loginPasswordField);
            tv.melnolia.android.ui.login.LoginPresenter.ViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.set(textString);
                }
            }
        }
    };
    // writes edits in the user name field back into viewModel.userName
    private androidx.databinding.InverseBindingListener loginUsernameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same round trip as the password listener, for the user name field and
            // viewModel.userName; edits made while no ViewModel is set are dropped.
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(loginUsernameField);
            tv.melnolia.android.ui.login.LoginPresenter.ViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelUserName = viewModel.getUserName();
                if (viewModelUserName != null) {
                    viewModelUserName.set(textString);
                }
            }
        }
    };

    public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated layout once and returns 10 view slots, which the private
        // constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable slots this binding watches, local ids 0 to 3, the same
        // ids that updateRegistration and onFieldChange use.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        // Clearing the tags removes the binding markers from these views once mapBindings has used
        // them.
        this.loginButton.setTag(null);
        this.loginOfflineIndicator.setTag(null);
        this.loginPasswordField.setTag(null);
        this.loginUsernameField.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback65 = new tv.melnolia.android.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x40, which every read and write
        // branch of executeBindings includes, so the first pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is assigned, not OR-ed in, because it alone already selects every branch;
                // older bits add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x10, which no branch of executeBindings
            // reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((tv.melnolia.android.ui.login.LoginPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((tv.melnolia.android.ui.login.LoginPresenter.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(tv.melnolia.android.ui.login.LoginPresenter Presenter) {
        // Bit 0x10 appears in no mask in executeBindings, so a new presenter changes no view; it
        // takes effect on the next click, because _internalCallbackOnClick reads mPresenter at
        // that moment.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(tv.melnolia.android.ui.login.LoginPresenter.ViewModel ViewModel) {
        // Registering under id 2 before storing moves the observer from the old ViewModel to the
        // new one, so its property changes reach onChangeViewModel. Bit 0x4 then makes every
        // ViewModel branch re-read, because masks 0x64, 0x45, 0x46 and 0x4c all contain it.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 connection flag, 1 user name, 2
        // ViewModel, 3 password. Returning false tells the base class that nothing needs
        // rebinding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsInternetConnected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((tv.melnolia.android.ui.login.LoginPresenter.ViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsInternetConnected(androidx.databinding.ObservableBoolean ViewModelIsInternetConnected, int fieldId) {
        // BR._all means the whole observable changed; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.databinding.ObservableField<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(tv.melnolia.android.ui.login.LoginPresenter.ViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.loading) {
            // A loading change sets only 0x20, which only mask 0x64 contains, so just the button
            // text and the enabled states are recomputed, not the field texts.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 connection flag, 0x2 user name, 0x4 ViewModel, 0x8 password, 0x10 presenter,
        // 0x20 loading, 0x40 full rebind.
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving while views are updated sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tv.melnolia.android.ui.login.LoginPresenter presenter = mPresenter;
        java.lang.String viewModelUserNameGet = null;
        tv.melnolia.android.ui.login.LoginPresenter.ViewModel viewModel = mViewModel;
        java.lang.String viewModelPasswordGet = null;
        boolean viewModelLoading = false;
        androidx.databinding.ObservableBoolean viewModelIsInternetConnected = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserName = null;
        boolean javaLangObjectNullViewModelLoading = false;
        boolean viewModelIsInternetConnectedGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelLoginButtonVerifyGet = null;

        // 0x6f is the union of the read masks below, so a pass with only 0x10 set reads nothing
        // from the ViewModel.
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x64 = 0x40 | 0x20 | 0x4: first bind, loading changed, or ViewModel replaced. With
            // no ViewModel, loading stays false.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelLoading) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                    // read viewModel.loading ? @string/login_in_progress : @string/login_button_verify
                    viewModelLoginButtonVerifyGet = this.loginButton.getResources().getString(((viewModelLoading) ? (R.string.login_in_progress) : (R.string.login_button_verify)));
                    // read !viewModel.loading
                    javaLangObjectNullViewModelLoading = !viewModelLoading;
            }
            // 0x45 = 0x40 | 0x4 | 0x1. Re-registering id 0 moves the observer to the current
            // ViewModel's connection flag; a null ViewModel or null flag leaves the value false.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isInternetConnected
                        viewModelIsInternetConnected = viewModel.isInternetConnected();
                    }
                    updateRegistration(0, viewModelIsInternetConnected);


                    if (viewModelIsInternetConnected != null) {
                        // read viewModel.isInternetConnected.get()
                        viewModelIsInternetConnectedGet = viewModelIsInternetConnected.get();
                    }
            }
            // 0x46 = 0x40 | 0x4 | 0x2; re-registering id 1 follows the current user name field,
            // and a null ViewModel or field yields null text.
            if ((dirtyFlags & 0x46L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
                    updateRegistration(1, viewModelUserName);


                    if (viewModelUserName != null) {
                        // read viewModel.userName.get()
                        viewModelUserNameGet = viewModelUserName.get();
                    }
            }
            // 0x4c = 0x40 | 0x8 | 0x4; re-registering id 3 follows the current password field, and
            // a null ViewModel or field yields null text.
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateRegistration(3, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x45L) != 0) {

            // The offline indicator gets the raw connection flag through the app's setGone
            // adapter; with no ViewModel that flag is false.
            tv.melnolia.android.util.DataBindingAdaptersKt.setGone(this.loginOfflineIndicator, viewModelIsInternetConnectedGet);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginPasswordField, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginUsernameField, viewModelUserNameGet);
        }
        // Example: loading true gives the button login_in_progress and disables the button and
        // both fields; false restores login_button_verify and enables all three.
        if ((dirtyFlags & 0x64L) != 0) {

            this.loginButton.setEnabled(javaLangObjectNullViewModelLoading);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, viewModelLoginButtonVerifyGet);
            this.loginPasswordField.setEnabled(javaLangObjectNullViewModelLoading);
            this.loginUsernameField.setEnabled(javaLangObjectNullViewModelLoading);
        }
        // Runs only on a full invalidation: after construction or a later invalidateAll. The text
        // watchers that carry edits back into the ViewModel are attached here, so edits are
        // written back only after this first pass.
        if ((dirtyFlags & 0x40L) != 0) {

            this.loginButton.setOnClickListener(mCallback65);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginPasswordField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginPasswordFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginUsernameField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginUsernameFieldandroidTextAttrChanged);
            tv.melnolia.android.util.DataBindingAdaptersKt.setTextColorOnBrandColorBackground(this.loginButton, true, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        tv.melnolia.android.ui.login.LoginPresenter presenter = mPresenter;



        // mPresenter is read once into a local so the null check and the call use the same object
        // even if setPresenter runs in between. sourceId is not checked because id 1 is the only
        // callback.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.onLoginClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
