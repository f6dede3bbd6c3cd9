/*
 * Maps an order's raw state and the viewer's role to the codes, text, colors and button resources
 * used to show it. The usual path starts with getOrderStatusCode and getUserRole.
 * getOrderStatusCode turns Order.status and the schedule flags into a display status from 100 to
 * 110, and getUserRole yields role 1 or 2. The status and role then feed the text, color and
 * action lookups, and the action codes those lookups return are in turn the input to the label,
 * color, background and dialog lookups. Nothing here keeps state, and a code outside a switch
 * falls back to that method's default.
 */
package com.uc.searchbox.lifeservice.order;

import android.content.Context;
import android.content.res.ColorStateList;

import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import java.text.DecimalFormat;

public class OrderUtils {
    public static CharSequence getStatusText(Context context, int userRole, int orderStatus) {
        int stringId;
        switch (orderStatus) {
            case 101:
                // Only status 101 depends on role: role 2 sees the buyer-confirmation wording, any
                // other role the plain one.
                stringId = userRole == 2 ? R.string.order_status_waiting_for_confirmation_of_buyer : R.string.order_status_waiting_for_confirmation;
                break;
            case 102:
            case 103:
            case 104:
                stringId = R.string.order_status_waiting_for_payment;
                break;
            case 105:
            case 106:
            case 107:
            case 108:
                stringId = R.string.order_status_order_success;
                break;
            case 109:
            case 110:
                stringId = R.string.order_status_order_closed;
                break;
            // Any code outside 101–110 shows the unknown text, such as the 100 that
            // getOrderStatusCode returns for a null order or schedule.
            default:
                stringId = R.string.order_status_unknown;
                break;
        }
        return context.getText(stringId);
    }

    public static int getStatusColor(Context context, int userRole, int orderStatus) {
        // Closed (109, 110), unknown (100) and any other status keep this default; the pending
        // statuses 101–104 get the other palette slot and the successful 105–108 get green.
        int colorId = ColorIds.paletteSlot1;

        switch (orderStatus) {
            case 101:
            case 102:
            case 103:
            case 104:
                colorId = ColorIds.paletteSlot8;
                break;
            case 105:
            case 106:
            case 107:
            case 108:
                colorId = R.color.green;
                break;
        }

        // The switch yields a color resource id, which is resolved here to an ARGB int.
        return context.getResources().getColor(colorId);
    }

    /**
     * Returns how far the schedule has progressed, from 0 to 5, taking the furthest flag that is
     * set without requiring the earlier ones; for example isPaid and isReplied both true gives 5.
     * A null order or schedule gives 0.
     */
    public static int getScheduleStep(Context context, Order order) {
        int result = 0;
        if (order != null && order.schedule != null) {
            if (order.schedule.isReplied) {
                result = 5;
            } else if (order.schedule.isCommented) {
                result = 4;
            } else if (order.schedule.isPaid) {
                result = 3;
            } else if (order.schedule.isConfirmed) {
                result = 2;
            } else if (order.schedule.isCreated) {
                result = 1;
            }
        }

        return result;
    }
    
    public static CharSequence getCommentText(Context context, int userRole, int orderStatus) {
        int stringId = 0;
        // Only 107 and 108 have comment text. For 107, roles 1 and 2 get different wording and any
        // other role gets null. For 108 everyone gets the same text, and every other status
        // returns null, so the result can be null.
        switch (orderStatus) {
            case 107:
                if (userRole == 1) {
                    stringId = R.string.order_comment_commented;
                } else if (userRole == 2) {
                    stringId = R.string.order_comment_user_commented;
                }
                break;
            case 108:
                stringId = R.string.order_comment_both_commented;
                break;
        }

        return stringId != 0 ? context.getText(stringId) : null;
    }

    // 205: initiate payment, 207: pay online, 208: pay again
    public static boolean isPaymentAction(int action) {
        return action == 205
                || action == 207
                || action == 208;
    }

