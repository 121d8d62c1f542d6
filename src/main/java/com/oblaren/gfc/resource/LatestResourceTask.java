/*
 * Two-step fetch: looks up categories by path name, then fetches the resources of the first
 * matching category into the same result buffer. Fails with error 513 when no category matches;
 * other failures keep the code that ResourceApi or NetworkClient set.
 */
package com.oblaren.gfc.resource;

class LatestResourceTask extends BaseTask {
    final ResourceManager manager;
    final String pathname;
    final String lastPubId;
    final String limit;

    LatestResourceTask(ResourceManager manager, ResourceListener listener,
            Object token, String pathname, String lastPubId, String limit) {
        super(manager, listener, token);
        this.manager = manager;
        this.pathname = pathname;
        this.lastPubId = lastPubId;
        this.limit = limit;
    }

    @Override
    protected final boolean doWork() {
        boolean done = false;

        if (ResourceApi.fetchCategories(manager.mContext,
                "pathName", pathname, result)) {
            if (result.resources.size() > 0) {
                CategoryInfo cat = (CategoryInfo)result.resources.get(0);
                // On success fetchResources replaces the category list, so the listener receives
                // ResourceInfo objects only.
                done = ResourceApi.fetchResources(manager.mContext,
                        cat.catId, lastPubId, limit, result);
            } else {
                LastError.errorCode = 513;
                done = false;
            }
        }
        return done;
    }
}
