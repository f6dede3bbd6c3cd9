/*
 * Base for the conversation management screens: it inflates the subclass's layout and wires the
 * shared delete-records entry. It runs a confirmation dialog whose positive button calls the
 * subclass's clearRecords.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public abstract class ManagerFregment extends BaseFragment implements View.OnClickListener {

    protected View rootView;
    protected View deleteRecordsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass layout must contain tv_delete_chat_records, since the lookup result is
        // used without a null check.
        rootView = inflater.inflate(getLayoutId(), container, false);
        deleteRecordsView = rootView.findViewById(LifeServiceViewIds.tv_delete_chat_records);
        deleteRecordsView.setOnClickListener(this);
        // Runs after the delete view is wired, so subclasses set up only their own views.
        initViews(rootView);
        return rootView;
    }

    protected abstract void initViews(View view);

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        if (v.getId() == LifeServiceViewIds.tv_delete_chat_records) {
            // Created once per fragment and reused on later taps.
            if (deleteDialog == null) {
                deleteDialog = new CommonDialog(getActivity());
                deleteDialog.setTitle(LifeServiceStringIds.delete_records_tip);
                deleteDialog.setCancelButton(LifeServiceStringIds.button_no, new CancelDeleteListener(this));
                deleteDialog.setPositiveButton(LifeServiceStringIds.button_delete_empty, new ConfirmDeleteListener(this));
            }
            deleteDialog.show();
        }
    }

    /**
     * Package-private so that CancelDeleteListener and ConfirmDeleteListener can dismiss it.
     */
    CommonDialog deleteDialog;

    protected abstract void clearRecords();
}
