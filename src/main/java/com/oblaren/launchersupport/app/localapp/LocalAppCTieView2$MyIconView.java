package com.oblaren.launchersupport.app.localapp;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;

final class LocalAppCTieView2$MyIconView extends IconView3 {
	
	final LocalAppCTieView2 outer;

	private final IconLayout iconSizeSpec;
	
	public LocalAppCTieView2$MyIconView(LocalAppCTieView2 owner, LauncherEnv3 launcherEnv) {
		super(launcherEnv);
		outer = owner;

		iconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
    }
	
	@Override
	protected IconLayout getIconSizeSpec() {
		return iconSizeSpec;
	}
}
