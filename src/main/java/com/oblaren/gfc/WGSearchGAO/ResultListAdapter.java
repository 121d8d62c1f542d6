/*
 * Feeds search results into a list view: results arrive through SearchResultListener, are merged
 * into one list sorted by type, and are drawn as groups of equal type. updateGroupState gives each
 * row its place in its group and counts the groups, and getView uses those values to hide rows
 * past the third of a collapsed group and to place labels and more/less toggles. Tapping a row's
 * badge or icon opens an action grid under it, and expandedPosition limits this to one open row at
 * a time. The package receiver registered in the constructor stays registered until destroy()
 * runs.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblaren.gfc.WGSearchGAO.search.ContactResult;
import com.oblaren.gfc.WGSearchGAO.search.MatchedText;
import com.oblaren.gfc.WGSearchGAO.search.SearchListener;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import com.oblaren.winguo.hybrid4.R;

public class ResultListAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener {

    /**
     * Pixel sizes, truncated to int: iconSize is used for ordinary rows and largeIconSize for type
     * 8 rows.
     */
    private int iconSize;
    /**
     * These adapters are rebuilt on every bind, so each one holds the grid adapter of the last row
     * of that type that was opened.
     */
    private ListAdapter adapterType1;
    private ListAdapter adapterType4;
    private ListAdapter adapterType2;
    /**
     * The three colors are loaded once: nameColor for titles, detailColor for subtitles and type 8
     * titles, and highlightColor for the matched span.
     */
    private int detailColor;
    private Drawable placeholderIcon;
    private int nameColor;
    /**
     * The action icons are shared by the action lists; iconSecond serves every delete entry.
     */
    private Drawable iconEighth;
    private int highlightColor;
    private Drawable iconSeventh;
    private Drawable iconSixth;
    private Drawable iconThird;
    private Drawable iconFifth;
    private Drawable iconSecond;
    private Drawable iconFourth;
    private int largeIconSize;
    /**
     * Position of the single row whose action area is open, or -1 when no row is open.
     */
    private int expandedPosition;
	private Drawable iconFirst;

	/**
	 * The context must be an Activity because it is cast for starting intents. loadColorsAndIcons
	 * must run before the init*Items calls, because those calls copy icon references into the
	 * entries and would otherwise copy nulls.
	 */
	public ResultListAdapter(Context context, SearchPanel searchpanel){
		this.iconFirst = null;
		this.iconSecond = null;
		this.iconThird = null;
		this.iconFourth = null;
		this.iconFifth = null;
		this.iconSixth = null;
		this.iconSeventh = null;
		this.iconEighth = null;
		this.adapterType1 = null;
		this.adapterType4 = null;
		this.adapterType2 = null;
		this.placeholderIcon = null;
		this.expandedPosition = -1;
		this.pendingItem = null;
		this.packageReceiver = null;
		this.mIsDestroyed = false;
		this.hasSpecialItems = false;
		this.resultListener = new SearchResultListener(this);
		this.itemComparator = new ItemComparator(this);
		// The array is indexed directly by getType(), so every result type must be in the range 0
		// to 9, or the lookup throws.
		this.typeExpanded = new boolean[10];
		this.inflater = null;
		this.type1Items = new ArrayList();
		this.type2Items = new ArrayList();
		this.type4Items = new ArrayList();
		this.context = context;
		this.resources = this.context.getResources();
		this.items = Collections.synchronizedList(new ArrayList());
		this.activity = (Activity)context;
		this.panel = searchpanel;
		this.loadColorsAndIcons();
		this.initType1Items();
		this.initType4Items();
		this.initType2Items();
		this.placeholderIcon = this.context.getResources().getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_bg_speare);
		this.registerPackageReceiver();

		
	}

	private String getString2(final int n) {
		return this.context.getResources().getString(n).toString();
	}

	/**
	 * Any exception from startActivity is swallowed, including ActivityNotFoundException and a
	 * SecurityException for a permission that was not granted, so callers get no signal that
	 * nothing started.
	 */
	private void startSafely(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			// no activity can handle the intent
		}
	}

	void launchAudioPicker(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.GET_CONTENT");
		intent.setDataAndType(uri, "audio/*");
		startSafely(intent);
	}

	/**
	 * The parameter n is ignored; the view is hidden and the expansion is cleared.
	 */
	void hideView(final View view,final int n) {
		view.setVisibility(View.GONE);
		this.expandedPosition = -1;
		this.notifyDataSetChanged();
	}

	/**
	 * Acts only when the list holds an item equal to searchResult; in that case it redraws and
	 * asks the panel to hide.
	 */
	void removeItem(SearchResult searchResult) {
		if (items.contains(searchResult)) {
			items.remove(searchResult);
			notifyDataSetChanged();
			panel.onHideRequested();
		}
	}

	/**
	 * Two entries, start and uninstall, shown in the two columns set by bindType1Grid.
	 */
	private void initType1Items() {
		final IconTextItem e = new IconTextItem();
		e.name = this.getString2(R.string.localsearch_result_item_app_start);
		e.icon = this.iconFirst;
		this.type1Items.add(e);
		final IconTextItem e2 = new IconTextItem();
		e2.name = this.getString2(R.string.localsearch_result_item_app_uninstall);
		e2.icon = this.iconSecond;
		this.type1Items.add(e2);
	}

	/**
	 * Five entries, in the order call, edit, SMS, share and delete; the list order is the order
	 * handed to the grid's adapter.
	 */
	private void initType2Items() {
		final IconTextItem e = new IconTextItem();
		e.name = this.getString2(R.string.localsearch_result_item_contact_call);
		e.icon = this.iconThird;
		this.type2Items.add(e);
		final IconTextItem e2 = new IconTextItem();
		e2.name = this.getString2(R.string.localsearch_result_item_contact_edit);
		e2.icon = this.iconFourth;
		this.type2Items.add(e2);
		final IconTextItem e3 = new IconTextItem();
		e3.icon = this.iconSixth;
		e3.name = this.getString2(R.string.localsearch_result_item_contact_sms);
		this.type2Items.add(e3);
		final IconTextItem e4 = new IconTextItem();
		e4.icon = this.iconFifth;
		e4.name = this.getString2(R.string.localsearch_result_item_contact_share);
		this.type2Items.add(e4);
		final IconTextItem e5 = new IconTextItem();
		e5.name = this.getString2(R.string.localsearch_result_item_delete);
		e5.icon = this.iconSecond;
		this.type2Items.add(e5);
	}

	/**
	 * Three entries, play, folder and delete, shown in bindType4Grid's three columns.
	 */
	private void initType4Items() {
		final IconTextItem e = new IconTextItem();
		e.name = this.getString2(R.string.localsearch_result_item_audio_play);
		e.icon = this.iconEighth;
		this.type4Items.add(e);
		final IconTextItem e2 = new IconTextItem();
		e2.icon = this.iconSeventh;
		e2.name = this.getString2(R.string.localsearch_result_item_audio_folder);
		this.type4Items.add(e2);
		final IconTextItem e3 = new IconTextItem();
		e3.name = this.getString2(R.string.localsearch_result_item_delete);
		e3.icon = this.iconSecond;
		this.type4Items.add(e3);
	}

	private void loadColorsAndIcons() {
		this.nameColor = this.resources.getColor(R.color.localsearch_item_color_theme);
		this.highlightColor = this.resources.getColor(R.color.localsearch_item_span_color_theme);
		this.detailColor = this.resources.getColor(R.color.localsearch_item_child_color_theme);
		this.iconFirst = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_app_run);
		this.iconSecond = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_delete);
		this.iconThird = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_contact_call);
		this.iconFourth = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_contact_edit);
		this.iconFifth = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_contact_share);
		this.iconSixth = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_contact_sms);
		this.iconEighth = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_audio_play);
		this.iconSeventh = this.resources.getDrawable(R.drawable.wgsearch_gao_localsearch_result_item_audio_folder);
		// getDimension returns pixels as a float and the cast truncates it, so 47.9 becomes 47.
		this.iconSize = (int)this.resources.getDimension(R.dimen.localsearch_result_icon_size);
		this.largeIconSize = (int)this.resources.getDimension(R.dimen.localsearch_result_large_icon_size);
	}

	void onItemExpanded(final SearchResult searchResult) {
	}

	/**
	 * The PACKAGE_REMOVED broadcast carries a package: URI, and a filter with no data scheme does
	 * not match intents that carry data, so the scheme is required.
	 */
	private void registerPackageReceiver() {
		this.packageReceiver = new PackageRemovedReceiver(this);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addDataScheme("package");
		this.context.registerReceiver(this.packageReceiver, intentFilter);
	}

	/**
	 * Public and shared with the listener classes, which look items up by the position stored in
	 * each ViewHolder.
	 */
	public List items;
	
	/**
	 * Re-sorts the whole list after each batch. updateGroupState must run after the sort, because
	 * it counts runs of equal type.
	 */
	public void addItems(List searchResults) {
		items.addAll(searchResults);
		Collections.sort(items,itemComparator);
		updateGroupState();
		notifyDataSetChanged();
		
	}
	
	/**
	 * Chooses the grid by type; type 2 gets a grid only when it is a ContactResult, and any other
	 * type leaves the grid as it was.
	 */
	private void bindItemDetails(ViewHolder holder) {
		if (isValidPosition(holder.position)) {
			SearchResult searchResult = (SearchResult)items.get(holder.position);
			int i = searchResult.getType();
			if (i == 1)
				bindType1Grid(searchResult, holder);
			 else if (i == 4)
				 bindType4Grid(searchResult, holder);
			 else if ((i == 2) && ((searchResult instanceof ContactResult)))
				 bindType2Grid(searchResult, holder);
		}
	}
	
	private void bindType4Grid(SearchResult searchResult, ViewHolder holder) {
		// Each bind builds a new adapter and a new listener that hold this holder and this result,
		// so a recycled row never acts on the item it showed before.
		adapterType4 = new IconTextAdapter(activity, type4Items, -1, 12, placeholderIcon);
		holder.gridView.setAdapter(adapterType4);
		// Here and in the other bind methods, the column count equals the number of entries, so
		// each grid fills exactly one line.
		holder.gridView.setNumColumns(3);
		holder.gridView.setOnItemClickListener(new ActionItemClickListener(this, holder, searchResult));
	}
	
	private void bindType2Grid(SearchResult searchResult, ViewHolder holder) {
		adapterType2 = new IconTextAdapter(this.activity, this.type2Items, -1, 12, placeholderIcon);
		holder.gridView.setAdapter(this.adapterType2);
		holder.gridView.setNumColumns(5);
		holder.gridView.setOnItemClickListener(new ContactClickListener(this, searchResult, holder));
	}
	
	private void bindType1Grid(SearchResult searchResult, ViewHolder holder) {
		adapterType1 = new IconTextAdapter(activity, type1Items, -1, 12, placeholderIcon);
		holder.gridView.setAdapter(adapterType1);
		holder.gridView.setNumColumns(2);
		holder.gridView.setOnItemClickListener(new OptionClickListener(this, holder, searchResult));
	}

	void toggleExpanded(ViewHolder holder) {
		// Visibility 0 is View.VISIBLE, so an open action area closes and an area in any other
		// state opens.
		if (holder.rowLayout.getVisibility() == 0) {
			expandedPosition = -1;
			holder.rowLayout.setVisibility(View.GONE);
		} else {
			SearchResult searchResult = (SearchResult)items.get(holder.position);
			// A type 2 result that is not a ContactResult never expands; this return also skips
			// keepSelectionVisible.
			if (searchResult.getType() == 2 && !(searchResult instanceof ContactResult)) {
				return;
			}
			expandedPosition = holder.position;
			holder.rowLayout.setVisibility(View.VISIBLE);
			// The redraw closes any other open row through getView, and bindItemDetails then fills
			// this holder's grid directly.
			notifyDataSetChanged();
			bindItemDetails(holder);
		}
		// On collapse the position passed is -1; getHeight reports the last laid-out height,
		// because no layout pass has run since the visibility changed.
		panel.keepSelectionVisible(expandedPosition, holder.rowLayout.getHeight());
	}
	
	final void call(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		// The number is appended without escaping, so 5551234 becomes tel:5551234.
		intent.setData(Uri.parse((new StringBuilder("tel:")).append(url).toString()));
		startSafely(intent);
	}
	
	final void composeSms(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SENDTO");
		// The smsto: URI addresses the message to the number, and the body starts empty.
		intent.setData(Uri.parse((new StringBuilder("smsto:")).append(url).toString()));
		intent.putExtra("sms_body", "");
		startSafely(intent);
	}
	
	final void editItem(SearchResult searchResult) {
		Intent intent = searchResult.getIntent();
		// Sets the action to EDIT on whatever intent getIntent returns; its data and component
		// stay as they were.
		intent.setAction("android.intent.action.EDIT");
		startSafely(intent);
	}

	final void openItem(SearchResult searchResult) {
		// A null result is ignored. The toast is shown even when no activity started, because
		// startSafely does not report failure.
		if (searchResult != null) {
			startSafely(searchResult.getIntent());
			panel.showItemToast(searchResult);
		}
	}
	
	/**
	 * Returns the type of the first item whose type is not 8, or -1 when the list is null, empty
	 * or holds only type 8 items; for example, types [8,8,2,4] return 2. Because i is incremented
	 * inside the loop, the match is read again at i - 1.
	 */
	final int findFirstSpecialType() {
		if (items != null) {
			int j = items.size();
			int i = 0;
			int l;
			do {
				if (i >= j)
					return -1;
				l = ((SearchResult)items.get(i)).getType();
				i++;
			} while (l == 8);
			return ((SearchResult)items.get(i - 1)).getType();
		} else {
			return -1;
		}
	}
	
	/**
	 * A true entry shows every row of that type and the close text on the group's toggle; a false
	 * entry shows only the first three rows.
	 */
	boolean[] typeExpanded;
	
	/**
	 * Walks the sorted list once and gives each item its 1-based index within its run of equal
	 * type; for example, types [1,1,1,1,2] give groupPositions [1,2,3,4,1] and groupCount 2. The
	 * array is reallocated only when it is too short.
	 */
	private void updateGroupState() {
		int[] ai = groupPositions;
		List list = items;
		int j = list.size();
		if (ai == null || ai.length < j) {
			ai = new int[j];
			groupPositions = ai;
		}
		groupCount = 0;
		int i = 0;
		int l = 0;
		do {
			if (l >= j) {
				// Default expansion: with one group, every type is expanded except 8; with two
				// groups and a type 8 item seen since the last clear, only the first type other
				// than 8 is expanded; in every other case all types are collapsed. onFinished in
				// SearchResultListener applies the same rule again.
				if (groupCount == 1) {
					Arrays.fill(typeExpanded, true);
					typeExpanded[8] = false;
				} else if (hasSpecialItems && groupCount == 2) {
					Arrays.fill(typeExpanded, false);
					int i1 = findFirstSpecialType();
					if (i1 != -1)
						typeExpanded[i1] = true;
				} else {
					Arrays.fill(typeExpanded, false);
				}
				return;
			}
			SearchResult searchresult = (SearchResult)list.get(l);
			if (l == 0 || searchresult.getType() != ((SearchResult)list.get(l - 1)).getType()) {
				groupCount = groupCount + 1;
				i = 0;
			}
			i++;
			ai[l] = i;
			// hasSpecialItems is set only here and reset only in clearItems, so it stays true for
			// the rest of the search.
			if (searchresult.getType() == 8)
				hasSpecialItems = true;
			l++;
		} while (true);
	}
	
	final void promptRemove(SearchResult searchResult) {
		// Type 1 opens the system uninstall screen at once and records the result in pendingItem.
		// Types 4 and 2 first ask for confirmation, and their OK buttons delete through
		// FirstActionClickListener or SecondActionClickListener. Other types do nothing.
		int i = searchResult.getType();
		if (i == 1) {
			// The result's intent must have a component, or getComponent() returns null and this
			// line throws.
			Uri uri = Uri.parse((new StringBuilder("package:")).append(searchResult.getIntent().getComponent().getPackageName()).toString());
			Intent intent = new Intent("android.intent.action.DELETE", uri);
            startSafely(intent);
			pendingItem = searchResult;
		} else if (i == 4) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
			builder.setTitle(getString2(R.string.localsearch_result_item_delete_title));
			builder.setMessage(getString2(R.string.localsearch_result_item_delete_content));
			builder.setPositiveButton(getString2(R.string.localsearch_result_item_delete_ok), new FirstActionClickListener(this, searchResult));
			// With a null listener, the cancel button just dismisses the dialog.
			builder.setNegativeButton(getString2(R.string.localsearch_result_item_delete_cancel), null);
			builder.create().show();
		} else if (i == 2) {
			android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
			builder1.setTitle(getString2(R.string.localsearch_result_item_delete_title));
			builder1.setMessage(getString2(R.string.localsearch_result_item_delete_content));
			builder1.setPositiveButton(getString2(R.string.localsearch_result_item_delete_ok), new SecondActionClickListener(this, searchResult));
			builder1.setNegativeButton(getString2(R.string.localsearch_result_item_delete_cancel), null);
			builder1.create().show();
		}
	}

	final void shareViaSms(String name, String address) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SENDTO");
		// No recipient is set, so the messaging app asks for one; the body joins the two strings
		// with a colon, so "A" and "B" give "A:B".
		intent.setData(Uri.parse("smsto:"));
		intent.putExtra("sms_body", name + ":" + address);
		startSafely(intent);
	}
	
	private ArrayList type1Items;
	private ArrayList type2Items;
	private ArrayList type4Items;
	/**
	 * The number of runs of equal type found by the last updateGroupState; SearchResultListener
	 * reads it.
	 */
	int groupCount;
	/**
	 * Each row's 1-based index within its type group; getView reads it by list position.
	 */
	private int groupPositions[];
	private Activity activity;
	
	/**
	 * The listeners call this because a position stored in a ViewHolder can outlive a change to
	 * the list.
	 */
	final boolean isValidPosition(int i) {
		return i >= 0 && i < items.size();
	}

	public void openItemAt(int position) {
		if (isValidPosition(position)) {
			openItem((SearchResult)items.get(position));
		}
	}
	
	public SpannableStringBuilder buildHighlightedText(MatchedText matchedText) {
		if (matchedText == null || matchedText.getContent() == null)
			return null;
		// getEnd() is used as a length, so the span runs from start to start + end; for "hello
		// world" with start 6 and end 5, the span colors "world".
		int endIdx = matchedText.getEnd();
		int startIdx = matchedText.getStart();
		String content = matchedText.getContent();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
		// No span is added when start is negative or end is 0 or less.
		if (startIdx > -1 && endIdx > 0)
			spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), startIdx, endIdx + startIdx, 17);
		return spannableStringBuilder;
	}
	
	public void destroy() {
		// The flag is set first, so SearchResultListener ignores callbacks from this point on.
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this method and unregisterPackageReceiver together may run only once.
		mIsDestroyed = true;
		clearItems();
		unregisterPackageReceiver();
	}
	
	public SearchListener getResultListener() {
		return resultListener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is re-sorted or cleared.
		return position;
	}
	
	public void clearItems() {
		// Each result's trash() runs before the list is emptied. Expansion and hasSpecialItems are
		// reset here, but groupPositions and groupCount keep their values until the next addItems.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			SearchResult searchResult = (SearchResult) iterator.next();
			searchResult.trash();
		}
		hasSpecialItems = false;
		items.clear();
		expandedPosition = -1;
		Arrays.fill(typeExpanded, false);
		notifyDataSetChanged();
	}
	
	public void unregisterPackageReceiver() {
		context.unregisterReceiver(packageReceiver);
	}
	
	boolean mIsDestroyed;
	boolean hasSpecialItems;
	private final SearchListener resultListener;
	private Comparator itemComparator;
	/**
	 * Created the first time getView needs to inflate a row.
	 */
	LayoutInflater inflater;
	
	/**
	 * All rows share one instance of each listener; each listener finds its row through the
	 * ViewHolder tag on the view that was clicked.
	 */
	private View.OnClickListener clickListener = new ToggleClickListener2(this);
	private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
    private View.OnClickListener groupClickListener = new GroupToggleClickListener(this);
    private View.OnClickListener itemClickListener = new RowClickListener(this);
	
	Context context;
	SearchPanel panel;
	private PackageRemovedReceiver packageReceiver;
	private Resources resources;
	/**
	 * Set by promptRemove when it starts the uninstall screen for a type 1 result.
	 */
	SearchResult pendingItem;
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (items.size() == 0)
        {
            return view;
        }
		// A new row is inflated once and its child views are cached in a ViewHolder. The holder is
		// set as the tag of the row and of each child that gets a listener, because the listeners
		// read the position from the tag of the view that was clicked.
		if (view == null) {
			if (inflater == null){
				inflater = LayoutInflater.from(context);
			}
			view = inflater.inflate(R.layout.wgsearch_gao_localsearch_search_result_item_show, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.badgeView = (ImageView)view.findViewById(R.id.search_result_badge);
			viewHolder.labelView = (TextView)view.findViewById(R.id.search_result_group_label);
			viewHolder.detailView = (TextView)view.findViewById(R.id.search_result_more);
			viewHolder.iconView = (ImageView)view.findViewById(R.id.search_item_icon);
			viewHolder.titleView = (TextView)view.findViewById(R.id.search_result_title);
			viewHolder.subtitleView = (TextView)view.findViewById(R.id.search_result_subtitle);
			viewHolder.titleView.setTextColor(nameColor);
			viewHolder.subtitleView.setTextColor(detailColor);
			viewHolder.titleView.setShadowLayer(0.3F, 0.0F, 0.5F, 0x88000000);
			viewHolder.titleView.setTextSize(16F);
			viewHolder.subtitleView.setTextSize(13F);
			viewHolder.rowLayout = (LinearLayout)view.findViewById(R.id.search_result_actions);
			viewHolder.contentLayout = (LinearLayout)view.findViewById(R.id.search_result_item_container);
			viewHolder.gridView = (GridView)view.findViewById(R.id.search_result_action_grid);
			viewHolder.contentLayout.setTag(viewHolder);
			viewHolder.iconView.setTag(viewHolder);
			viewHolder.badgeView.setTag(viewHolder);
			viewHolder.detailView.setTag(viewHolder);
			viewHolder.labelView.setTag(viewHolder);
			view.setTag(viewHolder);
			// The typeface is applied only when the row is created; recycled rows keep it.
			Typeface typeface = FontManager.getInstance().getTypeface();
            if(typeface != null)
            {
                viewHolder.titleView.setTypeface(typeface);
                viewHolder.subtitleView.setTypeface(typeface);
            }
		}
		// The listeners and all per-row settings below are set on every call, because a recycled
		// view may have shown a different item, including a type 8 item with a different layout.
		view.setOnClickListener(itemClickListener);
        view.setOnLongClickListener(longClickListener);
	
		ViewHolder viewHolder = (ViewHolder)view.getTag();
		// The position is updated before any listener can read it for this item.
		viewHolder.position = i;
		SearchResult searchResult = (SearchResult)items.get(i);
		viewHolder.contentLayout.setBackgroundResource(R.drawable.wgsearch_gao_localsearch_result_item_bg_theme);
		// Only the row at expandedPosition shows its action area, so opening a row closes the one
		// opened before it on the next redraw.
		if (expandedPosition == i) {
			viewHolder.rowLayout.setVisibility(View.VISIBLE);
			bindItemDetails(viewHolder);
		} else {
			viewHolder.rowLayout.setVisibility(View.GONE);
		}
		viewHolder.rowLayout.setBackgroundResource(R.drawable.wgsearch_gao_localsearch_show_item_detail);
		Drawable drawable = searchResult.getIcon();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Drawing a recycled Bitmap throws, so such an icon is replaced by no image.
            if (bitmap == null || bitmap.isRecycled())
				viewHolder.iconView.setImageDrawable(null);
            else
            	viewHolder.iconView.setImageDrawable(drawable);
		} else {
			viewHolder.iconView.setImageDrawable(drawable);
		}
		viewHolder.subtitleView.setText(buildHighlightedText(searchResult.getSecondary()));
		int type = searchResult.getType();
		if (searchResult.getType() == 8) {
			viewHolder.badgeView.setOnClickListener(null);
			viewHolder.badgeView.setVisibility(View.GONE);
			viewHolder.titleView.setTextSize(12F);
			viewHolder.titleView.setTextColor(detailColor);
			// Type 8 titles show the primary content as plain text with no highlight.
			viewHolder.titleView.setText(searchResult.getPrimary().getContent());
			viewHolder.iconView.setOnClickListener(itemClickListener);
			viewHolder.iconView.setOnLongClickListener(longClickListener);

			// Type 8 rows show a larger icon, no badge, no subtitle, and vertically centered
			// plain text.
			viewHolder.iconView.getLayoutParams().width = largeIconSize;
			viewHolder.iconView.getLayoutParams().height = largeIconSize;
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.titleView.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			viewHolder.subtitleView.setVisibility(View.GONE);
		} else {
			viewHolder.badgeView.setOnClickListener(clickListener);
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setTextSize(16F);
			viewHolder.titleView.setTextColor(nameColor);
			viewHolder.titleView.setText(buildHighlightedText(searchResult.getPrimary()));
			viewHolder.iconView.setOnClickListener(clickListener);
			viewHolder.iconView.setOnLongClickListener(longClickListener);
			viewHolder.iconView.getLayoutParams().width = iconSize;
			viewHolder.iconView.getLayoutParams().height = iconSize;
			LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams)viewHolder.titleView.getLayoutParams();
			linearlayout.gravity = Gravity.TOP;
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
		}
		
		int position = groupPositions[i];
		// A label starts each new type group, except at the first row of the list.
		if (i > 0 && type != ((SearchResult)items.get(i - 1)).getType()) {
			viewHolder.labelView.setVisibility(View.VISIBLE);
			viewHolder.labelView.setOnClickListener(groupClickListener);
		} else {
			viewHolder.labelView.setVisibility(View.GONE);
		}
		boolean flag = typeExpanded[type];
		// Rows past the third of a collapsed group hide their content area; in a collapsed group
		// of five, rows 4 and 5 are hidden.
		if (position > 3 && !flag) {
			viewHolder.contentLayout.setVisibility(View.GONE);
		} else {
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
		}
		// The more/less toggle appears only on the last row of a group with more than three rows,
		// whether another type follows it or it ends the list. Its text and icon follow the
		// group's expanded flag.
		if (position > 3 
			&& ((i < getCount() - 1 
				&& type != ((SearchResult) items.get(i + 1)).getType()) 
			|| i == getCount() - 1)) {
			viewHolder.detailView.setVisibility(View.VISIBLE);
			viewHolder.detailView.setOnClickListener(groupClickListener);
			if (flag) {
				viewHolder.detailView.setText(context.getResources().getString(R.string.localsearch_result_more_close));
				viewHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wgsearch_gao_localsearch_more_close, 0, 0, 0);
			} else {
				viewHolder.detailView.setText(context.getResources().getString(R.string.localsearch_result_more_open));
				viewHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wgsearch_gao_localsearch_more_open, 0, 0, 0);
			}
		} else {
			viewHolder.detailView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		System.out.println("list: onItemClick");
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		System.out.println("list: onItemLongClick");
		return true;
	}
}
