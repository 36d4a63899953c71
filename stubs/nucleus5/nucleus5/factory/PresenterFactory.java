// Stand-in for the nucleus5 MVP library (not served), written from this app's callers.
package nucleus5.factory;

import nucleus5.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
