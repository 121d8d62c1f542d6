/*
 * Field-only holder for a bank card row's two buttons, image and three text views; nothing here
 * fills them.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder {

    Button rightButton;
    Button leftButton;

    ImageView image;
    TextView title;
    TextView subtitle;
    TextView detail;

    BankCardViewHolder() {
    }
}
