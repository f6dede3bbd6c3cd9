/*
 * Shows collected services as rows with an avatar, a title, the provider, the collection time and
 * a collect toggle, on top of the row reuse in ServiceListAdapter. getView fills the holder built
 * by createViewHolder. The toggle button's text doubles as its state: updateCollectButton writes
 * it, and CollectToggleClickListener reads it before calling collect or cancelCollect. Those two
 * methods start tasks under owner names that destroy cancels.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request3.CollectDeleteTask;
import com.uc.searchbox.engine.request3.FavoriteAddTask;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.text.SimpleDateFormat;

public class CollectServiceAdapter extends ServiceListAdapter {
    Context mContext;
    /**
     * One formatter is shared by all rows of this adapter to render collection times.
     */
    private final SimpleDateFormat dateFormat;

    public CollectServiceAdapter(Context context) {
        super(context);
        setPreloadEnabled(true);
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class supplies the new or recycled row. The tag cast below assumes the row
        // carries the ServiceItemHolder built by createViewHolder.
        convertView = super.getView(position, convertView, parent);

        if (convertView != null) {
            final ServiceItemHolder itemHolder = (ServiceItemHolder) convertView.getTag();
            final Service service = this.getDataList().get(position);
            itemHolder.titleView.setText(service.serviceTitle);
            itemHolder.subtitleView.setText(service.serviceProvider);
            itemHolder.avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
            // favoTime is in seconds, and multiplying by 1000L gives milliseconds for the
            // formatter, e.g. 1500000000 becomes 1500000000000. The L suffix keeps the product
            // long even if favoTime is an int.
            final String collectTime = dateFormat.format(service.favoTime * 1000L);
            // collectTime is substituted into the collect_time_tip format string.
            itemHolder.timeView.setText(String.format(
                    mContext.getString(LifeServiceStringIds.collect_time_tip), collectTime));
            ImageLoader.getInstance().displayImage(service.headImg, itemHolder.avatarView);
            setContactListener(service, itemHolder);
            // Both branches pass isFavo straight through, so the button shows the service's flag
            // each time the row is bound.
            if (service.isFavo) {
                updateCollectButton(true, itemHolder.statusView);
            } else {
                updateCollectButton(false, itemHolder.statusView);
            }
            // A new listener per bind ties a recycled row's button to the service now at this
            // position.
            itemHolder.statusView.setOnClickListener(new CollectToggleClickListener(this,service));
        }
        return convertView;
    }



    /**
     * Sets the button's label and its top star icon. setCompoundDrawables draws using the
     * drawable's current bounds, so setBounds to the bitmap size is needed for the star to show at
     * its size. The label written here is the text CollectToggleClickListener compares to learn
     * the current state.
     */
    void updateCollectButton(boolean isCollected, TextView btn) {
        if (!isCollected) {
            btn.setText(mContext.getString(LifeServiceStringIds.collect_service));
            BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(
                    DrawableResources.collect_white_star);
            drawable.setBounds(0, 0, drawable.getBitmap().getWidth(),
                    drawable.getBitmap().getHeight());
            btn.setCompoundDrawables(null, drawable, null, null);
        } else {
            btn.setText(mContext.getString(LifeServiceStringIds.collected_service));
            BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(
                    DrawableResources.collected_yellow_star);
            drawable.setBounds(0, 0, drawable.getBitmap().getWidth(),
                    drawable.getBitmap().getHeight());
            btn.setCompoundDrawables(null, drawable, null, null);

        }
    }
     /**
      * Logs the stats event, then starts a CollectDeleteTask whose UncollectCallback gets this
      * adapter, the service and the button.
      */
     void cancelCollect(final Service service,final TextView btn) {
         StatsReportHelper.onEventWithLabel(mContext,"View_Myfav_Operate", "取消收藏");
        CollectDeleteTask task = new CollectDeleteTask(service.serviceId, service.category,new UncollectCallback(this,service,btn));
        // This owner name is one of the two that destroy cancels.
        task.deliverResult("cancel_collect");
    }

    /**
     * Mirror of cancelCollect: logs a stats event, then starts a FavoriteAddTask with a
     * CollectCallback under the owner name collect.
     */
    final void collect(final Service service,final TextView btn) {
        StatsReportHelper.onEventWithLabel(mContext,"View_Myfav_Operate", "收藏");
        FavoriteAddTask task = new FavoriteAddTask(service.serviceId, service.category, new CollectCallback(this,service,btn));
        task.deliverResult("collect");
    }

    private void setContactListener(final Service service, final ServiceItemHolder holder) {
        // The holder's divider field holds the row's contact view. Clicks on it go to a
        // ServiceClickListener for this service.
        holder.divider.setOnClickListener(new ServiceClickListener(this,service));
    }



    @Override
    protected int getLayoutId() {
        // Row layout handed to ServiceListAdapter; the ids looked up in createViewHolder come from
        // this layout.
        return LayoutRes.user_collect_services;
    }

    @Override
    public BaseViewHolder createViewHolder(View contentView) {
        // Looks up each row view once; getView later reaches them through the row's tag.
        ServiceItemHolder holder = new ServiceItemHolder();
        holder.titleView = (TextView) contentView.findViewById(LifeServiceViewIds.tv_title);
        holder.subtitleView = (TextView) contentView.findViewById(LifeServiceViewIds.tv_nick);
        holder.timeView = (TextView) contentView.findViewById(LifeServiceViewIds.tv_collect_titme);
        holder.statusView = (TextView) contentView.findViewById(LifeServiceViewIds.tv_collect);
        holder.divider = contentView.findViewById(LifeServiceViewIds.tv_contact);
        holder.avatarView = (RoundedImageView) contentView.findViewById(LifeServiceViewIds.iv_avatar);
        return holder;
    }

    @Override
    public void destroy() {
        // Cancels pending tasks under both owner names before the base class cleans up.
        ThreadPoolManager.getInstance().cancelOwnerTasks("collect", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks("cancel_collect", true);
        super.destroy();
    }
}
