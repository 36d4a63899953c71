/*
 * Holds the current day's channel-to-programmes map and its date, and tells one listener when
 * setData replaces them. Subclasses make and fill the cell views that GridView asks for, and
 * follow horizontal scrolling through updateScroll. Both fields start as an empty map and the
 * current time, so they are never null.
 */
package tv.melnolia.common.view.epg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import tv.melnolia.common.model.entity.Channel;
import tv.melnolia.common.model.entity.Epg;

/**
 * The data of an EpgView: the programmes of a day by channel, and the views of its cells.
 */
public abstract class EpgMultiAdapter {

    /**
     * Told of each setData with the new map and day.
     */
    public interface ChangeListener {
        void onChanged(@NonNull Map<Channel, java.util.List<Epg>> data, @NonNull Calendar day);
    }

    /**
     * Stored as given, not copied, so later changes by the caller show through.
     */
    @NonNull private Map<Channel, java.util.List<Epg>> data = Collections.emptyMap();
    @NonNull private Calendar date = Calendar.getInstance();
    @Nullable private ChangeListener listener;

    @NonNull
    public Map<Channel, java.util.List<Epg>> getData() {
        return data;
    }

    @NonNull
    public Calendar getDate() {
        return date;
    }

    /**
     * [day] is the day's start; the listener redraws the grid.
     */
    public void setData(@NonNull Map<Channel, java.util.List<Epg>> data, @NonNull Calendar day) {
        this.data = data;
        this.date = day;
        // There is a single listener; setListener replaces it, and null removes it. The fields are
        // stored first, so getData inside the listener sees the new values.
        if (listener != null) listener.onChanged(data, day);
    }

    public void setListener(@Nullable ChangeListener listener) {
        this.listener = listener;
    }

    public abstract void updateScroll(int left);

    @NonNull
    public abstract View createView(@NonNull GridItem viewType, @NonNull ViewGroup parent);

    /**
     * lineIndex and itemIndex are the cell's grid position. GridView calls this right after
     * createView for each view it adds, and not again for a view it keeps.
     */
    public abstract void fillView(int lineIndex, int itemIndex, @NonNull GridItem viewType, @NonNull View view);
}
