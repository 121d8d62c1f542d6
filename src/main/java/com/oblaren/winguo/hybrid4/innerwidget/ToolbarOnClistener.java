/*
 * Handles clicks on toolbar icons and popup menu items, telling them apart by view type and
 * dispatching on an Integer tag. An ImageView's tag is its toolbar index: indices 0, 1 and 3
 * launch a screen or URL directly and the others open the owner's popup menu. Any other view first
 * dismisses an open popup window, and a TextView is then dispatched on its item tag.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityIntentKeys;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;
import com.oblaren.winguo.hybrid4.lifeplatform.RichscanAcitivity;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.ShareHelper;
import com.oblaren.winguo.hybrid4.utils.SignUrlProvider;

final class ToolbarOnClistener implements View.OnClickListener {

    final WGLifeplatform41 owner;
    
    ToolbarOnClistener(WGLifeplatform41 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ImageView) {
            // toolbar icon: the tag is the toolbar index
            int type = (Integer) view.getTag();
            switch (type) {
                case 0:
                    Intent intent = new Intent();

                    intent.putExtra(CommunityIntentKeys.EXTRA_START_TYPE, CommunityIntentKeys.START_TYPE_WALLET);
                    intent.setClass(owner.getContext(), CommunityMainActivity.class);
                    // The community screen starts in a new task, and the wallet click is then
                    // recorded with analytics.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.getContext().startActivity(intent);
                    AnalyticsManager.getExistingInstance().trackEventType(
                            owner.getContext().getString(R.string.hybrid4_winguo_3_9_community_wallet),
                            0, null);
                    break;
                case 1:
                    AppNavigator.openUrl(owner.getContext(), SignUrlProvider.getSignUrl(owner.getContext()));
                    break;
                case 3:

                    Intent i = new Intent(owner.getContext(), RichscanAcitivity.class);
                    owner.getContext().startActivity(i);

                    break;
                // Indices 2 and 4, and any other, open the popup for that toolbar index.
                default:
                    owner.showPopMenu(view, type);
            }
        } else {
            // Dismissed before dispatch so the popup does not stay open after an item is picked.
            if (owner.mToolsWindow != null && owner.mToolsWindow.isShowing()) {
                owner.mToolsWindow.dismiss();
            }

            if (view instanceof TextView) {
                // popup menu item: the tag is the toolbar index * 10 + item position + 1
                int tag = (Integer) view.getTag();
                Context context = owner.getContext();
                Intent i = null;
                // By that rule the first item of popup 0 has tag 1 and the items of popup 1 have
                // 11 and 12; tags with no case do nothing.
                switch (tag) {
                    case 11:
                        AppNavigator.openUrl(owner.getContext(), SignUrlProvider.getSignUrl(owner.getContext()));
                        break;
                    case 1:
                        
                        Intent intent = new Intent();
                        intent.putExtra(CommunityIntentKeys.EXTRA_START_TYPE,
                                CommunityIntentKeys.START_TYPE_WALLET);
                        intent.setClass(owner.getContext(), CommunityMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.getContext().startActivity(intent);
                        AnalyticsManager.getExistingInstance().trackEventType(
                                owner.getContext().getString(R.string.hybrid4_winguo_3_9_community_wallet),
                                0, null);
                        break;
                    case 21:
                        AppNavigator.openVenture(owner.getContext());
                        break;
                    case 22:
                        AppNavigator.openShops(owner.getContext());
                        break;
                    case 42:
                       ShareHelper.sharePromotion(owner.getContext());
                        break;
                    case 41:
                        i = new Intent(context, FeedbackActivity.class);
                        context.startActivity(i);
                        break;
                    default:
                }
                
                return;
            }

        }

    }

}
