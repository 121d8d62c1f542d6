/*
 * Task that fetches the categories matching one query key and value, e.g. key pathName and a path,
 * into the task's result buffer.
 */
package com.oblaren.gfc.resource;

class CategoryTask extends BaseTask {
    final ResourceManager manager;
    final String key;
    final String value;

    CategoryTask(ResourceManager manager, ResourceListener listener,
            Object token, String key, String value) {
        super(manager, listener, token);
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    @Override
    protected final boolean doWork() {
        return ResourceApi.fetchCategories(manager.mContext, key, value, result);
    }
}
