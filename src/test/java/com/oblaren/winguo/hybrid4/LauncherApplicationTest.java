/*
 * Checks that Robolectric's application is a LauncherApplication, that its initialized flag is set
 * and several service instances exist, and that initializing the recognizer and waiting on it
 * leaves the handwriting helper initialized.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
    @Test
    public void startsItsServicesAndTheRecognizerLoadsTheHandwritingEngine() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // Robolectric creates the application before the test body, so these checks see the state
        // left after its start-up.
        assertTrue(LauncherApplication.appInitialized);
        assertNotNull(SettingsStore.peekInstance());
        assertNotNull(WeatherInfoManager.getInstance());
        assertNotNull(LifeplatformManager.peekInstance());

        // The desktop's first load starts the recognizer; its listener loads the engines.
        Recognizer recognizer = Recognizer.peekInstance();
        recognizer.init();
        // Waiting here makes isInit be read only after the recognizer's initialization has
        // finished.
        recognizer.awaitInit();
        assertTrue(GBHWHelper.isInit());
    }
}
