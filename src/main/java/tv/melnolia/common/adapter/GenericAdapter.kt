package tv.melnolia.common.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.skoumal.grimoire.wand.recyclerview.ExtrasBinder
import com.skoumal.grimoire.wand.recyclerview.adapter.AsyncBindingAdapter

import tv.melnolia.android.R

/**
 * Adapter that is specifically made for being universal:
 *
 * Extend your objects with [HasViewType] and use one of Wand's binder
 * and you will get something simple, easy and useful.
 */
class GenericAdapter internal constructor(owner: LifecycleOwner, binder: ExtrasBinder) :
    AsyncBindingAdapter<GenericAdapter.HasViewType>(differ, owner, binder) {

    init {
        // RecyclerView holds back restoring saved scroll state until this adapter has items, so an
        // async-loaded list can keep its position.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    interface HasViewType {
        val viewType: Int

        /**
         * Equality check
         */
        override fun equals(other: Any?): Boolean

        /**
         * Identification number.
         */
        val id: Any?

        override fun hashCode(): Int
    }

    override fun getItemViewType(position: Int): Int {
        // View types are layout resource ids. A position whose item is not available yet (null)
        // gets the empty-item layout.
        return getItemAt(position)?.viewType ?: R.layout.item_empty
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance shares this one differ.
         */
        private val differ = GenericDiffer()
    }
}
