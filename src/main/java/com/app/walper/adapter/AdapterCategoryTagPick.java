/*
 * Shows either Category or Tag objects in a RecyclerView list, depending on the TypeObject given
 * at construction, and filters them by name. setItems stores one list as both the full list and
 * the shown list. The Filter builds a new list from the full one by case-insensitive substring
 * match, and publishResults swaps it in as the shown list, so binding, counting and clicks all use
 * the filtered view. A tap hands the bound object back through OnItemClickListener, and the caller
 * casts it to the matching type.
 */
package com.app.walper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.R;
import com.app.walper.model.Category;
import com.app.walper.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategoryTagPick extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Rows currently displayed; publishResults replaces this after each filter run, while
     * original_items stays the source that filtering reads from.
     */
    private List<Object> filtered_items = new ArrayList<>();
    private List<Object> original_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private Context ctx;
    /**
     * Fixed per adapter: every item must be a Category when CATEGORY and a Tag when TAG, or the
     * casts in binding and filtering throw ClassCastException.
     */
    private TypeObject type;

    public enum TypeObject {
        CATEGORY, TAG
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View lyt_parent;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    public AdapterCategoryTagPick(Context ctx, TypeObject type) {
        this.ctx = ctx;
        this.filtered_items = new ArrayList<>();
        this.original_items = new ArrayList<>();
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pick, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            ctx.getTheme().obtainStyledAttributes(R.styleable.ViewStyle);
            // Reads from the filtered list so positions match getItemCount.
            final Object item = filtered_items.get(position);

            if (type == TypeObject.CATEGORY) {
                Category category = (Category) item;
                viewHolder.name.setText(category.name);
            } else if (type == TypeObject.TAG) {
                Tag tag = (Tag) item;
                // Tags show their usage count, e.g. name "Sky" with tag_usage 12 renders as "Sky
                // (12)".
                viewHolder.name.setText(tag.name + " (" + tag.tag_usage + ")");
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; item is the object bound to this row.
            viewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, item);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when filtering moves it.
        return position;
    }

    public void setItems(List<Object> items) {
        // Both fields reference the same list, so every filter run starts from exactly these items
        // until setItems is called again.
        this.filtered_items = items;
        this.original_items = items;
        notifyDataSetChanged();
    }

    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint must be non-null since toString is called on it; an empty constraint
            // keeps every item because every string contains "".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<Object> list = original_items;
            int count = list.size();
            final List<Object> nlist = new ArrayList<>(count);

            String filterableString = "";
            for (int i = 0; i < count; i++) {
                if (type == TypeObject.CATEGORY) {
                    Category category = (Category) list.get(i);
                    filterableString = category.name;
                } else if (type == TypeObject.TAG) {
                    Tag tag = (Tag) list.get(i);
                    filterableString = tag.name;
                }
                // Both sides are lowercased, so "nat" keeps "Nature"; tags match on name only, not
                // on the usage count shown in the row.
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Per Filter's contract this runs on the main thread after performFiltering ran on a
            // worker thread, so the list swap and refresh happen where the RecyclerView can be
            // updated.
            filtered_items = (List<Object>) results.values;
            notifyDataSetChanged();
        }

    }

}
