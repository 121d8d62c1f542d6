/*
 * View holder set as a grid cell's tag so BankCardAdapter reuses the ImageView it looked up.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.widget.ImageView;

class BankCardImageHolder {
    ImageView icon;

    final AccountBankCardNoMessageActivity activity;

    BankCardImageHolder(AccountBankCardNoMessageActivity activity) {
        this.activity = activity;
    }
}