    // Action codes are the ones labelled in getActionLabel; 200 means no action.
    public static int getActionForStatus(int userRole, int status) {
        // Any role other than 1 or 2, and any status not matched below, leaves 200.
        int action = 200;

        switch (userRole) {
            case 1:
                // Role 1 gets an action for every status except 100 and 110; for example status
                // 103 gives 207 (pay online), while 105 and 106 give 210 (comment).
                switch (status) {
                    case 101:
                        action = 201;
                        break;
                    case 102:
                        action = 205;
                        break;
                    case 103:
                        action = 207;
                        break;
                    case 104:
                        action = 208;
                        break;
                    case 109:
                        action = 203;
                        break;
                    case 105:
                    case 106:
                        action = 210;
                        break;
                    case 107:
                    case 108:
                        action = 211;
                        break;
                }
                break;
            case 2:
                // Role 2 acts only on 102, where 206 initiates collection, and on the commented
                // states 107 and 108, where 211 shows comments.
                switch (status) {
                    case 102:
                        action = 206;
                        break;
                    case 107:
                    case 108:
                        action = 211;
                        break;
                }
                break;
            default:
                break;
        }
        
        return action;
    }

    /**
     * Returns the second button's action, or 200 when there is none. Role 1 may refuse (204) an
     * order awaiting confirmation (101) or cancel (202) one awaiting payment (102 or 103). Role 2
     * may confirm offline payment (209) at 102. For example role 1 at status 104 gets 200, so only
     * the primary pay-again action applies.
     */
    public static int getSecondaryAction(int userRole, int status) {
        int action = 200;

        switch (userRole) {
            case 1:
                if (status == 101) {
                    action = 204;
                } else if (status == 102
                        || status == 103) {
                    action = 202;
                }
                break;
            case 2:
                if (status == 102) {
                    action = 209;
                }
                break;
            default:
                break;
        }

        return action;
    }

    /**
     * Returns dialog items only for cancel (202), refuse (204), delete (203) and confirm offline
     * payment (209), with the dialog text as the first item; any other action returns null.
     */
    public static CharSequence[] getActionDialogItems(Context context, int action, Order order) {
        int stringId = 0;

        switch (action) {
            case 202:
                stringId = R.string.order_action_dialog_cancel;
                break;
            case 204:
                stringId = R.string.order_action_dialog_refuse;
                break;
            case 203:
                stringId = R.string.order_action_dialog_delete;
                break;
            case 209:
                stringId = R.string.order_action_dialog_confirm_pay_offline;
                break;
        }

        if (stringId != 0) {
            CharSequence[] labels = new CharSequence[2];
            labels[0] = context.getText(stringId);
            return labels;
        }

        return null;
    }

    public static CharSequence getActionLabel(Context context, int action) {
        // Action 200 and any code not listed keep the do-nothing label; 212 uses the order detail
        // title.
        int stringId = R.string.order_action_do_nothing;

        switch (action) {
            case 201:
                stringId = R.string.order_action_confirm_order;
                break;
            case 202:
                stringId = R.string.order_action_cancel_order;
                break;
            case 204:
                stringId = R.string.order_action_refuse_order;
                break;
            case 203:
                stringId = R.string.order_action_delete_order;
                break;
            case 205:
                stringId = R.string.order_action_initiate_payment;
                break;
            case 206:
                stringId = R.string.order_action_initiate_collection;
                break;
            case 207:
                stringId = R.string.order_action_pay_online;
                break;
            case 208:
                stringId = R.string.order_action_pay_again;
                break;
            case 209:
                stringId = R.string.order_action_confirm_pay_offline;
                break;
            case 210:
                stringId = R.string.order_action_comment;
                break;
            case 211:
                stringId = R.string.order_action_show_comments;
                break;
            case 212:
                stringId = R.string.order_detail_title;
                break;
        }

        return context.getText(stringId);
    }

    public static ColorStateList getActionTextColor(Context context, int action) {
        // Delete (203) is red, confirm (201) is orange and all other actions are gray;
        // getActionBackground uses the same three-way split.
        int resId = R.color.color_order_button_text_gray;

        switch (action) {
            case 203:
                resId = R.color.color_order_button_text_red;
                break;
            case 201:
                resId = R.color.color_order_button_text_orange;
                break;
        }

        return context.getResources().getColorStateList(resId);
    }

