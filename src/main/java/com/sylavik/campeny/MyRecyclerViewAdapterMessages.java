/*
 * Shows a list of message maps in a RecyclerView. Each row is inflated from row_messages, and its
 * eight text views are filled from the row's map by the keys in FIELDS. A tap on any part of a row
 * reaches the listener set through setClickListener, with the row's adapter position; the owner
 * can then read that row's map with getItem. mData is the caller's own list, not a copy, so later
 * changes to it reach the rows only when the adapter is notified.
 */
package com.sylavik.campeny;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import static com.sylavik.campeny.AndroidXMLParsingActivityMessages.*;

public class MyRecyclerViewAdapterMessages extends RecyclerView.Adapter<MyRecyclerViewAdapterMessages.ViewHolder> {

	// each row view and the item field it shows
	private static final int[] VIEWS = {R.id.data, R.id.descripcio, R.id.remitent, R.id.txt_imatgeadjunta,
			R.id.resposta, R.id.llegit, R.id.url_img, R.id.com_PK};
	/**
	 * Pairs with VIEWS by index, so VIEWS[i] shows the value under FIELDS[i]: index 2 puts
	 * KEY_REMITENT into R.id.remitent. Both arrays must keep the same order, and FIELDS must be at
	 * least as long as VIEWS, or binding throws.
	 */
	private static final String[] FIELDS = {KEY_DATA, KEY_DESC, KEY_REMITENT, KEY_URLTXT,
			KEY_RESPOSTA, KEY_LLEGIT, KEY_URLIMG, KEY_PK};

	private final ArrayList<HashMap<String, String>> mData;
	private final LayoutInflater mInflater;
	private ItemClickListener mClickListener;

	MyRecyclerViewAdapterMessages(Context context, ArrayList<HashMap<String, String>> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself; passing parent still
		// gives the row layout params that suit that parent.
		return new ViewHolder(mInflater.inflate(R.layout.row_messages, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		HashMap<String, String> item = mData.get(position);
		// Looks up all eight views again on every bind and overwrites each one, so a recycled row
		// keeps no text from its earlier item.
		for (int i = 0; i < VIEWS.length; i++) {
			((TextView) holder.itemView.findViewById(VIEWS[i])).setText(item.get(FIELDS[i]));
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	HashMap<String, String> getItem(int position) {
		return mData.get(position);
	}

	void setClickListener(ItemClickListener itemClickListener) {
		mClickListener = itemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ViewHolder(View itemView) {
			super(itemView);
			// The click listener is on the whole row view, so a tap anywhere in the row counts.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mClickListener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
				// removed or the data has changed without a new layout, and the listener receives
				// that value as it is.
				mClickListener.onItemClick(view, getAdapterPosition());
			}
		}
	}
}
