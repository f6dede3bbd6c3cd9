/*
 * Holds one hot-word string and fills the row that shows it. parseHotWorld turns plain strings
 * into models in order. getAndBindView either inflates a new row with a fresh HotWorldView,
 * storing the created holder as the view's tag, or reuses the holder from a recycled view's tag.
 * Then bindView writes the text, the hint color and the click handler.
 */
package com.cyrano.speech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cyrano.speech.adapter.HotWorldAdapter.OnHotWorldClickListener;
import com.cyrano.speech.adapter.HotWorldView.HotWorldHolder;
import com.cyrano.speech.manager.ConfigManager;

import java.util.ArrayList;

public class HotWorldModel<T extends HotWorldHolder> {
    String mWorld;

    private final View inflaterView(LayoutInflater layoutInflater, HotWorldView hotWorldView, ViewGroup parent) {
        return layoutInflater.inflate(hotWorldView.getLayoutResId(), parent, false);
    }

    /**
     * Makes one model per string, keeping order and any null entries; a null list throws.
     */
    public static ArrayList<HotWorldModel<?>> parseHotWorld(ArrayList<String> hotWorldStrs) {
        ArrayList<HotWorldModel<?>> list = new ArrayList<HotWorldModel<?>>();

        for (String hotWorldStr : hotWorldStrs) {
            HotWorldModel<?> hotWorldModel = new HotWorldModel();
            hotWorldModel.setWorld(hotWorldStr);
            list.add(hotWorldModel);
        }
        return list;
    }

    public void bindView(final T holder, final OnHotWorldClickListener listener) {
        // With no holder or an empty word nothing is written, so a recycled row keeps its previous
        // text.
        if (holder != null && !TextUtils.isEmpty(this.mWorld)) {
            holder.tv_title.setText(this.mWorld);
            holder.tv_title.setTextColor(ConfigManager.getTextHintColor());
            // A null listener leaves any handler set earlier on a recycled row in place.
            if (listener != null) {
                holder.tv_title.setOnClickListener(new OnClickListener() {
                    public void onClick(View clickedView) {
                        // Reads the word at click time, so a later setWorld changes what is
                        // reported.
                        listener.onHotWorldItemClick(HotWorldModel.this.mWorld);
                    }
                });
            }
        }
    }

    public HotWorldView createCityView() throws IllegalAccessException, InstantiationException {
        // Always builds the base HotWorldView by reflection, whatever T is.
        return (HotWorldView) HotWorldView.class.newInstance();
    }

    public View getAndBindView(View view, ViewGroup parent, OnHotWorldClickListener listener) {
        T holder;
        if (view == null) {
            holder = null;
            try {
                HotWorldView hotWorldView = createCityView();
                // Inflated without attaching to the parent, since the list widget attaches rows
                // itself.
                view = inflaterView((LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        hotWorldView, parent);
                holder = (T) hotWorldView.createAndSetHolder(view);
                // The tag carries the holder so the recycled-view branch below can skip the
                // lookups.
                view.setTag(holder);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Assumes every recycled view was made by the branch above and tagged with a holder.
            holder = (T) view.getTag();
        }
        bindView(holder, listener);
        return view;
    }

    public String getWorld() {
        return this.mWorld;
    }

    public void setWorld(String world) {
        this.mWorld = world;
    }
}
