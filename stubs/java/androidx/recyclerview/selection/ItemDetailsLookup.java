// Stand-in for androidx.recyclerview:recyclerview-selection's ItemDetailsLookup (no version is
// served): the abstract lookup and its ItemDetails, with the members the app implements.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    /** The item under the event, or null when the event is not over an item. */
    public abstract @Nullable ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        public abstract @Nullable K getSelectionKey();
    }
}
