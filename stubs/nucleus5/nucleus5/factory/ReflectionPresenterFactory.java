// Stand-in for the nucleus5 MVP library (not served), written from this app's callers.
package nucleus5.factory;

import androidx.annotation.Nullable;

import nucleus5.presenter.Presenter;

/** Creates the presenter that the view class's {@link RequiresPresenter} names. */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    private ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /** Null when the view class has no annotation. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        return annotation == null ? null : new ReflectionPresenterFactory<>((Class<P>) annotation.value());
    }

    @Override
    public P createPresenter() {
        try {
            return presenterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
