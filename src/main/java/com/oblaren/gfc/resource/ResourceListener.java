/*
 * Callbacks that tasks post through the manager's serial executor: onStart before the work, then
 * onResult with 0 or an error code and the shared resource list, or onEnd when canceled.
 */
package com.oblaren.gfc.resource;

import java.util.ArrayList;

public interface ResourceListener {
    void onStart(Object token);

    void onResult(Object token, int resultCode,
            String errorMessage, ArrayList resources);

    void onEnd(Object token);
}
