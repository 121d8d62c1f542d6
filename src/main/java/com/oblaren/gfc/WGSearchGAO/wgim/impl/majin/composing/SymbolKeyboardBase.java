/*
 * Lays out a four-row symbol keyboard from three tables that a subclass fills, and maps key codes
 * to text commits, editing keys and state switches. onAttach builds the cell layout once; onEnter
 * installs it with listeners and default candidates; onExit hides the candidates and clears the
 * listeners; onDestroy frees the layout. After a symbol key commits, the screen switches to state
 * "0x1002" unless the static lock is on.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinViewFactory;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StateDrawableArray;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.TextKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.CellLayout;

public abstract class SymbolKeyboardBase extends BaseMajinScreen {
	/**
	 * Static, so the lock setting is shared by every symbol keyboard instance; while it is false,
	 * each symbol key press leaves the keyboard.
	 */
	public static boolean lockEnabled = false;

	private final KeyListener keyClickListener;
	private final KeyFilter keyLongClickListener;

	private final ItemListener itemClickListener;
	private final ItemFilter itemLongClickListener;

	/**
	 * Kept so that the lock key's selected state can be updated and redrawn when the lock toggles.
	 */
	private ContainerItem toggleKey;

	private CellLayout keyboardLayout;

	public SymbolKeyboardBase(String tag, MajinStyle config, MajinViewLayout viewLayout, MajinHost host) {
		super(tag, config, viewLayout, host);

		keyClickListener = new KeyClickForwarder(this);
		keyLongClickListener = new KeyLongClickForwarder(this);

		itemClickListener = new ItemClickForwarder(this);
		itemLongClickListener = new ItemLongClickForwarder(this);
	}

	/**
	 * The array sizes 10, 9 and 9 must match the loop bounds below; a slot that the subclass
	 * leaves null is handed to createLabel as it is.
	 */
	private final CellLayout buildLayout(ContextProvider host) {
		host.getContext();

		final MajinStyle config = getConfig();
		final CellLayout layout = new CellLayout();
		layout.setWidth(config.panelWidth);
		layout.setHeight(config.panelHeight);

		final String[] mainTable = new String[10];
		final String[] midTable = new String[9];
		final String[] botTable = new String[9];
		fillSymbolTables(mainTable, midTable, botTable);

		layout.addRow();

		SizedItem preceding = null;
		// In each row, the first label gets null as its preceding argument, and every later label
		// gets that first key; in the top row, keys 1 to 9 all receive key 0.
		for (int i = 0; i < 10; i++) {
			final SizedItem key = MajinViewFactory.createLabel(config, mainTable[i], preceding, 53249);
			layout.addCell(key);
			if (preceding == null) {
				preceding = key;
			}
		}

		layout.addRow();

		preceding = null;
		for (int i = 0; i < 9; i++) {
			final SizedItem key = MajinViewFactory.createLabel(config, midTable[i], preceding, 53249);
			layout.addCell(key);
			if (preceding == null) {
				preceding = key;
			}
		}
		layout.addCell(toggleKey = MajinViewFactory.createKeyRow(config, new StateDrawableArray(
				config.lockKeyIcon,
				config.lockKeyIcon,
				null,
				null,
				config.lockKeySelectedIcon,
				config.lockKeySelectedIcon
				), 32786));
		// The selected state starts from the current static lock value, so a rebuilt keyboard
		// shows the lock as it was left.
		toggleKey.setSelected(lockEnabled);

		layout.addRow();

		preceding = null;
		for (int i = 0; i < 9; i++) {
			final SizedItem key = MajinViewFactory.createLabel(config, botTable[i], preceding, 53249);
			layout.addCell(key);
			if (preceding == null) {
				preceding = key;
			}
		}
		layout.addCell(MajinViewFactory.createKey(config, config.deleteKeyIcon, 32770));

		// Bottom row: setup, hide, return, 32774, space, enter and share; only 32774 is stretched,
		// by numKeyWeight.
		layout.addRow();
		layout.addCell(MajinViewFactory.createKey(config, config.setupKeyIcon, 32775));
		layout.addCell(MajinViewFactory.createKey(config, config.hideKeyIcon, 8210));
		layout.addCell(MajinViewFactory.createKey(config, config.returnKeyIcon, 32785));
		layout.addWeightedCell(MajinViewFactory.createKey(config, config.numKeyBg, 32774), config.numKeyWeight);
		layout.addCell(MajinViewFactory.createKey(config, config.spaceKeyIcon, 32769));
		layout.addCell(MajinViewFactory.createKey(config, config.enterKeyIcon, 32771));
		layout.addCell(MajinViewFactory.createKey(config, config.shareKeyIcon, 32772));

		layout.setHorContentPadding(config.cellGap);
		layout.setVerContentPadding(config.keyGap);
		layout.setHorSpacing(config.gapV);
		layout.setVerSpacing(config.gapH);
		layout.relayout();

		return layout;
	}

	protected abstract void fillSymbolTables(String[] mainTable, String[] midTable, String[] botTable);

	/**
	 * Used by both candidate forwarders; unlike symbol keys, it never switches state, whatever the
	 * lock value.
	 */
	final void commitKeyText(SizedItem item) {
		commitText(item.getText());
	}

	private void refreshToggleKey() {
		toggleKey.setSelected(lockEnabled);
		getViewLayout().sendKey(toggleKey);
	}

	@Override
	protected final boolean handleKey(KeyItem item) {
		switch (item.getKeyCode()) {
			case 32771:
				sendEnter();
				return true;

			case 32770:
				sendBackspace();
				return true;

			case 32785:
				switchState("0x1002");
				return true;

			case 32769:
				commitText(" ");
				return true;

			case 32786:
				lockEnabled = !lockEnabled;
				refreshToggleKey();
				return true;

			case 53249:
				// The cast requires that any key reporting code 53249 be a TextKey. With the lock
				// off, pressing "@" commits "@" and then switches to state "0x1002"; with the lock
				// on, the keyboard stays for more symbols.
				commitText(((TextKey) item).getText());
				if (!lockEnabled) {
					switchState("0x1002");
				}
				return true;

			default:
				return super.handleKey(item);
		}
	}

	@Override
	protected final void onAttach(ContextProvider host) {
		super.onAttach(host);

		keyboardLayout = buildLayout(host);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		final MajinViewLayout viewLayout = getViewLayout();
		final MajinStyle config = getConfig();

		viewLayout.setKeyboardLayout(keyboardLayout);

		// The combo strip is shown in non-combo mode with its function area zeroed, filled with
		// the style's default strings.
		viewLayout.setComboMode(false);
		viewLayout.setFuncKeyEnabled(false);

		viewLayout.showDefaultCandidates(config.defaultNumCandidates);

		viewLayout.setComboItemClickListener(itemClickListener);
		viewLayout.setComboItemLongClickListener(itemLongClickListener);

		viewLayout.setKeyClickListener(keyClickListener);
		viewLayout.setKeyLongClickListener(keyLongClickListener);
	}

	@Override
	public void onExit() {
		super.onExit();
		final MajinViewLayout viewLayout = getViewLayout();

		// Clearing the listeners stops the view layout from routing clicks to this screen after it
		// exits.
		viewLayout.hideComboCandidates();

		viewLayout.setComboItemClickListener(null);
		viewLayout.setComboItemLongClickListener(null);

		viewLayout.setKeyClickListener(null);
		viewLayout.setKeyLongClickListener(null);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null check lets onDestroy run even when onAttach never did.
		if (keyboardLayout != null) {
			keyboardLayout.clear();
			keyboardLayout = null;
		}
	}
}
