package com.calvevia.ladybugpianotiles2020.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that inflates and binds its rows through a {@link BindingListAdapter},
 * which holds the items, the row layout and the ids whose clicks it handles.
 */
public final class SongAdapter extends RecyclerView.Adapter<SongAdapter.BindingHolder> {

	/**
	 * Items of one row layout, bound to that layout's binding class B.
	 */
	public static abstract class BindingListAdapter<T, B extends ViewDataBinding> {
		private final int layoutId;
		private final List<T> items;
		private final List<Integer> clickableIds = new ArrayList<>();

		public BindingListAdapter(int layoutId, List<T> items) {
			this.layoutId = layoutId;
			this.items = items;
		}

		protected abstract void onBind(B binding, T item, int position);

		protected abstract void onItemClick(View view, B binding, T item, int position);

		/**
		 * Clicks on views with this id in a row reach onItemClick.
		 */
		public void addClickableId(int id) {
			// Duplicate ids are kept. The listener is then set twice on the same view, and the
			// second one replaces the first.
			clickableIds.add(id);
		}

		public List<T> getItems() {
			return items;
		}
	}

	static final class BindingHolder extends RecyclerView.ViewHolder {
		final ViewDataBinding binding;

		BindingHolder(ViewDataBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	/**
	 * Raw type, so items and bindings reach onBind and onItemClick unchecked. The subclass's B and
	 * T must match its layout and its list.
	 */
	private BindingListAdapter listAdapter;

	/**
	 * Does not notify the RecyclerView. If rows are already shown, the caller must refresh them.
	 */
	public void setListAdapter(BindingListAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	@Override
	public int getItemCount() {
		// With no adapter set there are no rows. onCreateViewHolder, which needs the layout id, is
		// then never called.
		return listAdapter == null ? 0 : listAdapter.getItems().size();
	}

	@Override
	public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(parent.getContext()).inflate(listAdapter.layoutId, parent, false);
		// The binding of the inflated row layout is what onBind later receives as B.
		return new BindingHolder(DataBindingUtil.bind(row));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(final BindingHolder holder, final int position) {
		final Object item = listAdapter.getItems().get(position);
		listAdapter.onBind(holder.binding, item, position);
		// Listeners are set again on every bind, so a recycled row reports its current item and
		// position.
		for (Object id : listAdapter.clickableIds) {
			View view = holder.itemView.findViewById((Integer) id);
			// A row with no view of that id is skipped.
			if (view != null) {
				view.setOnClickListener(v -> listAdapter.onItemClick(v, holder.binding, item, position));
			}
		}
	}
}
