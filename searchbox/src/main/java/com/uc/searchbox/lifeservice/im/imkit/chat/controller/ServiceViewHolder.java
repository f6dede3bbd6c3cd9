/*
 * Row holder for ProvideServiceAdapter, holding the title view found by createViewHolder.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.widget.TextView;

import com.uc.searchbox.lifeservice.adapter.BaseViewHolder;

class ServiceViewHolder extends BaseViewHolder {
    TextView titleView;
}
