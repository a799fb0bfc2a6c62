/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry here serves:
 * a layer of markers sharing one drawable. populate() builds the items from size() and
 * createItem(i), as the real one does; the renderer that would draw them and turn a touch into
 * onTap(index) is not rebuilt.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable balloon) {
		int largura = balloon.getIntrinsicWidth();
		int altura = balloon.getIntrinsicHeight();
		balloon.setBounds(-largura / 2, -altura, largura - largura / 2, 0);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/** Focus only matters to the renderer, which the stand-in does not rebuild. */
	protected void setLastFocusedIndex(int lastFocusedIndex) {
	}

	public Drawable getDefaultMarker() {
		return defaultMarker;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
