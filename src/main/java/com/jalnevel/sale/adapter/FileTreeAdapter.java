/*
 * Flattens a parent-linked list of tree items into the rows a ListView shows, and handles the
 * list's clicks. setTreeItems stores the items and opens every item shallower than the default
 * level. refresh then walks the tree depth first from its roots into two parallel lists, visible
 * and levels, which getView reads for text, indent and icon. A click toggles a folder's id in the
 * expanded set and refreshes, or passes a leaf to the listener. Every lookup scans the whole item
 * list, so find, level and isFolder cost time in proportion to its size.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.sale.widget.tree.TreeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a tree of items (linked by id and parentId; a root's parent is no item) as an indented
 * list. A click on a folder opens or closes it, a click on a leaf goes to the listener.
 */
public class FileTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface OnFileSelectListener {
        void onFileSelect(TreeItem item, int position);
    }

    private final Context context;
    private final int defaultExpandLevel;
    private final int iconExpanded;
    private final int iconCollapsed;
    private List<TreeItem> items;
    /**
     * Ids of open folders. They are kept across refreshes and cleared only by setTreeItems.
     */
    private final Set<String> expanded = new HashSet<>();
    /**
     * Parallel to levels: row i shows visible.get(i), indented by levels.get(i).
     */
    private final List<TreeItem> visible = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();
    private OnFileSelectListener listener;

    public FileTreeAdapter(ListView listView, Context context, List<TreeItem> items, int defaultExpandLevel,
                           int iconExpanded, int iconCollapsed) {
        this.context = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpanded = iconExpanded;
        this.iconCollapsed = iconCollapsed;
        // The adapter takes over the list's item clicks, replacing any listener that was set on
        // the list before.
        listView.setOnItemClickListener(this);
        setTreeItems(items);
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    /** A new tree; its folders above defaultExpandLevel start open. */
    public void setTreeItems(List<TreeItem> items) {
        this.items = items;
        expanded.clear();
        for (TreeItem item : items) {
            // With defaultExpandLevel 1, roots (level 0) open and their children show, while
            // level-1 folders stay closed. With 0, nothing opens. Leaves may be added too, but
            // having no children they change nothing.
            if (level(item) < defaultExpandLevel) {
                expanded.add(item.getId());
            }
        }
        refresh();
    }

    /**
     * Linear search by id. It returns null when no item has the id, which is how a root is
     * recognised.
     */
    private TreeItem find(String id) {
        for (TreeItem item : items) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts parent links up to a root: an item whose parent is a root has level 1. The parent
     * links must not loop, or the recursion never ends.
     */
    private int level(TreeItem item) {
        TreeItem parent = find(item.getParentId());
        return parent == null ? 0 : level(parent) + 1;
    }

    /**
     * An item is a folder exactly when some item names it as parent. An empty folder is therefore
     * drawn and clicked as a leaf.
     */
    private boolean isFolder(TreeItem item) {
        for (TreeItem child : items) {
            // getParentId must be non-null for every item, roots included, because it is called
            // with equals here and in show.
            if (child.getParentId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        visible.clear();
        levels.clear();
        for (TreeItem item : items) {
            // Roots keep their order from items, and each is followed by its open subtree.
            if (find(item.getParentId()) == null) {
                show(item, 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Depth-first pre-order: the item first, then, if it is open, each child in list order one
     * level deeper. A closed folder's descendants are skipped whatever their own state.
     */
    private void show(TreeItem item, int level) {
        visible.add(item);
        levels.add(level);
        if (expanded.contains(item.getId())) {
            for (TreeItem child : items) {
                if (child.getParentId().equals(item.getId())) {
                    show(child, level + 1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public TreeItem getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        TreeItem item = visible.get(position);
        // The density is truncated to a whole number, so 1.5 gives 1, 2.75 gives 2, and anything
        // below 1 gives 0 and so no padding.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        // Example at density 2: a level-2 row gets (8 + 48) * 2 = 112 pixels of left padding and
        // 24 pixels above and below.
        view.setPadding((8 + 24 * levels.get(position)) * dp, 12 * dp, 8 * dp, 12 * dp);
        view.setTextSize(16);
        view.setText(item.getName());
        // 0 means no drawable, so leaves show no icon. A folder shows the open or closed icon
        // according to its state.
        int icon = !isFolder(item) ? 0 : expanded.contains(item.getId()) ? iconExpanded : iconCollapsed;
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeItem item = visible.get(position);
        if (!isFolder(item)) {
            // The listener must be set before a leaf can be clicked. position is the row index in
            // the visible list, not in items.
            listener.onFileSelect(item, position);
        } else {
            // remove returns false when the folder was closed, so the id is added instead; one
            // click toggles either way.
            if (!expanded.remove(item.getId())) {
                expanded.add(item.getId());
            }
            refresh();
        }
    }
}
