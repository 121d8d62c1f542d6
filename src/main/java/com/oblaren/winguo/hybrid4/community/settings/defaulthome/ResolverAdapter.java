/*
 * Builds and shows the list of activities that can handle one intent, grouped by label.
 * rebuildList runs from the constructor and on package changes. It takes the supplied list or
 * queries the PackageManager, keeps the leading run of entries that share the first entry's
 * priority and isDefault, and sorts them by display name. It then puts initial-intent rows first
 * and groups consecutive equal labels through addGroup, adding subtitles where labels collide.
 * getView inflates the platform's resolver row layouts, bindView fills them, and intentForPosition
 * turns a chosen row into an explicit intent; along the way the adapter writes unusedFlag,
 * appRectView and resolverFailed on its ResolverActivity.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverAdapter extends BaseAdapter
{
	final ResolverActivity activity;

	/**
	 * Copy of the incoming intent with no component; intentForPosition copies it and then sets the
	 * chosen component.
	 */
	private final Intent mIntent;
	private final Intent[] initialIntents;
	/**
	 * When non-null it is used instead of a query, and rebuildList trims and sorts this same list
	 * in place.
	 */
	private final List baseResolveList;
	private final LayoutInflater mInflater;

	/**
	 * ResolveTarget rows in display order; they stay null until rebuildList finds at least one
	 * resolved entry.
	 */
	private List displayList;
	private List resolvedList;
	
	/**
	 * Loads the icon once and caches it on the target. The subtitle is shown only when some label
	 * group had several entries (unusedFlag) and DeviceHelper.isGalaxyNote3() is false.
	 */
	private final void bindView(final View view, final ResolveTarget info)
	{
		if (info.icon == null) info.icon = activity.loadResolveIcon(info.resolveInfo);

		final ResolverViewHolder holder = (ResolverViewHolder) view.getTag();
		holder.titleView.setText(info.label);

		if (activity.unusedFlag && !DeviceHelper.isGalaxyNote3())
		{
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(info.subtitle);
		}
		else
		{
			holder.subtitleView.setVisibility(View.GONE);
		}

		if (info.icon != null) holder.iconView.setImageDrawable(info.icon);
	}

	/**
	 * Adds rows for entries start..end of list, all sharing the label sequence; info is the entry
	 * at start, and a single entry gets no subtitle. For a larger group, each row's subtitle is
	 * its app label, but package names are used if any app label is null or repeated. For example,
	 * two "Home" entries from apps A and B get subtitles A and B, while two from apps both named A
	 * get their package names.
	 */
	private void addGroup(final List list, final int start, final int end,
			final ResolveInfo info, final CharSequence sequence)
	{
		final int groupSize = end - start + 1;
		if (groupSize == 1)
		{
			displayList.add(new ResolveTarget(activity, info, sequence, null, null));
		}
		else
		{
			// Tells bindView that at least one group needs subtitles.
			activity.unusedFlag = true;
			final CharSequence startApp = info.activityInfo.applicationInfo.loadLabel(activity.packageManager);
			boolean usePkg = startApp == null;

			if (!usePkg)
			{
				HashSet<CharSequence> labels = new HashSet<CharSequence>();
				labels.add(startApp);
				for (int i = start + 1; i <= end; i++)
				{
					ResolveInfo otherInfo = (ResolveInfo) list.get(i);
					CharSequence otherSequence =
							otherInfo.activityInfo.applicationInfo.loadLabel(activity.packageManager);

					if ((otherSequence == null) || labels.contains(otherSequence))
					{
						usePkg = true;
						break;
					}

					labels.add(otherSequence);
				}

				labels.clear();
			}

			for (int i = start; i <= end; i++)
			{
				ResolveInfo resolveInfo = (ResolveInfo) list.get(i);

				if (usePkg)
				{
					displayList.add(new ResolveTarget(activity, resolveInfo,
							sequence, resolveInfo.activityInfo.packageName, null));
				}
				else
				{
					displayList.add(new ResolveTarget(activity, resolveInfo,
							sequence,
							resolveInfo.activityInfo.applicationInfo.loadLabel(activity.packageManager),
							null));
				}
			}
		}
	}

	private void rebuildList()
	{
		if (baseResolveList != null)
		{
			resolvedList = baseResolveList;
		}
		else
		{
			// GET_RESOLVED_FILTER is requested only when alwaysUseEnabled is set, so each
			// ResolveInfo then carries its matching filter.
			final int queryFlag = PackageManager.MATCH_DEFAULT_ONLY |
					(activity.alwaysUseEnabled ? PackageManager.GET_RESOLVED_FILTER : 0);
			resolvedList = activity.packageManager.queryIntentActivities(mIntent, queryFlag);
		}

		if (resolvedList != null)
		{
			int N = resolvedList.size();
			if (N > 0)
			{
				final ResolveInfo firstResolveInfo = (ResolveInfo) resolvedList.get(0);

				for (int i = 1; i < N; i++)
				{
					final ResolveInfo resolveInfo = (ResolveInfo) resolvedList.get(i);
					// At the first entry whose priority or isDefault differs from entry 0, every
					// entry from there to the end is removed. For example, priorities 5, 5, 0
					// leave two entries and N becomes 2.
					if ((firstResolveInfo.priority != resolveInfo.priority)
							|| (firstResolveInfo.isDefault != resolveInfo.isDefault))
					{
						while (i < N)
						{
							resolvedList.remove(i);
							N--;
						}
					}
				}

				if (N > 1)
				{
					ResolveInfo.DisplayNameComparator rComparator =
							new ResolveInfo.DisplayNameComparator(activity.packageManager);
					Collections.sort(resolvedList, rComparator);
				}

				displayList = new ArrayList();

				// Initial-intent rows go before the resolved entries; an intent that resolves to
				// no activity is logged and skipped, and a LabeledIntent supplies its own label
				// and icon resources.
				if (initialIntents != null)
				{
					for (int i = 0; i < initialIntents.length; i++)
					{
						Intent ii = initialIntents[i];

						if (ii != null)
						{
							ActivityInfo ai = ii.resolveActivityInfo(activity.getPackageManager(), 0);

							if (ai == null)
							{
								Log.w("ResolverActivity", "No activity found for " + ii);
							}
							else
							{
								ResolveInfo ri = new ResolveInfo();
								ri.activityInfo = ai;

								if (ii instanceof LabeledIntent)
								{
									LabeledIntent li = (LabeledIntent) ii;
									ri.resolvePackageName = li.getSourcePackage();
									ri.labelRes = li.getLabelResource();
									ri.nonLocalizedLabel = li.getNonLocalizedLabel();
									ri.icon = li.getIconResource();
								}

								displayList.add(new ResolveTarget(activity, ri,
										ri.loadLabel(activity.getPackageManager()), null, ii));
							}
						}
					}
				}

				ResolveInfo info = (ResolveInfo) resolvedList.get(0);
				final PackageManager pm = activity.packageManager;
				CharSequence extra = info.loadLabel(pm);

				// Walks the sorted entries and closes a group whenever the label changes, using
				// the package name when there is no label, then flushes the last group after the
				// loop. For example, labels Home, Home, Mail give groups 0..1 and 2..2.
				activity.unusedFlag = false;
				int start = 0;
				for (int i = 1; i < N; i++)
				{
					if (extra == null) extra = info.activityInfo.packageName;

					ResolveInfo add = (ResolveInfo) resolvedList.get(i);
					CharSequence sequence = add.loadLabel(pm);
					if (sequence == null) sequence = add.activityInfo.packageName;

					if (!sequence.equals(extra))
					{
						addGroup(resolvedList, start, i - 1, info, extra);
						info = add;
						extra = sequence;
						start = i;
					}
				}

				addGroup(resolvedList, start, N - 1, info, extra);
			}
		}

		// Every rebuild also records this launcher as the last chosen home whenever the hidden
		// record names another package or cannot be read.
		if (!DefaultHomeHelper.isDefaultHome(activity))
		{
			DefaultHomeHelper.setLauncherAsHome(activity);
		}
	}

	/**
	 * The list is built inside the constructor, so the activity's packageManager and
	 * alwaysUseEnabled must already be set.
	 */
	public ResolverAdapter(final ResolverActivity activity, final Context context,
			final Intent intent, final Intent[] initialIntents, final List rList,
			final int launchedFromUid)
	{
		this.activity = activity;

		mIntent = new Intent(intent);
		mIntent.setComponent(null);

		this.initialIntents = initialIntents;
		this.baseResolveList = rList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rebuildList();
	}

	@Override
	public int getCount()
	{
		return (displayList != null) ? displayList.size() : 0;
	}

	/**
	 * Returns the position itself rather than a row; resolveInfoForPosition and intentForPosition
	 * give the row data.
	 */
	@Override
	public Object getItem(final int intent)
	{
		return intent;
	}

	@Override
	public long getItemId(final int intent)
	{
		return intent;
	}

	/**
	 * New rows use the platform's resolve_grid_item layout, or resolve_list_item when the first is
	 * not found, looked up in resolverResources. Position-dependent setup, such as storing this
	 * app's row in appRectView, runs only when a view is inflated, not when convertView is reused.
	 * Any exception sets resolverFailed, dismisses the activity and returns an empty View.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view = null;

		try
		{
			view = convertView;
			if (view == null)
			{
				int resId = activity.resolverResources.getIdentifier(
						"resolve_grid_item", "layout", "android");
				if (resId == 0)
				{
					resId = activity.resolverResources.getIdentifier(
							"resolve_list_item", "layout", "android");
				}

				view = mInflater.inflate(resId, parent, false);

				final ResolverViewHolder holder = new ResolverViewHolder(activity, view);
				view.setTag(holder);

				ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
				params.width = activity.largeIconSize;
				params.height = activity.largeIconSize;

				final ResolveInfo ri = resolveInfoForPosition(position);

				if (DeviceHelper.isGalaxyNote3() && activity.gridLayout)
				{
					holder.titleView.setTextSize(15.5f);
				}

				if (activity.getPackageName().equals(ri.activityInfo.packageName))
				{
					activity.appRectView = view;
				}
			}

			bindView(view, (ResolveTarget) displayList.get(position));
		}
		catch (final Exception e)
		{
			e.printStackTrace();

			activity.resolverFailed = true;
			activity.dismiss();

			view = new View(activity);
		}

		return view;
	}

	/**
	 * Rebuilds and refreshes the rows; the activity finishes when no rows remain, and grid columns
	 * are recomputed only when the row count changed.
	 */
	public void handlePackagesChanged()
	{
		final int oldItemCount = getCount();
		rebuildList();
		notifyDataSetChanged();
		
		if (displayList.size() == 0)
		{
			activity.finish();
		}
		
		if (getCount() != oldItemCount)
		{
			activity.setGridColumns();
		}
	}

	/**
	 * Starts from the row's own intent when it came from initial intents, otherwise from the base
	 * intent. FORWARD_RESULT passes any result on to whoever started the chooser, and the
	 * component is then set from the row's application package and activity name.
	 */
	public Intent intentForPosition(final int position)
	{
		if (displayList == null)
		{
			return null;
		}

		final ResolveTarget info = (ResolveTarget) displayList.get(position);
		final Intent intent =
				new Intent((info.intent != null) ? info.intent : mIntent);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

		final ActivityInfo ai = info.resolveInfo.activityInfo;
		intent.setComponent(new ComponentName(
				ai.applicationInfo.packageName, ai.name));

		return intent;
	}

	/**
	 * Returns null before any rows exist; an out-of-range position throws from the list.
	 */
	public ResolveInfo resolveInfoForPosition(final int position)
	{
		return displayList == null ? null : ((ResolveTarget) displayList.get(position)).resolveInfo;
	}
}
