// Stand-in for the nucleus5 MVP library (not served), written from this app's callers.
package nucleus5.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** Outlives its view: created once, attached to a view while it is resumed, destroyed at the end. */
public class Presenter<View> {

    @Nullable
    private View view;

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        view = null;
    }

    public void destroy() {
        onDestroy();
    }

    @Nullable
    public View getView() {
        return view;
    }

    protected void onCreate(@Nullable Bundle savedState) {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    protected void onDestroy() {
    }
}
