/*
 * Shows one thumbnail card for a browser window in the multi-window switcher, picked by a window
 * index carried in the fragment arguments. init packs the index and a selected flag into a Bundle,
 * and onCreate reads the index back. onCreateView loads that window's cached snapshot through
 * ImageLoader and styles the card by the selected flag. Tapping the card switches to the window
 * and closes the host activity; tapping the close button asks the host's MultiWindowFragment to
 * remove the window. Window data comes from the shared MultiWindowFragment.MULTI_WINDOW_MANAGER.
 */
package com.uc.searchbox.search.browser;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.CommonFragmentActivity;
import com.uc.searchbox.search.manager.WebWindow;

public class WindowCoverFragment extends BaseFragment implements OnClickListener {

    private int mIndex;

    private ImageView mCover;

    private ImageView mCloseBtn;

    /**
     * Values go into arguments instead of fields because Android keeps arguments when it recreates
     * a fragment.
     */
    public static WindowCoverFragment init(int index, boolean isSelected) {
        if (LibConfigs.DEBUG_LOG) {
            LibLogger.d("MultiWindowFragment", "launch cover: " + index);
        }
        WindowCoverFragment fragment = new WindowCoverFragment();
        Bundle args = new Bundle();
        args.putInt("extra.win_index", index);
        args.putBoolean("extra.is_selected", isSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.window_cover) {
            // Only a different window is launched, so tapping the current one just returns to it.
            // Either way the switcher finishes, and overridePendingTransition(0, 0) removes the
            // exit animation.
            if (mIndex != MultiWindowFragment.MULTI_WINDOW_MANAGER.getCurrentWindowIndex()) {
                WebBrowserFragment.launch(mIndex, getActivity());
            }
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.close_window) {
            // The casts assume the host is a CommonFragmentActivity whose fragment is a
            // MultiWindowFragment; any other host throws ClassCastException.
            CommonFragmentActivity activity = (CommonFragmentActivity) getActivity();
            MultiWindowFragment fragment = (MultiWindowFragment) activity.getFragment();
            fragment.removeWindow(mIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the key is missing, the index falls back to 0, the first window.
        mIndex = getArguments().getInt("extra.win_index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.window_cover_layout, container, false);
        mCover = (ImageView) result.findViewById(R.id.window_cover);
        mCover.setOnClickListener(this);
        mCloseBtn = (ImageView) result.findViewById(R.id.close_window);
        mCloseBtn.setOnClickListener(this);
        mCloseBtn.setTag(mIndex);
        View mDimCover = result.findViewById(R.id.window_cover_dim);
        // The snapshot file is looked up by window.id, not by index, then turned into a file URI
        // that ImageLoader can load.
        WebWindow window = MultiWindowFragment.MULTI_WINDOW_MANAGER.getWindow(mIndex);
        String imageUri = Uri.fromFile(MultiWindowFragment.MULTI_WINDOW_MANAGER.getImageCacheFile(window.id))
                .toString();
        boolean isSelected = getArguments().getBoolean("extra.is_selected", false);
        // A selected card shows its close button and hides the dim layer; an unselected card is
        // dimmed and has no visible close button. Both load the same snapshot without a fade.
        if (isSelected) {
            ViewHelper.setAlpha(mCloseBtn, 1.0f);
            ViewHelper.setAlpha(mDimCover, 0);
            ImageLoader.getInstance().displayImage(imageUri,
                    mCover, MultiWindowFragment.NO_FADE_DISPLAY_IMAGE_OPTIONS);
        } else {
            ViewHelper.setAlpha(mCloseBtn, 0);
            ViewHelper.setAlpha(mDimCover, 1.0f);
            CommonFragmentActivity activity = (CommonFragmentActivity) getActivity();
            activity.getFragment();
            ImageLoader.getInstance().displayImage(imageUri,
                    mCover, MultiWindowFragment.NO_FADE_DISPLAY_IMAGE_OPTIONS);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LibConfigs.DEBUG_LOG) {
            LibLogger.d("MultiWindowFragment", "destroy cover: " + mIndex);
        }
    }
}
