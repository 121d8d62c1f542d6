/*
 * Drives a three-level picker of bank, branch and final item inside the edit screen's dialogs,
 * using string resource ids as level markers. selectLevel points the adapter at the list for a
 * level and resets that level's index. getView draws rows with a check mark on the current pick. A
 * click calls update, which records the index and then either reopens the next level's dialog when
 * its list is already loaded, or shows a loading dialog and requests the list. The shared indices
 * and lists on the activity are read and written under its trash lock.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.api.City;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

class CascadeListAdapter extends BaseAdapter implements View.OnClickListener{
	final AccountBankCardEditActivity editActivity;
	/**
	 * selectLevel must run before the adapter is attached, because getCount reads this list.
	 */
	private ArrayList items;
	/**
	 * Starts at -1, which matches no case, so update does nothing until selectLevel has been
	 * called.
	 */
	private int level = -1;

	CascadeListAdapter(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}

	private void update(int which){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;
			// Index and cast failures at any level are caught below and printed, so a bad click
			// changes nothing beyond the index already stored.
			try{
				switch(level){
					case R.string.hybrid4_account_bankcard_select_province:{
						editActivity.provinceIndex = which;

						// The index is stored before the lookup, so it already points at the
						// clicked bank when BranchLoadCallback reads it.
						BankItem province = (BankItem) editActivity.provinceList.get(which);
						if(province == null) break;

						// Branches that are already loaded are reused by reopening dialog 12
						// directly; otherwise dialog 15 shows while they load, and the callback
						// then opens dialog 12.
						if(!province.branches.isEmpty()){
							editActivity.removeDialog(12);
							editActivity.showDialog(12);
						}else{
							editActivity.removeDialog(12);
							editActivity.showDialog(15);
							editActivity.accountManager.requestCities(province.id, editActivity.cityList, new BranchLoadCallback(editActivity));
						}

						break;
					}
					case R.string.hybrid4_account_bankcard_select_city:{
						editActivity.cityIndex = which;

						BranchItem branch = (BranchItem) ((BankItem) editActivity.provinceList.get(editActivity.provinceIndex)).branches.get(which);
						if(branch == null) break;

						// Items that are already loaded reopen dialog 13 directly; otherwise
						// dialog 16 shows while the request for the chosen account and branch
						// runs.
						if(!branch.items.isEmpty()){
							editActivity.removeDialog(13);
							editActivity.showDialog(13);
						}else{
							editActivity.removeDialog(13);
							editActivity.showDialog(16);
							editActivity.accountManager.requestDistricts(editActivity.selectedAccount.id, branch.id, editActivity.districtList, new BankCardSubmitCallback(editActivity));
						}

						break;
					}
					case R.string.hybrid4_account_bankcard_select_branches:{
						editActivity.districtIndex = which;

						City city = (City) ((BranchItem) ((BankItem) editActivity.provinceList.get(editActivity.provinceIndex)).branches.get(editActivity.cityIndex)).items.get(which);
						// A null item exits early and skips the final selection; any other pick is
						// applied to the activity.
						if(city == null) return;
						editActivity.applyRegionSelection();

						break;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the chosen level has at least one entry. If a parent index is -1 or
	 * out of range, the lookup throws, the error is printed and the previous list is kept, e.g.
	 * choosing the branch level while provinceIndex is -1.
	 */
	boolean selectLevel(int level){
		this.level = level;

		try{
			switch(level){
				case R.string.hybrid4_account_bankcard_select_province:
					editActivity.provinceIndex = -1;
					items = editActivity.provinceList;
					break;
				case R.string.hybrid4_account_bankcard_select_city:
					editActivity.cityIndex = -1;
					items = ((BankItem) editActivity.provinceList.get(editActivity.provinceIndex)).branches;
					break;
				case R.string.hybrid4_account_bankcard_select_branches:
					editActivity.districtIndex = -1;
					items = ((BranchItem) ((BankItem) editActivity.provinceList.get(editActivity.provinceIndex)).branches.get(editActivity.cityIndex)).items;
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return items != null && !items.isEmpty();
	}

	@Override
	public int getCount(){
		return items.size();
	}

	@Override
	public Object getItem(int which){
		return which;
	}

	@Override
	public long getItemId(int which){
		return which;
	}

	@Override
	public View getView(int which, View convertView, ViewGroup parent){
		CascadeViewHolder viewHolder;

		synchronized(editActivity.trashLock){
			if(convertView == null){
				convertView = LayoutInflater.from(editActivity).inflate(R.layout.hybrid4_account_bankcard_edit_braches_item, null);
				viewHolder = new CascadeViewHolder(editActivity);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.account_region_list_item_text);
				viewHolder.nameText.setTypeface(editActivity.settingsStore.getTypeface());

				// Only rows created at the last level get the item layout's width and side margins
				// zeroed; a recycled row keeps the layout it was inflated with.
				if(level == R.string.hybrid4_account_bankcard_select_branches){
					View itemLayout = convertView.findViewById(R.id.account_region_list_item_layout);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
					layoutParams.width = 0;
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = 0;

					itemLayout.setLayoutParams(layoutParams);
				}

				viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.account_region_select_item_ticket_image);

				convertView.setTag(viewHolder);
				convertView.setOnClickListener(this);
			}else{
				viewHolder = (CascadeViewHolder) convertView.getTag();
			}

			// Text and mark are reset first so a recycled row shows nothing stale if the item
			// lookup below fails.
			viewHolder.nameText.setText("");
			viewHolder.checkMark.setVisibility(View.INVISIBLE);
			// The position is stored on the mark so onClick can recover it from the clicked row's
			// holder.
			viewHolder.checkMark.setTag(which);

			try{
				final City city = (City) items.get(which);
				viewHolder.nameText.setText(city.name);

				//标记上一次选择项
				switch(level){
					// While no pick has been made at a level (index -1), the saved id on the
					// activity marks the matching row; after a pick, the row at that index is
					// marked.
					case R.string.hybrid4_account_bankcard_select_province:
						if(editActivity.provinceIndex == -1){
							if(editActivity.regionId != null && editActivity.regionId.equals(city.id)){
								viewHolder.checkMark.setVisibility(View.VISIBLE);
							}
						}else if(editActivity.provinceIndex == which){
							viewHolder.checkMark.setVisibility(View.VISIBLE);
						}

						break;
					case R.string.hybrid4_account_bankcard_select_city:
						if(editActivity.cityIndex == -1){
							if(editActivity.cityId != null && editActivity.cityId.equals(city.id)){
								viewHolder.checkMark.setVisibility(View.VISIBLE);
							}
						}else if(editActivity.cityIndex == which){
							viewHolder.checkMark.setVisibility(View.VISIBLE);
						}

						break;
					case R.string.hybrid4_account_bankcard_select_branches:
						if(editActivity.districtIndex == -1){
							if(editActivity.districtId != null && editActivity.districtId.equals(city.id)){
								viewHolder.checkMark.setVisibility(View.VISIBLE);
							}
						}else if(editActivity.districtIndex == which){
							viewHolder.checkMark.setVisibility(View.VISIBLE);
						}

						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View view){
		CascadeViewHolder viewHolder = (CascadeViewHolder) view.getTag();
		int which = (Integer) viewHolder.checkMark.getTag();

		update(which);
		// Redrawing after update moves the check mark to the clicked row.
		notifyDataSetChanged();
	}
}
