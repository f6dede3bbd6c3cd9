/*
 * Supplies list rows for services in one of two layouts, chosen for the whole list by setType: 1
 * selects the outside layout, bound by bindOutsideService, and any other value selects the
 * own-service layout, bound by bindMyService. Own-service rows show status, price with a timed
 * discount, pictures, and links whose clicks go to a MyServiceViewHolder. A holder that launches
 * another screen becomes pendingHolder, and a receiver registered on demand updates that row when
 * the screen broadcasts back. The loading controller is shared with the holders and request
 * callbacks; destroy unregisters the receiver and clears the controller.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.SpannableTextBuilder;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.callback.ServiceCallback;
import com.uc.searchbox.lifeservice.view.SquareImageView;
import com.uc.searchbox.ptr.DataListAdapter;
import com.uc.searchbox.baselib.util2.DateUtils;

import java.util.Date;

public class UserServiceAdapter extends DataListAdapter<Service> {

    private Context context;
    LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * Shared with the holders and request callbacks; the callbacks check it for null, and destroy
     * sets it to null.
     */
    ServiceCallback loadingController;
    /**
     * Registered at most once, until unregisterReceiver clears it.
     */
    private BroadcastReceiver receiver;
    /**
     * The row that the receiver's broadcasts are applied to; set by the limit-price click or by
     * attachHolder.
     */
    MyServiceViewHolder pendingHolder;
    /**
     * Applies to every row, because getItemViewType ignores the position.
     */
    private int viewType = 0;

    public UserServiceAdapter(Context context, ServiceCallback loadingController) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loadingController = loadingController;
        this.context = context;
        // Built once from the default service image and reused for every picture load.
        this.displayOptions = ImageOptionsFactory.createDisplayOptions(DrawableResources.default_service_image);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 1 selects the outside layout, and any other value is
        // reported as 0.
        return viewType == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * When convertView is null, inflates the layout and wires a new holder; otherwise reuses the
     * holder stored in the recycled view's tag. Then binds the item at position, with images. A
     * recycled view whose tag is not the expected holder type is returned without binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Service service = getItemAt(position);
        if (getItemViewType(position) == 1) {
            ServicePicClickListener holder;
            if (convertView == null) {
                view = this.inflater.inflate(LayoutRes.item_outside_service, parent, false);
                holder = new ServicePicClickListener();
                // The outside holder's fields receive views exactly as written here: the title
                // view into priceView, the description into nameView, the picture list into
                // bottomLine and the current price into descView.
                holder.priceView = (TextView) view.findViewById(LifeServiceViewIds.tv_service_title);
                holder.nameView = (TextView) view.findViewById(LifeServiceViewIds.tv_service_desc);
                holder.bottomLine = view.findViewById(LifeServiceViewIds.ll_service_pic_list);
                holder.picView0 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_0);
                holder.picView1 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_1);
                holder.picView2 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_2);
                // The outside holder is itself the click listener for its three pictures.
                holder.picView0.setOnClickListener(holder);
                holder.picView1.setOnClickListener(holder);
                holder.picView2.setOnClickListener(holder);

                holder.descView = (TextView) view.findViewById(LifeServiceViewIds.tv_current_price);
                holder.addressView = (TextView) view.findViewById(LifeServiceViewIds.service_outside_publish);
                view.setTag(holder);
            } else {
                view = convertView;
                if (view.getTag() instanceof ServicePicClickListener) {
                    holder = (ServicePicClickListener) view.getTag();
                } else {
                    holder = null;
                }
            }
            if (holder != null) {
                bindOutsideService(holder, service, true);
                // The field is assigned after binding; the bind uses the argument, while click
                // handlers read the field.
                holder.service = service;
            }
        } else {
            MyServiceViewHolder holder;
            if (convertView == null) {
                view = this.inflater.inflate(LayoutRes.item_my_service, parent, false);
                holder = new MyServiceViewHolder(this);
                holder.statusIcon = (ImageView) view.findViewById(LifeServiceViewIds.iv_order_status);
                holder.statusText = (TextView) view.findViewById(LifeServiceViewIds.tv_order_status);
                holder.otherInfoText = (TextView) view.findViewById(LifeServiceViewIds.tv_other_info);
                holder.titleText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_title);
                holder.verificationText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_auth);
                holder.descriptionText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_desc);
                holder.viewersText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_viewers);

                holder.picListContainer = view.findViewById(LifeServiceViewIds.ll_service_pic_list);
                holder.picView0 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_0);
                holder.picView1 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_1);
                holder.picView2 = (SquareImageView) view.findViewById(LifeServiceViewIds.iv_service_pic_2);
                holder.picView0.setOnClickListener(holder);
                holder.picView1.setOnClickListener(holder);
                holder.picView2.setOnClickListener(holder);

                holder.priceText = (TextView) view.findViewById(LifeServiceViewIds.tv_current_price);
                holder.discountPriceText = (TextView) view.findViewById(LifeServiceViewIds.tv_discount_price);
                // The strike-through flag is added once, at creation, so discountPriceText always
                // shows the regular price crossed out when it is visible.
                holder.discountPriceText.setPaintFlags(holder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountContainer = view.findViewById(LifeServiceViewIds.rl_discount);
                holder.countDownText = (TextView) view.findViewById(LifeServiceViewIds.tv_time_count_down);

                holder.exposeText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_expose);
                holder.limitPriceText = (TextView) view.findViewById(LifeServiceViewIds.tv_service_limit_price);

                holder.actionButton = (Button) view.findViewById(LifeServiceViewIds.btn_action);

                holder.exposeText.setOnClickListener(holder);
                holder.limitPriceText.setOnClickListener(holder);
                holder.actionButton.setOnClickListener(holder);
                view.setTag(holder);
            } else {
                view = convertView;
                if (view.getTag() instanceof MyServiceViewHolder) {
                    holder = (MyServiceViewHolder) view.getTag();
                } else {
                    holder = null;
                }
            }
            if (holder != null) {
                bindMyService(holder, service, true);
                holder.service = service;
            }
        }
        return view;
    }

    /**
     * Updates the countdown and price of an own-service row that is already bound, switching the
     * price views only when the discount state differs from what is shown. For example, once the
     * countdown reaches zero while the struck price is visible, hasDiscount is false, so the plain
     * price comes back and the struck price is hidden. Views with another tag, or with no service
     * yet, are left alone.
     */
    public void refreshPrice(View view) {
        Object obj = view.getTag();
        if (obj != null) {
            if (obj instanceof MyServiceViewHolder) {
                MyServiceViewHolder holder = (MyServiceViewHolder) obj;
                if (holder.service != null) {
                    // updateDiscount runs first, so the countdown text refreshes on every call
                    // even when the prices stay as they are.
                    boolean hasDiscount = updateDiscount(holder, holder.service) && !TextUtils.isEmpty(holder.service.discountPrice);
                    if (holder.discountPriceText.getVisibility() == View.VISIBLE && !hasDiscount) {
                        holder.priceText.setText(holder.service.servicePrice);
                        holder.discountPriceText.setVisibility(View.GONE);
                    } else if (hasDiscount && holder.discountPriceText.getVisibility() == View.GONE) {
                        holder.priceText.setText(holder.service.discountPrice);
                        holder.discountPriceText.setVisibility(View.VISIBLE);
                        holder.discountPriceText.setText(holder.service.servicePrice);
                    }
                }
            }
        }
    }

    /**
     * Shows the discount block with the remaining time, and returns true only while
     * service.discount is set and the end time is still ahead; in every other case it hides the
     * block. For example, an end time of 10060 with now at 10000 seconds gives a countdown of 60
     * for countDownText. At 10060 or later the countdown is 0 or less, and the block is hidden.
     */
    private boolean updateDiscount(MyServiceViewHolder holder, Service service) {
        boolean hasDiscount = false;
        if (service.discount) {
            // discountEndTime is in seconds
            long countDown = service.discountEndTime - System.currentTimeMillis() / 1000;
            if (countDown > 0) {
                holder.discountContainer.setVisibility(View.VISIBLE);
                holder.countDownText.setText(DateUtils.formatDuration(countDown));
                hasDiscount = true;
            } else {
                holder.discountContainer.setVisibility(View.GONE);
            }
        } else {
            holder.discountContainer.setVisibility(View.GONE);
        }
        return hasDiscount;
    }

    /**
     * Fills an outside row with the title, the price and the description prefixed by a colored
     * tag, plus up to three pictures when loadImage is true.
     */
    private void bindOutsideService(ServicePicClickListener holder, Service service, boolean loadImage) {
        holder.priceView.setText(service.serviceTitle);
        holder.descView.setText(service.servicePrice);
        String tagContent;
        if (service.tag == null || service.tag.isEmpty()) {
            tagContent = "";
        } else {
            tagContent = " [" + service.tag.get(0).tagName + "] ";
        }
        // With no tags, the colored part is empty and only serviceContent shows. Otherwise only
        // the first tag is used: a tag named X gives " [X] " before the content.
        SpannableTextBuilder nameToShow = new SpannableTextBuilder("");
        nameToShow.appendWithSpan(tagContent, new ForegroundColorSpan(context.getResources().getColor(ColorIds.paletteSlot4)));
        nameToShow.append(service.serviceContent);
        holder.nameView.setText(nameToShow);
        if (loadImage) {
            if (service.servicePicList != null && service.servicePicList.size() > 0) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                // Pictures one and two are hidden first so a recycled row does not keep a previous
                // service's pictures. Each is shown again only when the list is long enough: two
                // URLs show pictures zero and one. Lists longer than three show only the first
                // three.
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(service.servicePicList.get(0), holder.picView0, displayOptions);
                if (service.servicePicList.size() > 1) {
                    holder.picView1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(service.servicePicList.get(1), holder.picView1, displayOptions);
                }

                if (service.servicePicList.size() > 2) {
                    holder.picView2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(service.servicePicList.get(2), holder.picView2, displayOptions);
                }
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every own-service view from service. A loadImage of false skips the pictures, which
     * lets the receiver refresh a row without reloading images. The holder's service field is not
     * set here.
     */
    final void bindMyService(MyServiceViewHolder holder, Service service, boolean loadImage) {
        holder.statusIcon.setImageResource(getStatusIcon(service));
        holder.statusText.setText(getStatusText(service));

        // createTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic
        // before the date is formatted and joined with the city.
        String createTime = DateUtils.getChineseDateFormat().format(new Date(service.createTime * 1000L)) + " | " + service.city;
        holder.otherInfoText.setText(createTime);
        holder.titleText.setText(service.serviceTitle);

        if (TextUtils.isEmpty(service.verificationInfo)) {
            holder.verificationText.setVisibility(View.GONE);
        } else {
            holder.verificationText.setVisibility(View.VISIBLE);
            holder.verificationText.setText(service.verificationInfo);
        }
        // A discount is shown only while it is running and its price is not empty. Then the
        // discount price becomes the main price, and the regular price appears struck through.
        if (updateDiscount(holder, service) && !TextUtils.isEmpty(service.discountPrice)) {
            holder.priceText.setText(service.discountPrice);
            holder.discountPriceText.setVisibility(View.VISIBLE);
            holder.discountPriceText.setText(service.servicePrice);
        } else {
            holder.priceText.setText(service.servicePrice);
            holder.discountPriceText.setVisibility(View.GONE);
        }

        holder.descriptionText.setText(service.serviceContent);
        // A visit count of zero or less hides the viewers line.
        if (service.visitTotal > 0) {
            holder.viewersText.setText(context.getString(LifeServiceStringIds.user_viewer_num, service.visitTotal));
            holder.viewersText.setVisibility(View.VISIBLE);
        } else {
            holder.viewersText.setVisibility(View.GONE);
        }

        if (loadImage) {
            // Same picture rule as the outside row: hide pictures one and two, then show as many
            // of the first three as the list holds.
            if (service.servicePicList != null && service.servicePicList.size() > 0) {
                holder.picListContainer.setVisibility(View.VISIBLE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(service.servicePicList.get(0), holder.picView0, displayOptions);
                if (service.servicePicList.size() > 1) {
                    holder.picView1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(service.servicePicList.get(1), holder.picView1, displayOptions);
                }

                if (service.servicePicList.size() > 2) {
                    holder.picView2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(service.servicePicList.get(2), holder.picView2, displayOptions);
                }
            } else {
                holder.picListContainer.setVisibility(View.GONE);
            }
        }

        // The expose link is greyed once the service has been exposed; ExposeRequestCallback sets
        // the same color after a successful request.
        if (service.serviceExposure) {
            holder.exposeText.setTextColor(holder.exposeText.getResources().getColorStateList(ColorIds.color_state_light_gray));
        } else {
            holder.exposeText.setTextColor(holder.exposeText.getResources().getColorStateList(ColorIds.color_state_light_dark));
        }

        setOrderButton(service, holder.actionButton);
        updateButtonsEnabled(service, holder);
    }

    /**
     * An open service gets the stop label on a red background; a closed one gets the start label
     * on green.
     */
    public static void setOrderButton(Service service, Button actionButton) {
        if (service.serviceOpen) {
            actionButton.setText(LifeServiceStringIds.stop_for_order);
            actionButton.setBackgroundResource(DrawableResources.button_bg_red);
        } else {
            actionButton.setText(LifeServiceStringIds.start_order);
            actionButton.setBackgroundResource(DrawableResources.button_bg_green);
        }
    }

    /**
     * The order button is enabled only for a service whose status equals
     * Service.STATUS_VERIFICATION_PASS. Its expose and limit-price links are enabled only while
     * that service is also open. Any other status disables all three.
     */
    final void updateButtonsEnabled(Service service, MyServiceViewHolder holder) {
        if (service.status == Service.STATUS_VERIFICATION_PASS) {
            holder.actionButton.setEnabled(true);
            if (service.serviceOpen) {
                holder.exposeText.setEnabled(true);
                holder.limitPriceText.setEnabled(true);
            } else {
                holder.exposeText.setEnabled(false);
                holder.limitPriceText.setEnabled(false);
            }
        } else {
            holder.actionButton.setEnabled(false);
            holder.exposeText.setEnabled(false);
            holder.limitPriceText.setEnabled(false);
        }
    }

    /**
     * Registers the receiver for the four service actions through LocalBroadcastManager, so only
     * broadcasts sent within this app's process arrive. Repeated calls do nothing while a receiver
     * exists.
     */
    final void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new ServiceActionReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.uc.action.LIMIT_PRICE");
            filter.addAction("com.uc.action.DELTE_SERVICE");
            filter.addAction("com.uc.action.EDIT_PRICE");
            filter.addAction("com.uc.action.SERVICE_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregisters and clears the receiver so that a later registerReceiver call can register a new
     * one.
     */
    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Makes the holder in the view's tag the pending row and makes sure the receiver is
     * registered. An outside row's tag is not a MyServiceViewHolder, so the cast throws
     * ClassCastException.
     */
    public void attachHolder(View view) {
        this.pendingHolder = (MyServiceViewHolder) view.getTag();
        registerReceiver(view.getContext());
    }

    /**
     * Maps status to an icon. Status 2 gives status_auth_failed, 3 gives start_order or stop_order
     * depending on serviceOpen, 5 gives status_reported, and any other value gives
     * waiting_verification.
     */
    public static int getStatusIcon(Service service) {
        int icon = DrawableResources.waiting_verification;
        switch (service.status) {
            case 2:
                icon = DrawableResources.status_auth_failed;
                break;
            case 3:
                if (service.serviceOpen) {
                    icon = DrawableResources.start_order;
                } else {
                    icon = DrawableResources.stop_order;
                }
                break;
            case 5:
                icon = DrawableResources.status_reported;
                break;
        }
        return icon;
    }

    /**
     * Uses the same status cases as getStatusIcon, so icon and text stay paired; any status not
     * listed shows service_waiting_verification.
     */
    public static int getStatusText(Service service) {
        int statusText = LifeServiceStringIds.service_waiting_verification;
        switch (service.status) {
            case 2:
                statusText = LifeServiceStringIds.service_verification_failed;
                break;
            case 3:
                if (service.serviceOpen) {
                    statusText = LifeServiceStringIds.waiting_for_order;
                } else {
                    statusText = LifeServiceStringIds.stop_for_order;
                }
                break;
            case 5:
                statusText = LifeServiceStringIds.service_is_reported;
                break;
        }
        return statusText;
    }

    /**
     * Unregisters the receiver with the given context and clears the controller and the pending
     * row. Request callbacks that arrive later see a null controller and return.
     */
    public void destroy(Context context) {
        unregisterReceiver(context);
        this.loadingController = null;
        this.pendingHolder = null;
    }

    /**
     * getItemViewType reads this for every row: 1 selects the outside layout, and anything else
     * selects the own-service layout.
     */
    public void setType(int viewType) {
        this.viewType = viewType;
    }
}
