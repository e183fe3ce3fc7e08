package com.pelvivik.zelante.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvivik.zelante.R;

/**
 * Adapter of a SwipeRecyclerView: the subclass's rows (GetItemCount) plus one last row, which is a
 * footer (R.layout.refresh_footer) when the rows fill the view and an empty row otherwise.
 */
public abstract class SwipeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Set by the SwipeRecyclerView after each layout: true when the rows do not all fit in view.
	 */
	public boolean isFullScreen = false;

	public FooterViewHolder footerHolder;

	public abstract int GetItemCount();

	public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	@Override
	public int getItemCount() {
		return GetItemCount() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindItemViewHolder(holder, position);
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public View footerRiv;

		public FooterViewHolder(View itemView) {
			super(itemView);
			footerRiv = itemView.findViewById(R.id.footer_riv);
		}
	}

	public class NullViewHolder extends RecyclerView.ViewHolder {
		public NullViewHolder(View itemView) {
			super(itemView);
		}
	}
}
