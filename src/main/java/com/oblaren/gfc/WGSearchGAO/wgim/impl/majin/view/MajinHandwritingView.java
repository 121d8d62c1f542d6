/*
 * The view's settings decide which of two renderers draws the ink. Display mode 2 selects the
 * candidate renderer and any other mode selects the default one. Nothing is drawn until
 * startRecognition sets the drawing flag. While the view is attached it listens for settings
 * changes, and both renderers follow its attach, detach and size events. Every touch goes to the
 * handwriting handler, and each layout pass sends the view's center to the handwriting engine.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.gbime.engine.HandwritingEngine;
import com.oblaren.gfc.GBHWSettings.HandwritingSettings;
import com.oblaren.gfc.GBHWSettings.SettingsCallback;
import com.oblaren.gfc.WGSearchGAO.render.CandidateRenderer;
import com.oblaren.gfc.WGSearchGAO.render.DefaultRenderer;
import com.oblaren.gfc.WGSearchGAO.render.Renderer;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.platform.HwimPlatform;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.view.HandwritingCallback;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.view.HandwritingHandler;
import com.oblaren.gfc.util.debug.DebugLog;

/**
 * View that hands touch events to the handwriting handler and draws through the active renderer.
 */
public class MajinHandwritingView extends View {
	
	/**
	 * Both listeners are bound to this view, so callbacks can reach its fields.
	 */
	private HandwritingCallback handlerListener = new HandwritingListener(this);
	private SettingsCallback settingsListener = new SettingsListener(this);
	
	/** Handler */
	final MessageHandler messageHandler;
	
	/* packaged */final HandwritingHandler handwritingHandler;
	
	/** Whether the view is active or not. */
	boolean drawing = false;
	/**
	 * Holds the pen width from settings multiplied by 100.
	 */
	int penWidth = 0;
	
	/** View renderer. */
	Renderer activeRenderer = null;
	
	private final DefaultRenderer defaultRenderer;
	private final CandidateRenderer candidateRenderer;
	
	private final HandwritingSettings settings;
	
	public MajinHandwritingView(HwimPlatform hwimPlatform) {
		super(hwimPlatform.getContext());
		
		messageHandler = new MessageHandler(this, hwimPlatform.getContext());
		handwritingHandler = new HandwritingHandler(this, handlerListener);
		
		settings = new HandwritingSettings(hwimPlatform.getContext());
		candidateRenderer = new CandidateRenderer(hwimPlatform.getContext(), this);
		defaultRenderer = new DefaultRenderer(hwimPlatform.getContext(), this);
		
		// Loading settings here makes activeRenderer non-null before any draw or recognition call.
		reloadSettings();
	}
	
	final void reloadSettings() {
		settings.update();
		
		// A pen width setting of 3 is stored as 300.
		penWidth = settings.getPenWidth() * 100;
		if (settings.getDisplayMode() == 2) {
			activeRenderer = candidateRenderer;
		} else {
			activeRenderer = defaultRenderer;
		}
	}
	
	final void startRecognition() {
		// onDraw paints nothing until this flag is set.
		drawing = true;
		
		// Uses the renderer chosen by the last reloadSettings call.
		activeRenderer.start();
	}
	
	public final HandwritingHandler getHandwritingHandler() {
		return handwritingHandler;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		DebugLog.log(this, this + " onAttachedToWindow");
		
		// Settings are re-read on attach because they may have changed while the view was
		// detached. Registering the listener afterwards keeps later changes flowing in.
		reloadSettings();
		settings.addListener(settingsListener);
		
		defaultRenderer.onAttachedToWindow();
		candidateRenderer.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DebugLog.log(this, this + " onDetachedFromWindow");
		
		// Mirrors the registration in onAttachedToWindow, so a detached view gets no settings
		// callbacks.
		settings.removeListener(settingsListener);
		
		defaultRenderer.onDetachedFromWindow();
		candidateRenderer.onDetachedFromWindow();
		
		// Drops any pending message 1 so it is not handled after detach.
		messageHandler.removeMessages(1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (drawing) {
			activeRenderer.onDraw(canvas);
		}
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// A 480x320 view gives a center of (240, 160).
		float centerX = width / 2.0f;
		float centerY = height / 2.0f;
		
		HandwritingEngine.setCenter(centerX, centerY);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered sizes whatever the measure mode, so the view fills the space its
		// parent gives it.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Both renderers are resized, so switching the display mode needs no new size event.
		defaultRenderer.setSize(w, h);
		candidateRenderer.setSize(w, h);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		handwritingHandler.handleTouchEvent(event);
		// Returning true claims the whole gesture for the handwriting handler.
		return true;
	}
}
