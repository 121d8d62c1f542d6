/*
 * Drives the handwriting screen. It builds a one-row function-key panel, wires its listener
 * objects into the shared view layout on entry and removes them on exit, and moves between the
 * three values of state. When the screen is activated with engine candidates pending, the first
 * candidate becomes composing text (state 1). Committing any candidate commits its text and shows
 * its associated words (state 2), and resetState returns to idle (state 0). onAttach must run
 * before onEnter, because onEnter installs the panel built there.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import android.content.Context;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gbime.engine.GBIMEHelper;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinViewFactory;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.CellLayout;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.ComboListener;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.log.Logger;

public final class MajinSession extends BaseMajinScreen {
    /**
     * Each listener object holds this session and forwards back into it; they stay installed only
     * between onEnter and onExit.
     */
    private final KeyListener keyListener = new MajinKeyHandler(this);
    private final KeyFilter keyFilter = new MajinKeyFilter(this);
    private final ItemListener commitListener = new MajinCommitListener(this);
    private final ItemFilter selectListener = new MajinSelectListener(this);
    private final ItemListener commitAdapter = new MajinCommitAdapter(this);
    private final ItemFilter selectAdapter = new MajinSelectAdapter(this);
    private final ComboListener comboListener = new MajinComboListener(this);
    // 0: idle, 1: composing a handwriting candidate, 2: showing associated words
    int state;
    /**
     * Function-key row, built in onAttach and cleared in onDestroy.
     */
    private CellLayout panel;

    public MajinSession(String stateCode, MajinStyle majinStyle, MajinViewLayout session, MajinHost host) {
        super(stateCode, majinStyle, session, host);
        this.state = 0;
    }

    /**
     * Used for single-line candidates: hides that list, shows the associated words for the chosen
     * text, commits the text, then moves to state 2.
     */
    private final void commitAndShowAssoc(SizedItem item) {
        MajinViewLayout layout = getViewLayout();
        layout.hideSingleLineCandidates();
        String commit = item.getText();
        layout.showComboCandidates(new MajinAssocSource(this, GBIMEHelper.getAssocWords(commit, false)));
        commitText(commit);
        this.state = 2;
    }

    /**
     * Static entry point, so the adapter classes in this package can reach the private
     * commitAndShowAssoc.
     */
    static void dispatchCommitAndShowAssoc(MajinSession session, SizedItem item) {
        session.commitAndShowAssoc(item);
    }

    /**
     * Used for combo candidates. In state 1 it first finishes the composing text and hides the
     * single-line list; in any state it then lists the word's associated words, commits the word
     * and moves to state 2.
     */
    final void onComposingUpdate(SizedItem item) {
        MajinViewLayout viewLayout = getViewLayout();
        if (this.state == 1) {
            finishComposingText();
            viewLayout.hideSingleLineCandidates();
        }
        String text = item.getText();
        viewLayout.showComboCandidates(new MajinAssocSource(this, GBIMEHelper.getAssocWords(text, false)));
        commitText(text);
        this.state = 2;
    }

    /**
     * Returns to idle: hides the single-line candidates and shows the style's default candidates.
     */
    final void resetState() {
        MajinViewLayout viewLayout = getViewLayout();
        MajinStyle majinStyle = getConfig();
        viewLayout.hideSingleLineCandidates();
        viewLayout.showDefaultCandidates(majinStyle.defaultCandidates);
        this.state = 0;
    }

    /**
     * Takes the first single-line candidate if that list is shown, otherwise the first combo
     * candidate. If neither list is shown it returns false and leaves state unchanged.
     */
    private final boolean commitCandidate() {
        MajinViewLayout session = getViewLayout();
        String text = null;
        if (session.isSingleLineShown()) {
            text = session.getSingleLineKey(0).getText();
            session.hideSingleLineCandidates();
        } else if (session.isComboShown()) {
            text = session.getComboKey(0).getText();
        }
        if (text != null) {
            session.showComboCandidates(new MajinAssocSource(this, GBIMEHelper.getAssocWords(text, false)));
            commitText(text);
            this.state = 2;
            return true;
        }
        return false;
    }

    @Override
    protected final void onAttach(ContextProvider panel) {
        super.onAttach(panel);
        Context context = panel.getContext();
        MajinStyle majinStyle = getConfig();
        // The panel's width is the style's candidate count and its height is the row height. Cells
        // are added left to right in one row, and key 32774 takes a weighted share of the width.
        this.panel = new CellLayout();
        this.panel.setWidth(majinStyle.candidateCount);
        this.panel.setHeight(majinStyle.rowHeight);
        this.panel.addRow();
        // The key codes set here are the ones handleKey and the key filter test: 32769 on the
        // space icon, 32771 on the enter icon and 16385 on the symbol-mode label.
        ContainerItem containerItem = MajinViewFactory.createKey(majinStyle, majinStyle.setupKeyIcon, 32775);
        this.panel.addCell(containerItem);
        ContainerItem containerItem2 = MajinViewFactory.createKey(majinStyle, majinStyle.hideKeyIcon, 8210);
        this.panel.addCell(containerItem2);
        ContainerItem containerItem3 = MajinViewFactory.createLabel(majinStyle, ResourceUtils.getString(context, "wgsearch_gao_majin_sym_mode_caption"), majinStyle.keyFuncTextColor, 16385);
        this.panel.addCell(containerItem3);
        ContainerItem containerItem4 = MajinViewFactory.createKey(majinStyle, majinStyle.numKeyBg, 32774);
        this.panel.addWeightedCell(containerItem4, majinStyle.lineSpacingRatio);
        ContainerItem containerItem5 = MajinViewFactory.createKey(majinStyle, majinStyle.spaceKeyIcon, 32769);
        this.panel.addCell(containerItem5);
        ContainerItem containerItem6 = MajinViewFactory.createKey(majinStyle, majinStyle.enterKeyIcon, 32771);
        this.panel.addCell(containerItem6);
        ContainerItem containerItem7 = MajinViewFactory.createKey(majinStyle, majinStyle.shareKeyIcon, 32772);
        this.panel.addCell(containerItem7);
        this.panel.setHorContentPadding(majinStyle.cellGap);
        this.panel.setVerContentPadding(majinStyle.keyGap);
        this.panel.setHorSpacing(majinStyle.gapV);
        this.panel.setVerSpacing(majinStyle.gapH);
        this.panel.relayout();
    }

    /**
     * Space and enter act as plain keys when idle and commit the top candidate otherwise. Both
     * report the key as handled even when commitCandidate found nothing.
     */
    @Override
    protected final boolean handleKey(KeyItem keyItem) {
        switch (keyItem.getKeyCode()) {
            case 32769:
                if (this.state == 0) {
                    commitText(" ");
                } else {
                    commitCandidate();
                }
                return true;
            case 32771:
                if (this.state == 0) {
                    sendEnter();
                } else {
                    commitCandidate();
                }
                return true;
            // Resets to idle before switching to 0x4003, the code the controller maps to
            // PunctuationKeyboard.
            case 16385:
                resetState();
                switchState("0x4003");
                return true;
            default:
                return super.handleKey(keyItem);
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        MajinViewLayout session = getViewLayout();
        // Panel is built in onAttach, so that must run before onEnter.
        session.setKeyboardLayout(this.panel);
        // Combo mode is turned off and the function keys enabled on every entry, because the same
        // layout object is also handed to the other screen.
        session.setComboMode(false);
        session.setFuncKeyEnabled(true);
        session.setComboItemClickListener(this.commitListener);
        session.setComboItemLongClickListener(this.selectListener);
        session.setSingleLineItemClickListener(this.commitAdapter);
        session.setSingleLineItemLongClickListener(this.selectAdapter);
        session.setKeyClickListener(this.keyListener);
        session.setKeyLongClickListener(this.keyFilter);
        session.setComboEvtListener(this.comboListener);
        resetState();
    }

    /**
     * Hides both candidate lists and clears every listener, so the shared layout stops calling
     * into this session. It then finishes the composing text and returns to state 0.
     */
    @Override
    public final void onExit() {
        super.onExit();
        MajinViewLayout session = getViewLayout();
        session.hideSingleLineCandidates();
        session.hideComboCandidates();
        session.setComboItemClickListener((ItemListener) null);
        session.setComboItemLongClickListener((ItemFilter) null);
        session.setSingleLineItemClickListener((ItemListener) null);
        session.setSingleLineItemLongClickListener((ItemFilter) null);
        session.setKeyClickListener((KeyListener) null);
        session.setKeyLongClickListener((KeyFilter) null);
        session.setComboEvtListener((ComboListener) null);
        finishComposingText();
        this.state = 0;
    }

    /**
     * On resume, any composing text is finished and the screen starts idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        finishComposingText();
        resetState();
    }

    /**
     * First finishes composing text left over from state 1. If the engine has candidates, it lists
     * them in the single-line view, shows the first candidate's associated words and sets that
     * candidate as composing text; with none, it resets to idle.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        if (this.state == 1) {
            finishComposingText();
        }
        if (GBHWHelper.getCandCount() > 0) {
            MajinViewLayout viewLayout = getViewLayout();
            String textToComposing = GBHWHelper.getCandByIdx(0);
            Logger.logForObject(this, "EEEEEEEE:" + textToComposing);
            viewLayout.showSingleLineCandidates(new MajinCandidateSource(this));
            // The first candidate is passed with true here, while committed words are passed with
            // false.
            viewLayout.showComboCandidates(new MajinAssocSource(this, GBIMEHelper.getAssocWords(textToComposing, true)));
            setComposingText(textToComposing);
            this.state = 1;
            return;
        }
        resetState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy may run without onAttach having built the panel.
        if (this.panel != null) {
            this.panel.clear();
            this.panel = null;
        }
    }
}
