/*
 * Binds a list of history items to RecyclerView rows, showing each item's name with an icon picked
 * from its type string. The list starts empty and is swapped as a whole through
 * setHistoryElements; getItemCount and onBindViewHolder both read that same list by position. Each
 * row's root view gets a click listener that passes the bound item to the onClick function
 * supplied at construction.
 */
package navigation;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenia.basetna.TnaApp;

import androidx.core.content.res.ResourcesCompat;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.talvenia.gpsalarm.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.history.HistoryItem;

import java.util.List;

public final class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.HistoryViewHolder> {

    /**
     * Held by reference as passed, not copied; getItemCount and onBindViewHolder both index into
     * it.
     */
    private List<? extends HistoryItem> historyElements;
    private final Function1<HistoryItem, Unit> onClick;

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final ViewGroup listItemRoot;

        public final ViewGroup getListItemRoot() {
            return this.listItemRoot;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        /**
         * Finds the text view and the row root once per holder so that each bind can reuse them;
         * the checkNotNullExpressionValue calls fail at creation if the inflated layout lacks
         * either id.
         */
        public HistoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View textViewItem = view.findViewById(R.id.textview);
            Intrinsics.checkNotNullExpressionValue(textViewItem, "view.findViewById(R.id.textview)");
            textView = (TextView) textViewItem;

            View rootViewItem = view.findViewById(R.id.listitem_root);
            Intrinsics.checkNotNullExpressionValue(rootViewItem, "view.findViewById(R.id.listitem_root)");
            listItemRoot = (ViewGroup) rootViewItem;
        }
    }

    public LocationHistoryAdapter(Function1<? super HistoryItem, Unit> onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = (Function1<HistoryItem, Unit>) onClick;
        this.historyElements = CollectionsKt.emptyList();
    }

    /**
     * Static bridge called from the row listener with the adapter and the item captured at bind
     * time.
     */
    private static final void onItemClick(LocationHistoryAdapter adapter, HistoryItem historyElement, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(historyElement, "$historyElement");
        adapter.onClick.invoke(historyElement);
    }

    public void onBindViewHolder(HistoryViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // position comes from RecyclerView and must lie within 0 to getItemCount() - 1 of the
        // current list.
        HistoryItem historyElement = this.historyElements.get(position);
        viewHolder.getTextView().setText(historyElement.name);
        int iconResource = 0;
        String type = historyElement.type;
        // A null type skips the switch, because switching on a null String throws
        // NullPointerException; it then keeps iconResource at 0.
        if (type != null) {
            switch (type) {
                case "HISTORY_SAVEDMAPS":
                    iconResource = R.drawable.ic_history_saved_maps;
                    break;
                case "HISTORY_SEARCH":
                    iconResource = R.drawable.ic_history_search;
                    break;
                case "HISTORY_ALARM":
                    iconResource = R.drawable.ic_history_alarm;
                    break;
                case "HISTORY_PLACE":
                    iconResource = R.drawable.ic_history_place;
                    break;
            }
        }

        Resources resources = TnaApp.Companion.getInstance().getResources();
        // The icon goes in the end slot of the text view. The argument order is start, top, end,
        // bottom.
        // An unknown type shows no icon.
        viewHolder.getTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconResource == 0 ? null : ResourcesCompat.getDrawable(resources, iconResource, null), null);
        // Set on every bind, replacing any earlier listener, so a recycled holder reports the item
        // it shows now.
        viewHolder.getListItemRoot().setOnClickListener((view) -> {
            onItemClick(this, historyElement, view);
        });

    }

    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that its layout parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new HistoryViewHolder(view);
    }

    public final void setHistoryElements(List<? extends HistoryItem> historyElements) {
        // Only the reference changes; the rows on screen update once the RecyclerView is notified
        // of the change.
        Intrinsics.checkNotNullParameter(historyElements, "historyElements");
        this.historyElements = historyElements;
    }

    public int getItemCount() {
        return this.historyElements.size();
    }

}
