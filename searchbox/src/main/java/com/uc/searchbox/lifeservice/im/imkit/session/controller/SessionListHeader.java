/*
 * Builds the header shown above the session list: a find-help row that opens the search service
 * screen, and three service avatars picked at random from ten drawables. The constructor inflates
 * the layout, wires the click listener, rounds the three icons and fills them once. refreshAvatars
 * can be called again to re-pick them, and setTitleBarColor paints the activity's title bar, which
 * lies outside the header.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.SearchServiceFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class SessionListHeader implements OnClickListener {

    public SessionListHeader(Activity activity) {
        super();
        this.mActivity = activity;
        // Inflated with no parent, so the view returned by getContentView still has to be attached
        // by its caller.
        this.mLayout = LayoutInflater.from(activity).inflate(LayoutRes.session_list_header, null);
        this.avatarResIds = new int[]{
                DrawableResources.session_avatar0, DrawableResources.session_avatar1, DrawableResources.session_avatar2, DrawableResources.session_avatar3, DrawableResources.session_avatar4,
                DrawableResources.session_avatar5, DrawableResources.session_avatar6, DrawableResources.session_avatar7, DrawableResources.session_avatar8, DrawableResources.session_avatar9
        };
        // Seeded with the current time so the sequence of picks varies between runs.
        this.random = new Random(System.currentTimeMillis());
        // Looked up in the activity rather than the header layout, so it is the activity's own
        // title bar.
        titleBarView = activity.findViewById(LifeServiceViewIds.ll_titlebar_layout);
        findHelpView = mLayout.findViewById(LifeServiceViewIds.ll_find_help_layout);
        findHelpView.setOnClickListener(this);
        // Three slots, matching the three indexes pickRandomAvatars returns.
        serviceIcons = new RoundedImageView[3];
        this.serviceIcons[0] = (RoundedImageView) this.mLayout.findViewById(LifeServiceViewIds.iv_servicor_icon_1);
        this.serviceIcons[1] = (RoundedImageView) this.mLayout.findViewById(LifeServiceViewIds.iv_servicor_icon_2);
        this.serviceIcons[2] = (RoundedImageView) this.mLayout.findViewById(LifeServiceViewIds.iv_servicor_icon_3);
        this.serviceIcons[0].setCornerRadius(DimensionIds.common_round_corner_radius);
        this.serviceIcons[1].setCornerRadius(DimensionIds.common_round_corner_radius);
        this.serviceIcons[2].setCornerRadius(DimensionIds.common_round_corner_radius);
        this.refreshAvatars();
    }

    private RoundedImageView[] serviceIcons;
    private Activity mActivity;
    private View mLayout;
    private View titleBarView;
    private View findHelpView;
    private int[] avatarResIds;
    private Random random;

    public View getContentView() {
        return this.mLayout;
    }

    public void refreshAvatars() {
        // Each chosen index is in 0..9 and the three differ, so no two icons show the same
        // drawable.
        Integer[] choices = this.pickRandomAvatars();
        if (this.serviceIcons[0] != null) {
            this.serviceIcons[0].setImageResource(this.avatarResIds[choices[0]]);
        }
        if (this.serviceIcons[1] != null) {
            this.serviceIcons[1].setImageResource(this.avatarResIds[choices[1]]);
        }
        if (this.serviceIcons[2] != null) {
            this.serviceIcons[2].setImageResource(this.avatarResIds[choices[2]]);
        }
    }

    // Picks three distinct avatar indexes.
    private Integer[] pickRandomAvatars() {
        // Loops until the set holds three values, so avatarResIds needs at least three entries;
        // the returned order follows HashSet iteration, not the order drawn.
        Set<Integer> random_sets = new HashSet<>();
        do {
            int temp = this.random.nextInt(this.avatarResIds.length);
            random_sets.add(temp);
        } while (random_sets.size() != 3);
        return random_sets.toArray(new Integer[random_sets.size()]);
    }

    public void setTitleBarColor(int colorValue) {
        this.titleBarView.setBackgroundColor(colorValue);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports are ignored; otherwise the search service screen opens,
        // titled with the search_service string.
        if (!UiUtils.isFastClick()) {
            Intent intent = TitleBarFragmentActivity.createIntentWithName(mActivity, mActivity.getString(LifeServiceStringIds.search_service), null, SearchServiceFragment.class);
            mActivity.startActivity(intent);
        }
    }
}
