/*
 * Lets the user add a new bank card or alter an existing one. restoreState and initViews prefill
 * the form from the card at cardIndex in the helper's pending list. A slide-down list picks the
 * bank, and three picker dialogs (ids 11 to 13), loaded through a callback-based region request,
 * pick the region, city and district. The string resource id in editType sets the submit label and
 * decides whether submitCard calls checkRequest or updateRequest. On submit, validateAndPrepare
 * copies the form into editedCard and checks it field by field, then either submits, asks for
 * confirmation through SimpleYesNoDialog when the Luhn check fails, or shows a toast. Managed
 * dialogs keyed by integer ids are built in onCreateDialog and removed in groups by the
 * remove*Dialogs helpers.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.gfc.GBAccount.api.City;
import com.oblaren.gfc.GBAccount.api.Owner;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import com.oblaren.winguo.hybrid4.R;

public class AccountBankCardEditActivity extends Activity implements View.OnClickListener
{
	/**
	 * String resource id, either hybrid4_account_bankcard_add (the intent default) or
	 * hybrid4_account_bankcard_alter. It is shown as the submit label and selects the request in
	 * submitCard and the progress text for dialog 8.
	 */
	private int editType;
	
	/**
	 * Card read from bankCards at cardIndex; it stays null when adding, and hasChanges then
	 * reports a change because its first comparison throws.
	 */
	private AccountDetail originalCard;
	/**
	 * Working copy built by validateAndPrepare and sent by submitCard.
	 */
	private AccountDetail editedCard;
	/**
	 * Chosen bank; switching to one with a different id clears the region in setSelectedAccount.
	 */
	Owner selectedAccount;
	
	// Data list handed to the region request
	final ArrayList bankList = new ArrayList();
	
	// Bank list
	ArrayList bankAccounts;
	// Card list
	ArrayList bankCards;
	// Index of the edited card
	private int cardIndex;
	
	// Selected region, city and district
	String regionId;
	/**
	 * The six region fields only count as a set: isRegionComplete needs all of them, and they are
	 * written together into the card's timezone, birthday, gender, signature, region and language
	 * fields.
	 */
	private String regionName;
	String cityId;
	private String cityName;
	String districtId;
	private String districtName;
	
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText cardNumberEdit;
	private CheckBox defaultCheck;
	private View pickerView;
	View optionPanel;
	ListView optionList;
	private BankCardListAdapter optionAdapter;
	
	private MenuPopupWindow dropDownPopup;
	private View expandedRow;
	
    SettingsStore settingsStore = SettingsStore.peekInstance();
    AccountManager accountManager;
    WalletActivityManager activityHelper;
    /**
     * Guards isTrash, which onDestroy sets.
     */
    Object trashLock = new Object();
    boolean isTrash = false;
    /**
     * Set when a submit starts so repeated taps are ignored; every validation exit clears it, and
     * the card-number prompt clears it in onActivityResult.
     */
    boolean saving = false;
    int spareCounter = 0;

    /**
     * provinceList holds BankItem entries whose branches hold BranchItem entries whose items hold
     * City entries, as applyRegionSelection reads them.
     */
    final ArrayList provinceList = new ArrayList();
    final ArrayList cityList = new ArrayList();
    final ArrayList districtList = new ArrayList();
    /**
     * Picked positions in the three levels; -1 means nothing picked, which makes
     * applyRegionSelection fail its lookup and keep the old region.
     */
    int provinceIndex = -1;
    int cityIndex = -1;
    int districtIndex = -1;
	
	/*
	 * Option list item click listener.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BankCardItemClickListener(this);
	
	/**
	 * Gives a plain color when idle and the given drawable when pressed, selected or focused;
	 * initViews passes 0, a fully transparent color.
	 */
	private StateListDrawable createSelector(int normalColor, int selectedId)
	{
		StateListDrawable states = buildStateList(new ColorDrawable(normalColor),
				getResources().getDrawable(selectedId));
		
		return states;
	}
	
	/**
	 * A new popup is built on each click of the header's more icon.
	 */
	private void showDropDown(View anchor)
	{
		dropDownPopup = new MenuPopupWindow(this);
		dropDownPopup.showAsDropDown(anchor);
	}

	/**
	 * StateListDrawable uses the first entry whose states match, so the empty state set must come
	 * last as the fallback; placed earlier it would match every state and hide the others.
	 */
	private StateListDrawable buildStateList(Drawable normalDrawable, Drawable selectedDrawable)
	{
		StateListDrawable states = new StateListDrawable();
		
		states.addState(new int[] { android.R.attr.state_pressed },
				selectedDrawable);
		states.addState(new int[] { android.R.attr.state_selected },
				selectedDrawable);
		states.addState(new int[] { android.R.attr.state_focused },
				selectedDrawable);
		states.addState(new int[] { }, normalDrawable);
		return states;
	}	
	
	/*
	 * Updates selected bank.
	 */
	final void setSelectedAccount(Owner item)
	{
		// A null item is ignored. The region is cleared when no bank was set or the ids differ,
		// which also empties provinceList so the region list is fetched again for the new bank; a
		// current bank with a null id keeps its region.
		if (item != null) {
			//  New bank.
			if (selectedAccount == null || (selectedAccount.id != null && !selectedAccount.id.equals(item.id))) {
				clearRegion();
			}
			selectedAccount = item;
			nameEdit.setText(selectedAccount.name);
		}
	}
	
	/*
	 * Builds a picker dialog for the given level.
	 */
	private Dialog createPickerDialog(int level)
	{
		// The dialog is shown first and its window content then replaced by the custom layout,
		// stretched to fill the screen.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window win = dlg.getWindow();
		win.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		win.setContentView(R.layout.hybrid4_account_bankcard_edit_layout_brancheslayout);
		
		// Title
		TextView tv = (TextView) win.findViewById(R.id.account_bankcard_branches_title);
		// level is a string resource id used as the title and also passed to
		// CascadeListAdapter.selectLevel to choose which level to list.
		tv.setText(level);
		tv.setTypeface(settingsStore.getTypeface());
		
		// Item picker
		ListView list = (ListView) win.findViewById(R.id.account_bankcard_branches_list);
		
		// Cancel
		tv = (TextView) win.findViewById(R.id.account_bankcard_branches_cancel);
		tv.setTypeface(settingsStore.getTypeface());
		tv.setOnClickListener(new DialogCancelListener(this, dlg));
		
		// Submit
		tv = (TextView) win.findViewById(R.id.account_bankcard_branches_ok);
		tv.setTypeface(settingsStore.getTypeface());
		tv.setOnClickListener(new SubmitClickListener(this));
		
		hideKeyboard();
		
		// If the adapter cannot select the level, the half-built dialog is cancelled and null is
		// returned.
		CascadeListAdapter adapter = new CascadeListAdapter(this);
		if (adapter.selectLevel(level) == false) {
			dlg.cancel();
			return (Dialog) null;
		}
		list.setAdapter(adapter);
		// setOverScrollMode is reached by reflection because it only exists from API 9; older
		// versions turn off the fading edge instead. Reflection failures are only logged.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
			Method method = ListView.class.getMethod("setOverScrollMode", Integer.TYPE);
			method.invoke(list, View.OVER_SCROLL_NEVER);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			list.setVerticalFadingEdgeEnabled(false);
		}	
        // Once a picker is ready, the loading progress dialogs 14 to 16 are dismissed.
        removeLoadingDialogs();
		
		return dlg;
	}
	
	/**
	 * Must run after restoreState, since it reads editType and cardIndex.
	 */
	private void initViews()
	{
		final Typeface typeface = settingsStore.getTypeface();
		
		// Submit button
		Button submit = (Button) findViewById(R.id.account_bankcard_edit_submit);
		submit.setTypeface(typeface);
		submit.setText(editType);
		submit.setOnClickListener(this);
		
		// Back button
		findViewById(R.id.wallet_child_header_back).setOnClickListener(this);		
		
		// Page title
		TextView pageTitle = (TextView) findViewById(R.id.wallet_child_header_title);
		pageTitle.setText(R.string.hybrid4_account_my_bank_card);
		pageTitle.setTypeface(typeface);
		
		// Drop down icon
		pickerView = findViewById(R.id.wallet_child_header_more);
		pickerView.setOnClickListener(this);
		
		defaultCheck = (CheckBox) findViewById(R.id.account_bankcard_edit_default_check);
		TextView tv = (TextView) findViewById(R.id.account_bankcard_edit_default_text);
		tv.setTypeface(typeface);
		
		// Name
		nameEdit = (EditText) findViewById(R.id.account_bankcard_edit_bank_name);
		nameEdit.setTypeface(typeface);		
		
		// Address
		addressEdit = (EditText) findViewById(R.id.account_bankcard_edit_region_name);
		addressEdit.setTypeface(typeface);
		
		// Phone
		phoneEdit = (EditText) findViewById(R.id.account_bankcard_edit_holder_name);
		phoneEdit.setTypeface(typeface);
		
		// Card number
		cardNumberEdit = (EditText) findViewById(R.id.account_bankcard_edit_number);
		cardNumberEdit.setTypeface(typeface);
		
		// A cardIndex of -1 (the default when adding) or past the end of the list leaves the form
		// empty.
		if (cardIndex >= 0 && cardIndex < bankCards.size()) {
			// Fills the fields from the edited card
			originalCard = (AccountDetail) bankCards.get(cardIndex);
			// avatar holds the bank name, language the district name shown in the address field,
			// uid the text of the phone field, email the card number; timezone/birthday,
			// gender/signature and region/language are the region, city and district id and name.
			if (originalCard != null) {
				nameEdit.setText(originalCard.avatar);
				addressEdit.setText(originalCard.language);
				phoneEdit.setText(originalCard.uid);
				cardNumberEdit.setText(originalCard.email);
				defaultCheck.setChecked(originalCard.isDefault);
				regionId = originalCard.timezone;
				regionName = originalCard.birthday;
				cityId = originalCard.gender;
				cityName = originalCard.signature;
				districtId = originalCard.region;
				districtName = originalCard.language;
				
				// The bank is found by comparing each Owner id with the card's nickname; with no
				// match selectedAccount keeps the value restoreState gave it.
				for (final Iterator i = bankAccounts.iterator(); i.hasNext();) {
					final Owner bi = (Owner) i.next();
					if (bi != null && bi.id.equals(originalCard.nickname)) {
						selectedAccount = bi;
						break;
					}
				}
			}
		}	
		
		LinearLayout nameRegion = (LinearLayout) findViewById(R.id.account_bankcard_edit_bank_layout);
		LinearLayout addressRegion = (LinearLayout) findViewById(R.id.account_bankcard_edit_region_layout);
		LinearLayout phoneRegion = (LinearLayout) findViewById(R.id.account_bankcard_edit_holder_layout);
		LinearLayout cardRegion = (LinearLayout) findViewById(R.id.account_bankcard_edit_number_layout);
		
		// Bank option buttons
		nameRegion.findViewById(R.id.account_bankcard_edit_bank_select).setOnClickListener(this);
		nameRegion.findViewById(R.id.account_bankcard_edit_bank_arrow).setOnClickListener(this);
		// Each header click expands or collapses the help text of its row; see onClick.
		nameRegion.findViewById(R.id.account_center_item_header).setOnClickListener(this);
        tv = (TextView) nameRegion.findViewById(R.id.account_center_item_detail);
        tv.setTypeface(typeface);
        tv.setText(R.string.hybrid4_account_bankcard_help_msg_select_bank);
		
		// Region cascading button
        addressRegion.findViewById(R.id.account_bankcard_edit_region_select).setOnClickListener(this);
        addressRegion.findViewById(R.id.account_center_item_header).setOnClickListener(this);
        tv = (TextView) addressRegion.findViewById(R.id.account_center_item_detail);
        tv.setTypeface(typeface);
        tv.setText(R.string.hybrid4_account_bankcard_help_msg_select_bank_branches);
        
        // Phone
        phoneRegion.findViewById(R.id.account_center_item_header).setOnClickListener(this);
        tv = (TextView) phoneRegion.findViewById(R.id.account_center_item_detail);
        tv.setTypeface(typeface);
        tv.setText(R.string.hybrid4_account_bankcard_help_msg_input_bankcard_usename);
        
        // Card number
        cardRegion.findViewById(R.id.account_center_item_header).setOnClickListener(this);
        tv = (TextView) cardRegion.findViewById(R.id.account_center_item_detail);
        tv.setTypeface(typeface);
        tv.setText(R.string.hybrid4_account_bankcard_help_msg_input_bankcard_number);
        
        // Slide-down panel listing banks; item clicks go to itemClickListener.
        optionPanel = findViewById(R.id.account_bankcard_edit_bank_list_panel);
        optionList = (ListView) findViewById(R.id.account_bankcard_edit_bank_list);
		optionList.setOnItemClickListener(itemClickListener);
		optionList.setCacheColorHint(Color.argb(0, 0, 0, 0));
		StateListDrawable states = createSelector(0, R.drawable.hybrid4_account_ac_content_pressed);
		optionList.setSelector(states);
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
				// Disables over scrolling where the method is available
				Method method = ListView.class.getMethod("setOverScrollMode", Integer.TYPE);
				method.invoke(optionList, View.OVER_SCROLL_NEVER);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			optionList.setVerticalFadingEdgeEnabled(false);
		}
		optionList.setBackgroundResource(R.drawable.hybrid4_account_bank_list_background);
		
		optionAdapter = new BankCardListAdapter(this);
		optionList.setAdapter(optionAdapter);
	}

	/**
	 * Creates the progress dialog.
	 * 
	 * @param msg
	 *            The message of dialog.
	 * @return The progress dialog.
	 */
	private ProgressDialog createProgressDialog(String msg)
	{
		final ProgressDialog dlg = new ProgressDialog(this);
		// Neither an outside touch nor back dismisses it, so it stays until removeDialog is called
		// for its id.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage(msg);
		return dlg;
	}	
	
	/**
	 * Accepts lengths 12 and 15 to 19, then runs the Luhn check. Example 4111111111111111: check
	 * digit 1, the eight doubled digits give 8 for the 4 and 2 for each of seven 1s (22 in all),
	 * the seven undoubled 1s give 7, total 30, so it passes.
	 */
	private boolean isValidCardNumber(String number)
	{
		// Luhn checksum.
		try {
			int len = number.length();
			// Parses as (len < 15 && len != 12) || len > 19, so 13 and 14 are rejected while 12 is
			// accepted.
			if (len < 15 && len != 12 || len > 19) {
				// Not a card number.
				return false;
			}
			
			char chr = number.charAt(len - 1);
			int check = Integer.parseInt("" + chr);
			int sum = check;
			
			//
			// Sums from right to left.
			//
			
			// Doubles every second digit from the right.
			int cost = len - 1;
			// i counts positions left of the check digit; odd i is doubled and a two-digit product
			// adds both its digits, e.g. 7 doubles to 14 and adds 1 + 4 = 5.
			for (int i = 1; i <= cost; i++) {
				chr = number.charAt(cost - i);
				if (i % 2 == 0) {
					check = Integer.parseInt("" + chr);
					sum += check;
				} else {
					check = Integer.parseInt("" + chr) * 2;
					sum = sum + (check / 10) + (check % 10);
				}
			}
			if (sum % 10 == 0) {
				return true;
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A non-digit throws NumberFormatException and a null number throws NullPointerException;
		// both are caught and give false.
		return false;
	}	

	final Drawable loadDrawable(String name)
	{
		return DrawableLoader.getDrawableByName(this, name);
	}

	/**
	 * direction 0 expands and 1 collapses the view, as toggleOptionPanel and onClick use it; the
	 * listener receives the same view and direction.
	 */
	private void animateRow(View item, final int direction)
	{
		Animation anim = new SlideAnimation(item, direction);
		anim.setAnimationListener(new BankCardAnimationListener(this, item, direction));
		anim.setDuration(350);
		item.startAnimation(anim);
	}

	/**
	 * Any exception here is ignored.
	 */
	private void hideKeyboard()
	{
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	        imm.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * A retained BankCardSelection takes priority over the intent; it is read back with the same
	 * mapping onRetainNonConfigurationInstance wrote it with: bankIndex is editType, branchIndex
	 * is cardIndex, and the id and name pairs are region, city and district.
	 */
	private void restoreState()
	{
		Object savedState = getLastNonConfigurationInstance();
		if (savedState != null) {
			BankCardSelection selection = (BankCardSelection) savedState;
			if (selection.selectedBank != null) {
				selectedAccount = selection.selectedBank.copy();
			} else {
				selectedAccount = null;
			}
			cardIndex = selection.branchIndex;
			editType = selection.bankIndex;
			regionId = selection.selectedBankId;
			regionName = selection.bankAccountName;
			cityId = selection.selectedBranchId;
			cityName = selection.branchName;
			districtId = selection.selectedCityId;
			districtName = selection.cityName;
		} else {
			final Intent intent = getIntent();
			// Without extras the activity adds a new card: editType defaults to add and cardIndex
			// to -1.
			editType = intent.getIntExtra("editType", R.string.hybrid4_account_bankcard_add);
			cardIndex = intent.getIntExtra("cardIndex", -1);
		}
	}
	
	/*
	 * Applies the selected region.
	 */
	final void applyRegionSelection()
	{
		// All three lookups finish before any field is written, so an out-of-range index such as
		// -1 throws, is logged, and leaves the previous region untouched.
		try {
			BankItem bank = (BankItem) provinceList.get(provinceIndex);
			BranchItem branch = (BranchItem) bank.branches.get(cityIndex);
			City city = (City) branch.items.get(districtIndex);
			regionId = bank.id;
			regionName = bank.name;
			cityId = branch.id;
			cityName = branch.name;
			districtId = city.id;
			districtName = city.name;
			// Only the district name is shown in the address field.
			addressEdit.setText(districtName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failed lookup, closing the pickers and loading dialogs.
		removeResultDialogs();
	}
	
	private void clearRegion()
	{
		regionId = null;
		regionName = null;
		cityId = null;
		cityName = null;
		districtId = null;
		districtName = null;
		addressEdit.setText("");
		// Emptying provinceList makes the next region click fetch the list again.
		provinceList.clear();
	}
	
	private boolean isRegionComplete()
	{
		return !(regionId == null || regionName == null || 
				cityId == null || cityName == null || 
				districtId == null || districtName == null);		
	}

	/**
	 * Compares every stored field. A null on either side throws and is reported as a change, which
	 * is how adding (originalCard null) always counts as changed.
	 */
	private boolean hasChanges()
	{
		try {
			if (!editedCard.nickname.equals(originalCard.nickname) ||
					!editedCard.avatar.equals(originalCard.avatar) ||
					!editedCard.email.equals(originalCard.email) ||
					editedCard.isDefault != originalCard.isDefault ||
					!editedCard.uid.equals(originalCard.uid) ||
					!editedCard.timezone.equals(originalCard.timezone) ||
					!editedCard.birthday.equals(originalCard.birthday) ||
					!editedCard.gender.equals(originalCard.gender) ||
					!editedCard.signature.equals(originalCard.signature) ||
					!editedCard.region.equals(originalCard.region) ||
					!editedCard.language.equals(originalCard.language)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		
		return false;
	}	
	
	/**
	 * Dialog 8 is the saving progress and 10 the list update progress.
	 */
	private void removeTransientDialogs()
	{
		removeDialog(8);
		removeDialog(10);
		removeResultDialogs();
	}

	/**
	 * Closes the three picker dialogs 11 to 13 as well as the loading dialogs.
	 */
	final void removeResultDialogs()
	{
		removeLoadingDialogs();
		removeDialog(11);
		removeDialog(12);
		removeDialog(13);
	}

	/**
	 * Ids 14, 15 and 16 are the province, city and branch loading dialogs.
	 */
	private void removeLoadingDialogs()
	{
        removeDialog(14);
        removeDialog(15);
        removeDialog(16);
	}	
	
	/**
	 * Checks run in the order bank, region, holder name, card number, change, then Luhn; each
	 * early return with a toast clears saving so the submit button works again.
	 */
	private void validateAndPrepare()
	{
		// Validates fields
		if (originalCard != null) {
			editedCard = originalCard.copy();
		} else {
			editedCard = new AccountDetail();
		}
		
		final boolean checked = defaultCheck.isChecked();
		editedCard.isDefault = checked;
		
		if (selectedAccount == null) {
			activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_select_bank);
			saving = false;
			return;
		}
		
		// The bank's name and id go into avatar and nickname.
		editedCard.avatar = selectedAccount.name;
		editedCard.nickname = selectedAccount.id;
		
		if (isRegionComplete() == false) {
			activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_select_bank_branches);
			saving = false;
			return;
		}
		
		editedCard.timezone = regionId;
		editedCard.birthday = regionName;
		editedCard.gender = cityId;
		editedCard.signature = cityName;
		editedCard.region = districtId;
		editedCard.language = districtName;

		// Validates phone field
		String str = phoneEdit.getText().toString();
		if (str == null || str.trim().equals("")) {
			activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_input_usename);
			saving = false;
			return;
		}
		// phoneEdit's text goes to uid; blank or whitespace-only text is refused above, but the
		// untrimmed value is what gets stored.
		editedCard.uid = str;
		
		// Validates card number
		str = cardNumberEdit.getText().toString();
		if (str == null || str.trim().equals("")) {
			activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_input_cardnumber);
			saving = false;
			return;
		}
		editedCard.email = str;
		
		// An unchanged card is refused before the card number is checked.
		if (!hasChanges()) {
			activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_unchanged);
			saving = false;
			return;
		}
		
		if (!isValidCardNumber(editedCard.email)) {
			// Asks the user whether to submit anyway
			Intent intent = new Intent(this, SimpleYesNoDialog.class);
			intent.putExtra("title", getResources().getString(R.string.hybrid4_account_bankcard_match_hint_title));
			intent.putExtra("msg", getResources().getString(R.string.hybrid4_account_bankcard_match_hint_msg));
			// Request code 0 is handled in onActivityResult; saving stays true until then, so
			// submit taps are ignored while the prompt is open.
			startActivityForResult(intent, 0);
			return;
		}
		
		submitCard();
		// saving is cleared right after the request is started, not when it completes.
		saving = false;
	}
	
	/*
	 * Saves the edited account item.
	 */
	private void submitCard()
	{
		final Activity activity = this;
		// An editType other than add or alter sends nothing. A false return means the request
		// could not be started; the activity then shows an error, finishes, and drops its progress
		// dialogs.
		switch (editType) {
		case R.string.hybrid4_account_bankcard_add:
			if (accountManager.checkRequest(editedCard, new BankCardSaveCallback(this)) == false) {
				// Show the error message and go out.
				activityHelper.showErrorAndFinish(activity, false);
				removeTransientDialogs();
			}
			break;
		
		case R.string.hybrid4_account_bankcard_alter:
			if (accountManager.updateRequest(editedCard, new BankCardSubmitCallback2(this)) == false) {
				// Show the error message and go out.
				activityHelper.showErrorAndFinish(activity, false);
				removeTransientDialogs();
			}
			break;
		}
		
	}
	
	/**
	 * Slides up or down the option list panel.
	 */
	final void toggleOptionPanel()
	{
		// expandedRow holds the one expanded view, shared with the detail rows in onClick, so
		// opening this panel first collapses whatever else is open.
		View item = optionPanel;
		
		// Checks if the panel is expanded.
		if (item == expandedRow) {
			// Collapse the list.
			expandedRow = null;
			animateRow(item, 1);
		} else {
			// Expand it.
			hideKeyboard();
			
			// Collapses the expanded list if has.
			if (expandedRow != null) {
				animateRow(expandedRow, 1);
			}
			
			// A view not yet measured is measured and laid out before sliding so it has a size.
			if (item.getMeasuredHeight() == 0) {
				item.measure(item.getMeasuredWidth(), item.getMeasuredHeight());
				item.requestLayout();
			}
			animateRow(item, 0);
			expandedRow = item;
		}
		
		hideKeyboard();
	}		
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 0:
			// Code 0 is the card-number prompt from validateAndPrepare; saving is released
			// whatever the answer, and the card is submitted only on RESULT_OK.
			saving = false;
			
			// Submits only when the user confirmed.
			if (resultCode == RESULT_OK) {
				submitCard();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.account_bankcard_edit_bank_select:
			// The select button opens the panel but never closes it; the arrow toggles it.
			if (expandedRow == null || !expandedRow.equals(optionPanel)) {
				toggleOptionPanel();
			}
			break;
			
		case R.id.account_bankcard_edit_bank_arrow:
		{
			toggleOptionPanel();
		}
			break;
			
		case R.id.account_center_item_header:
		{
			// The header sits two levels below its row, so the grandparent is the row whose detail
			// text is toggled, following the same one-expanded rule as toggleOptionPanel.
			ViewGroup group = (ViewGroup) view.getParent().getParent();
			View item = group.findViewById(R.id.account_center_item_detail);
			
			// Checks if the row is expanded.
			if (item == expandedRow) {
				// Collapse the row.
				expandedRow = null;
				animateRow(item, 1);
			} else {
				// Expand it.
				hideKeyboard();
				
				// Collapses the expanded row if has.
				if (expandedRow != null) {
					animateRow(expandedRow, 1);
				}
				
				if (item.getMeasuredHeight() == 0) {
					// Measured with the row's size rather than the view's own.
					item.measure(group.getMeasuredWidth(), group.getMeasuredHeight());
					item.requestLayout();
				}
				animateRow(item, 0);
				expandedRow = item;
			}
		}
			break;
			
		case R.id.account_bankcard_edit_region_select:
			
			if (selectedAccount == null) {
				activityHelper.showToast(getApplicationContext(), R.string.hybrid4_account_bankcard_select_bank);
				return;
			}
			
			// Loads the region list first if it is empty
			if (provinceList.isEmpty() == true) {
				// With no region data yet, shows loading dialog 14 and requests the list through
				// BankListCallback; the picker is not opened on this click.
				showDialog(14);
				accountManager.uploadDataList(bankList, 
						new BankListCallback(this));
				return;
			}
			// Removing before showing makes onCreateDialog build a fresh picker instead of reusing
			// the cached one.
			removeDialog(11);
            showDialog(11);
			break;
			
		case R.id.wallet_child_header_back:
			activityHelper.finishActivity(this);
			break;
			
		case R.id.account_bankcard_edit_submit:
			// Guards against repeated submits.
			if (saving == false) {
				saving = true;
				validateAndPrepare();
			}
			break;
		
		case R.id.wallet_child_header_more:
			showDropDown(view);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybrid4_account_bankcard_edit_layout);
		
		accountManager = AccountManager.peekInstance();
		activityHelper = WalletActivityManager.getInstance();
		activityHelper.addActivity(this);
		
		bankAccounts = activityHelper.getBankCards();
		bankCards = activityHelper.getPendingItems();
		
		// initViews depends on bankAccounts and bankCards set above and on the editType and
		// cardIndex set by restoreState.
		restoreState();
		initViews();
	}
	
    /**
     * Ids: 7 logout, 8 saving, 10 list update, 11 to 13 pickers, 14 to 16 loading.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	switch (id) {
    	case 7:
            return createProgressDialog(getString(R.string.hybrid4_account_info_logout));
            
    	case 8:
	    	// For an editType other than add or alter, id 8 drops into case 10 and shows the
	    	// list-update text.
	    	switch (editType) {
	    	case R.string.hybrid4_account_bankcard_add:
	            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_adding));
	    		
	    	case R.string.hybrid4_account_bankcard_alter:
	            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_altering));	    
	            
	    	default:
	        	break;    	
	    	}
	    	// Falls through to the common saving message.
	    	
    	case 10:
            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_updating_list));	    	
    		
    	case 11:
        	return createPickerDialog(R.string.hybrid4_account_bankcard_select_province);
        	
    	case 12:
        	return createPickerDialog(R.string.hybrid4_account_bankcard_select_city);
        	
    	case 13:
        	return createPickerDialog(R.string.hybrid4_account_bankcard_select_branches);
    		
    	case 14:
            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_getting_province));
        	
    	case 15:
            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_getting_city));
            
    	case 16:
            return createProgressDialog(getString(R.string.hybrid4_account_bankcard_getting_bank_branches));    		
	    	
    	default:
    		break;
    	}
    	
    	return super.onCreateDialog(id);
    }	
	
	@Override
	protected void onDestroy()
	{
		// isTrash is set while holding trashLock so readers synchronizing on the same lock see the
		// change.
		synchronized (trashLock) {
			isTrash = true;
		}
		
		activityHelper.removeActivity(this);
		super.onDestroy();
		
		// Makes sure the dialog is removed.
		try {
			removeDialog(8);
			removeDialog(10);
		} catch (Exception e) {
			// Ignores. The dialog may not be shown.
		}
		
		// Removes data
		provinceList.clear();
		bankList.clear();
		cityList.clear();
		districtList.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Before a configuration change the in-progress edit is discarded: picks, region and
	 * editedCard are reset, the form goes back to the original card or is blanked, lists and
	 * dialogs are cleared, and only the original card's values are retained.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Reset current index
		provinceIndex = -1;
		cityIndex = -1;
		districtIndex = -1;
		regionId = null;
		regionName = null;
		cityId = null;
		cityName = null;
		districtId = null;
		districtName = null;
		editedCard = null;
		
		if (originalCard != null) {
			nameEdit.setText(originalCard.avatar);
			addressEdit.setText(originalCard.language);
			phoneEdit.setText(originalCard.uid);
			cardNumberEdit.setText(originalCard.email);
			defaultCheck.setChecked(originalCard.isDefault);
		} else {
			nameEdit.setText("");
			addressEdit.setText("");
			phoneEdit.setText("");
			cardNumberEdit.setText("");
			defaultCheck.setChecked(false);
		}
		
		// Clear temporal data
		provinceList.clear();
		bankList.clear();
		cityList.clear();
		districtList.clear();
		removeTransientDialogs();
		
		// bankIndex carries editType and branchIndex carries cardIndex, matching how restoreState
		// reads them.
		final BankCardSelection selection = new BankCardSelection(this);
		selection.bankIndex = editType;
		selection.branchIndex = cardIndex;
		
		// Only an existing card puts its region into the selection, along with a new Owner built
		// from its nickname and avatar as the bank.
		if (originalCard != null) {
			selection.selectedBankId = originalCard.timezone;
			selection.bankAccountName = originalCard.birthday;
			selection.selectedBranchId = originalCard.gender;
			selection.branchName = originalCard.signature;
			selection.selectedCityId = originalCard.region;
			selection.cityName = originalCard.language;
			selection.selectedBank = new Owner();
			selection.selectedBank.id = originalCard.nickname;
			selection.selectedBank.name = originalCard.avatar;
		}
		
		return selection;
	}
	
	/**
	 * Because super is not called, the framework saves no view state for this activity either.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// State is kept through onRetainNonConfigurationInstance instead.
	}	
}
