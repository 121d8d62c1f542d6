/*
 * Builds a view intent for a path under a base URI, optionally redirected to the media search
 * activity, finds that media searchable among the global searchables, and deletes a content URI.
 * findMediaSearchable supplies the SearchableInfo that buildSearchIntent accepts; deleteUri stands
 * alone.
 */
package com.oblaren.gfc.WGSearchGAO.search2;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class PackageActions {
    /**
     * 搜索
     */
    public static final Intent buildSearchIntent(final String path, final String type,
            final Uri base, final SearchableInfo mMediaSearchable, final String query) {
        final Uri uri = Uri.withAppendedPath(base, path);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (mMediaSearchable != null) {
            // type must be non-null whenever a searchable is passed, since equals is called on it;
            // only "artist" and "album" send the intent to the search activity and carry the query
            // as USER_QUERY, other types keep the plain view of base plus path.
            final boolean isArtist = type.equals("artist");
            final boolean isAlbum = type.equals("album");
            if (isArtist || isAlbum) {
                // 设置搜索activity
                intent.setComponent(mMediaSearchable.getSearchActivity());
                if (query != null) {
                    intent.putExtra(SearchManager.USER_QUERY, query);
                }
            }
        }
        return intent;
    }

    /**
     * 查找媒体音频的 SearchableInfo
     */
    public static final SearchableInfo findMediaSearchable(final Context ctx) {
        final SearchManager searchManager = (SearchManager)ctx
                .getSystemService(Context.SEARCH_SERVICE);
        final List<SearchableInfo> list = searchManager.getSearchablesInGlobalSearch();

        // The first searchable whose suggest authority is "media" and suggest path is
        // "external/audio/search" is returned; null when none matches.
        for (final SearchableInfo info : list) {
            final String authority = info.getSuggestAuthority();
            final String path = info.getSuggestPath();
            if (authority != null && path != null) {
                if (authority.equals("media")) {
                    if (path.equals("external/audio/search")) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除指定uri
     */
    public static final void deleteUri(final Context ctx, final Uri uri) {
        try {
            ctx.getContentResolver().delete(uri, null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