    /**
     * Returns a drawable resource id, not a loaded drawable, so the caller must resolve it.
     */
    public static int getActionBackground(Context context, int action) {
        int resId = R.drawable.order_button_bg_gray;

        switch (action) {
            case 203:
                resId = R.drawable.order_button_bg_red;
                break;
            case 201:
                resId = R.drawable.order_button_bg_orange;
                break;
        }

        return resId;
    }

    /**
     * Prices are in hundredths of the unit: 12345 gives "123.45", 1250 gives "12.5" and 1200 gives
     * "12", because the "0.##" pattern drops trailing zeros. DecimalFormat rounds any finer
     * fraction half-even and uses the default locale's decimal separator.
     */
    public static String formatPrice(Context context, long price) {
        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(price / 100.0);
    }

    public static int getUserRole(Order order) {
        int result = 1;// 1: buyer 2: seller
        // Role 2 is chosen only when the logged-in user is not the order's userId but is its spId.
        // A null order, the buyer and any other user all get 1, and a user matching both ids
        // counts as 1.
        if (order != null) {
            long uid = LoginHelper.getUserId();
            if (uid != order.userId) {
                if (uid == order.spId) {
                    result = 2;
                }
            }
        }
        return result;
    }

    /**
     * A null order or schedule gives 100. For raw status 5 or 6 the schedule decides: paid but not
     * commented gives 105 for 5 or 106 for 6, commented but not replied gives 107, both gives 108,
     * and unpaid stays 100. Example: status 6 with isPaid and isCommented true and isReplied false
     * gives 107.
     */
    public static int getOrderStatusCode(Order order) {
        int result = 100;
        if (order != null && order.schedule != null) {
            switch (order.status) {
            case 1:
                result = 101;// wait for confirmation
                break;
            case 2:
                result = 102;// wait payment
                break;
            case 3:
                result = 103;
                break;
            case 4:
                result = 104;
                break;
            case 5:
            case 6:
                boolean isPaid = order.schedule.isPaid;
                boolean userCommented = order.schedule.isCommented;
                boolean spReplied = order.schedule.isReplied;
                if (isPaid && !userCommented) {
                    result = order.status == 5 ? 105 : 106;// successful, wait
                                                            // for comment;
                } else if (isPaid && userCommented && !spReplied) {
                    result = 107;// user commented, wait for seller to reply
                } else if (isPaid && userCommented && spReplied) {
                    result = 108;// both commented
                }
                break;
            case 7:
                result = 109;
                break;
            case 8:
                result = 110;
                break;
            default:
                result = 100;
                break;
            }
        }

        return result;
    }

    /**
     * Picks an order_action_fail message from the change in display code between two order
     * snapshots. Equal codes return null, so two null orders (both 100) produce no message.
     */
    public static CharSequence getStatusChangeMessage(Context context, Order oldOrder,
            Order newOrder) {
        int oldStatus = getOrderStatusCode(oldOrder);
        int newStatus = getOrderStatusCode(newOrder);

        if (oldStatus == newStatus) {
            return null;
        }

        int textResourceId = 0;
        // Only a change away from awaiting payment (102) gets specific text: to 105 it names
        // online payment, to 106 offline payment, and to 103 or 104 payment in progress. Every
        // other change, such as 101 to 102, falls through to the common message.
        switch (oldStatus) {
        case 102:
            switch (newStatus) {
            case 105:
                textResourceId = R.string.order_action_fail_paid_online;
                break;
            case 106:
                textResourceId = R.string.order_action_fail_paid_offline;
                break;
            case 103:
            case 104:
                textResourceId = R.string.order_action_fail_paying;
                break;
            }

            break;
        default:
            break;
        }

        if (textResourceId == 0) {
            textResourceId = R.string.order_action_fail_common;
        }

        return context.getText(textResourceId);
    }
}
