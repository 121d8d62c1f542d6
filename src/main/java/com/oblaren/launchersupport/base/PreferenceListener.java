/*
 * Callback interface whose two methods each receive a PreferenceFlags object.
 */
package com.oblaren.launchersupport.base;

public interface PreferenceListener {

    void onPreferenceChanged(PreferenceFlags flags);

    void onPrepareChangePreference(PreferenceFlags flags);
}
