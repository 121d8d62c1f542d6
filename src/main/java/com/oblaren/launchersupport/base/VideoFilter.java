/*
 * Assigns apps to the "launcher_support_folder_label_reader" catalog when the label contains any
 * of twelve keywords. The keywords come from resources reader_key_1 to reader_key_12, resolved
 * once by the constructor, so matches does only substring tests. Used through
 * LabelFilter.addIfMatches, a hit stamps the app's catalog and tag and adds its label to the
 * matched list.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class VideoFilter extends LabelFilter {

    /**
     * Twelve keyword fields; a new keyword needs a field, a constructor lookup and a clause in
     * matches.
     */
    private final String readerKeyword1;
    private final String readerKeyword2;
    private final String readerKeyword3;
    private final String readerKeyword4;
    private final String readerKeyword5;
    private final String readerKeyword6;
    private final String readerKeyword7;
    private final String readerKeyword8;
    private final String readerKeyword9;
    private final String readerKeyword10;
    private final String readerKeyword11;
    private final String readerKeyword12;

    /**
     * Only the constructor touches the context.
     */
    public VideoFilter(Context context) {
        super("launcher_support_folder_label_reader");
        readerKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_1");
        readerKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_2");
        readerKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_3");
        readerKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_4");
        readerKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_5");
        readerKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_6");
        readerKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_7");
        readerKeyword8 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_8");
        readerKeyword9 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_9");
        readerKeyword10 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_10");
        readerKeyword11 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_11");
        readerKeyword12 = ResourceUtils.getString3(context, "launcher_support_folder_reader_key_12");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        final String label = app.label;
        // A null label returns false at once; otherwise the chain short-circuits, so a label
        // containing keyword 1 costs one contains call, while a label matching none runs all
        // twelve.
        return label != null && (label.contains(readerKeyword1) || label.contains(readerKeyword2) || label.contains(readerKeyword3) || label.contains(readerKeyword4) || label.contains(readerKeyword5) || label.contains(readerKeyword6) || label.contains(readerKeyword7) || label.contains(readerKeyword8) || label.contains(readerKeyword9) || label.contains(readerKeyword10) || label.contains(readerKeyword11) || label.contains(readerKeyword12));
    }
}
