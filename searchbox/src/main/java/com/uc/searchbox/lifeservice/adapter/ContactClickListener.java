/*
 * Handles a tap on a service's contact area. A logged-in user goes straight to the adapter's
 * contactOrEdit for the bound service; otherwise LoginHelper's login flow starts with a callback
 * that resumes the same action after a successful login.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class ContactClickListener implements View.OnClickListener
{
    final ServiceContactAdapter adapter;
    final Service service;

    ContactClickListener(ServiceContactAdapter adapter, Service service)
    {
        this.adapter = adapter;
        this.service = service;
    }

    @Override public void onClick(View v)
    {
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.showLogin(adapter.mContext,
                    new ContactLoginCallback(this));
        } else {
            adapter.contactOrEdit(service);
        }
    }
}
