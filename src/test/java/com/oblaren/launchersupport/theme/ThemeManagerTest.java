package com.oblaren.launchersupport.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Theme from a package: the icon, colour and string come from the theme package given; once that
 * package is gone the icon and colour come from the launcher's own defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

	/** Builds the theme package of src/test/resources/theme with aapt, as a theme APK is built. */
	private static File buildThemeApk() throws Exception {
		File apk = File.createTempFile("theme", ".apk");
		apk.deleteOnExit();
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/test/resources/theme/AndroidManifest.xml",
				"-S", "src/test/resources/theme/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
				"-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
		return apk;
	}

	@Test
	public void resolvesFromTheThemePackageAndFallsBackWhenItIsGone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo theme = new PackageInfo();
		theme.packageName = "com.example.theme";
		theme.applicationInfo = new ApplicationInfo();
		theme.applicationInfo.packageName = "com.example.theme";
		theme.applicationInfo.sourceDir = theme.applicationInfo.publicSourceDir = buildThemeApk().getPath();
		shadowOf(context.getPackageManager()).installPackage(theme);

		ThemeManager manager = new ThemeManager();
		manager.setTheme("com.example.theme");
		assertEquals(0xff00aa00, ((GradientDrawable) manager.getDrawableManager().getDrawable(context, "winguo_theme_icon_dial")).getColor().getDefaultColor());
		assertEquals(0xff123456, manager.getColorManager().getColor(context, "winguo_theme_color_icon_label"));
		assertEquals("Talk", manager.getStringManager().getString(context, "launcher_support_folder_label_chat"));

		shadowOf(context.getPackageManager()).deletePackage("com.example.theme");
		assertEquals(0xff2e7d32, ((GradientDrawable) manager.getDrawableManager().getDrawable(context, "winguo_theme_icon_dial")).getColor().getDefaultColor());
		assertEquals(0xffffffff, manager.getColorManager().getColor(context, "winguo_theme_color_icon_label"));
		assertTrue(manager.getDrawableManager().getThemeContext(context) == null);
	}
}
