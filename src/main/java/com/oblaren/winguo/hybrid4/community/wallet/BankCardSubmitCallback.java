/*
 * Handles a request tied to the bank entry at provinceIndex and its branch at cityIndex. onStart
 * empties that branch's items. onResult, guarded by trashLock and isTrash, takes one of three
 * paths: for the fixed branch id it drops districtList and shows a not-found tip; on failure it
 * reports the error and closes dialog 16; on success it moves districtList into the branch's
 * items. The fixed-id and success paths both remove and reshow dialog 13, so it reflects the new
 * data.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.winguo.hybrid4.R;

class BankCardSubmitCallback implements ResultCallback {
    final AccountBankCardEditActivity activity;

    BankCardSubmitCallback(AccountBankCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int ret, final String message) {
        BranchItem selectedBranch = null;
        String branchName = null;
        String bankName = null;

        synchronized (this.activity.trashLock) {
            if (this.activity.isTrash) {
                return;
            }

            // A lookup failure, such as an index outside either list or a failed cast, is printed
            // and leaves selectedBranch null. That skips both the fixed-id check and the item copy
            // below.
            try {
                BankItem bankItem = (BankItem) this.activity.provinceList.get(this.activity.provinceIndex);
                selectedBranch = (BranchItem) bankItem.branches.get(this.activity.cityIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For the unlisted bank's placeholder branch the bank is reported as not found, and the
            // gathered districts are dropped instead of stored.
            if ((this.activity.selectedAccount != null) && (selectedBranch != null) && ("01055550100".equals(selectedBranch.id))) {
                String tip = this.activity.selectedAccount.name + this.activity.getString(R.string.bank_cannot_find_this_back);
                this.activity.activityHelper.showToast(this.activity.getApplicationContext(), tip);
                this.activity.districtList.clear();
                this.activity.removeDialog(16);
                // Removing the dialog before showing it discards the cached instance, so
                // onCreateDialog builds dialog 13 again from the current data instead of reusing
                // the old one.
                this.activity.removeDialog(13);
                this.activity.showDialog(13);
            } else {
                if (ret != 0) {
                    if (message != null) {
                        this.activity.activityHelper.showToast(this.activity.getApplicationContext(), message);
                    } else {
                        this.activity.activityHelper.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.bank_no_data));
                    }
                    this.activity.districtList.clear();
                    this.activity.removeDialog(16);
                } else {
                    // An empty districtList on success gives a tip naming branch and bank, e.g.
                    // prefix + "Branch A" + suffix + "Bank B". If either name is missing,
                    // bank_no_data is shown instead.
                    if (this.activity.districtList.isEmpty()) {
                        try {
                            // The lookup is repeated here to read the names; a failure leaves
                            // branchName and bankName null, which selects the fallback tip.
                            BankItem bankItem = (BankItem) this.activity.provinceList.get(this.activity.provinceIndex);
                            selectedBranch = (BranchItem) bankItem.branches.get(this.activity.cityIndex);
                            branchName = selectedBranch.name;
                            bankName = this.activity.selectedAccount.name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if ((branchName != null) && (bankName != null)) {
                            String tip = this.activity.getString(R.string.bank_branch_tip_prefix) + branchName + this.activity.getString(R.string.bank_branch_tip_suffix) + bankName;
                            this.activity.activityHelper.showToast(this.activity.getApplicationContext(), tip);
                        } else {
                            this.activity.activityHelper.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.bank_no_data));
                        }
                        this.activity.removeDialog(16);
                    }
                    // Appended to the items emptied at the start of the request.
                    if (selectedBranch != null) {
                        selectedBranch.items.addAll(this.activity.districtList);
                    }
                    // Cleared after the copy, so the same districts are not added to the branch a
                    // second time.
                    this.activity.districtList.clear();
                    this.activity.removeDialog(13);
                    this.activity.showDialog(13);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // The start empties the selected branch's items, so a former fill is not kept.
        synchronized (this.activity.trashLock) {
            if (this.activity.isTrash) {
                return;
            }
            // This is the same lookup as in onResult; a bad index only prints the trace and leaves
            // any existing items in place.
            try {
                BankItem bankItem = (BankItem) this.activity.provinceList.get(this.activity.provinceIndex);
                BranchItem selectedBranch = (BranchItem) bankItem.branches.get(this.activity.cityIndex);
                selectedBranch.items.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
