/*
 * Plain holder for one account row's card number, name and card id, tied to its activity.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

class AccountItem {
    String cardNumber;
    String name;
    String cardId;

    final AccountCenterActivity activity;

    AccountItem(AccountCenterActivity activity) {
        this.activity = activity;
    }
}
