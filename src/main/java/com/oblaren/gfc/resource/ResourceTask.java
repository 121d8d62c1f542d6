/*
 * Task that fetches one category's resources into the task's result buffer, optionally after
 * lastPubId and up to limit; a null value leaves that URL parameter out.
 */
package com.oblaren.gfc.resource;

class ResourceTask extends BaseTask {
    final ResourceManager manager;
    final String catId;
    final String lastPubId;
    final String limit;

    ResourceTask(ResourceManager manager, ResourceListener listener,
            Object token, String catId, String lastPubId, String limit) {
        super(manager, listener, token);
        this.manager = manager;
        this.catId = catId;
        this.lastPubId = lastPubId;
        this.limit = limit;
    }

    @Override
    protected final boolean doWork() {
        return ResourceApi.fetchResources(manager.mContext, catId,
                lastPubId, limit, result);
    }
}
