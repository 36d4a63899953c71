// Stand-in for the nucleus5 MVP library (not served), written from this app's callers.
package nucleus5.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nucleus5.factory.PresenterFactory;
import nucleus5.presenter.Presenter;

/** Creates, keeps and drops a view's presenter along the view's lifecycle. */
@SuppressWarnings("unchecked")
public class PresenterLifecycleDelegate<P extends Presenter> {

    @Nullable private PresenterFactory<P> presenterFactory;
    @Nullable private P presenter;
    @Nullable private Bundle bundle;

    public PresenterLifecycleDelegate(@Nullable PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    @Nullable
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(@Nullable PresenterFactory<P> presenterFactory) {
        if (presenter != null) throw new IllegalArgumentException("setPresenterFactory() after the presenter was created");
        this.presenterFactory = presenterFactory;
    }

    /** Creates the presenter on the first call. */
    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            // This stub skips nucleus5's lookup of a kept presenter by its saved id, so it always
            // builds a new one, and passes create() the whole restored bundle rather than the
            // nested presenter bundle.
            presenter = presenterFactory.createPresenter();
            if (presenter != null) presenter.create(bundle);
        }
        bundle = null;
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        if (getPresenter() != null) presenter.save(state);
        return state;
    }

    public void onRestoreInstanceState(@Nullable Bundle presenterState) {
        if (presenter == null) bundle = presenterState;
    }

    public void onResume(Object view) {
        if (getPresenter() != null && presenter.getView() != view) presenter.takeView(view);
    }

    public void onDropView() {
        if (presenter != null) presenter.dropView();
    }

    public void onDestroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            presenter.destroy();
            presenter = null;
        }
    }
}
