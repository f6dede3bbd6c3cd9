/*
 * Binds a SoapOpera to a series card. The left area opens the detail page; the right area shows
 * the update status, a watch prompt and an episode grid backed by EpisodeAdapter. createView must
 * run before bindData, which fills the text views, builds numbered placeholder episodes and starts
 * a fetch through fetchEpisodes. FetchEpisodesCallback writes the fetched list into episodes and
 * opera.episodes and then calls showEpisodes. A tap on the right area or on a grid cell that comes
 * before this data arrives starts a fetch instead, and the tap is replayed once the data is there.
 */
package com.uc.searchbox.card.items;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.commonui.view.SMGridView;
import com.uc.searchbox.engine.dto.card.Episode;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.engine.recommend.EpisodeListTask;

import java.util.ArrayList;
import java.util.List;

public class SeriesViewHolder extends CardHolder implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView historyView;
    private TextView updateView;
    private RelativeLayout leftLayout;
    private View rightLayout;
    private ImageView continueIcon;
    private TextView continueText;
    private SMGridView episodeGrid;
    private EpisodeAdapter episodeAdapter;
    /**
     * opera and episodes are package-private because the callback and the click listener read
     * them. episodes stays null until a fetch succeeds, and it alone tells whether real episode
     * data is loaded.
     */
    SoapOpera opera;
    List<Episode> episodes;
    public int updatedCount;
    public int totalCount;
    private Resources mResources;
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_series_card, parent, false);
		initView(view);
		return view;
	}
	
    private void initView(View view) {

        leftLayout = (RelativeLayout) view.findViewById(R.id.series_left_layout);
        iconView = (ImageView) view.findViewById(R.id.series_icon);
        titleView = (TextView) view.findViewById(R.id.series_title);
        descView = (TextView) view.findViewById(R.id.series_desc);
        historyView = (TextView) view.findViewById(R.id.series_history);
        updateView = (TextView) view.findViewById(R.id.series_update);
        continueIcon = (ImageView) view.findViewById(R.id.series_continue_icon);
        continueText = (TextView) view.findViewById(R.id.series_continue_text);
        episodeGrid = (SMGridView) view.findViewById(R.id.series_episode);
        rightLayout = view.findViewById(R.id.series_right_layout);
        mResources = view.getResources();
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        episodeAdapter = new EpisodeAdapter(this,view.getContext());
		episodeGrid.setAdapter(episodeAdapter);
        
	}
	
    public void bindData(SoapOpera card, DisplayImageOptions options) {
        opera = card;
        setTextOrHide(titleView, opera.card_name);
        ImageLoader.getInstance().displayImage(opera.img, iconView, options);

        // Everything below runs only when isGetAllData is set. Otherwise the right layout's
        // visibility, the counts and the grid keep whatever the previous bind left.
        if (opera.isGetAllData) {
            rightLayout.setVisibility(View.VISIBLE);
            // The counts are reset first, so an update or total that is not numeric leaves its
            // count at 0.
            updatedCount = 0;
            totalCount = 0;
            try {
                // If update fails to parse, total is never parsed: "abc" and "20" give 0 and 0,
                // which later selects the series_all branch because the two counts are equal.
                updatedCount = Integer.parseInt(opera.update);
                totalCount = Integer.parseInt(opera.total);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The placeholders fill opera.episodes before the fetch starts. The fetch is given a
            // null view, so its callback replays no click.
            createEpisodes(opera);
            fetchEpisodes(null);

            String show = "";
            // The description needs a total: when total is empty, show stays empty and descView is
            // hidden even if desc is set.
            if (TextUtils.isEmpty(opera.desc)) {
                if (!TextUtils.isEmpty(opera.total)) {
                    show = mResources.getString(R.string.series_end, opera.total);
                }
            } else {
                if (!TextUtils.isEmpty(opera.total)) {
                    show = opera.desc + " | " + mResources.getString(R.string.series_end, opera.total);
                }
            }
            setTextOrHide(descView, show);

            updateContinueText();
            show = "";
            // Example: update "20" and total "20" show series_all in c1. Update "12" and total
            // "20" show series_update, in c7 if isUpdate is set and in c1 if not.
            if (updatedCount == totalCount) {
                updateView.setTextColor(mResources.getColor(R.color.c1));
                if (!TextUtils.isEmpty(opera.update)) {
                    show = mResources.getString(R.string.series_all, opera.update);
                }
            } else {
                if (opera.isUpdate) {
                    updateView.setTextColor(mResources.getColor(R.color.c7));
                } else {
                    updateView.setTextColor(mResources.getColor(R.color.c1));
                }
                show = mResources.getString(R.string.series_update, opera.update);
            }
            setTextOrHide(updateView, show);

            showEpisodes(opera);
        }
    }
    
    /**
     * If updatedCount is 0 or negative, opera.episodes becomes an empty list and the grid has no
     * cells until the fetch returns.
     */
    private void createEpisodes(SoapOpera opera) {
        // placeholder episodes numbered 1..updatedCount
        opera.episodes = new ArrayList<Episode>();
        for (int i = 1; i <= updatedCount; i++) {
            Episode tmp = new Episode();
            tmp.period = String.valueOf(i);
            opera.episodes.add(tmp);
        }
    }

    private void updateContinueText() {
        // A total larger than the update count means the series is still airing, so the prompt is
        // continue_read; otherwise it is start_read.
        if (totalCount > updatedCount) {
            continueText.setText(mResources
                    .getString(R.string.series_continue_read));
        } else {
            continueText
                    .setText(mResources.getString(R.string.series_start_read));
        }
        String show = "";
        
        // show is always empty here, so historyView is always hidden.
        setTextOrHide(historyView, show);
    }
    
    final void showEpisodes(SoapOpera opera) {
        // Also covers the callback's null result, leaving the adapter with its previous list.
        if (opera == null || opera.episodes == null) {
            return;
        }
        episodeAdapter.setOpera(opera);

        List<Episode> showEpisode = new ArrayList<Episode>();
        int size = opera.episodes.size();
        // The threshold uses the parsed opera.update, not the list size. An unparseable value
        // gives 0, and the whole list is shown.
        int update = 0;
        try {
            update = Integer.parseInt(opera.update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (update <= 10) {
            showEpisode.addAll(opera.episodes);
        } else {
            // first four episodes, a "..." entry linking to the detail page, then the last five
            copyEpisodes(opera.episodes, 0, showEpisode, 3);
            Episode tmp = new Episode();
            tmp.url = opera.detailUrl + "#yisou_tv_lg/episode";
            tmp.period = "...";
            showEpisode.add(tmp);
            // With 30 entries this copies indices 25 to 29, for 10 cells in all. Shorter lists
            // clip or overlap: 7 entries copy 0 to 3 and then 2 to 6, while 3 entries copy 0 to 2
            // and skip the second range because its start is -2.
            copyEpisodes(opera.episodes, size - 5, showEpisode, size - 1);
        }
        episodeAdapter.replaceDataList(showEpisode);
    }
    
	/**
	 * The callback keeps this holder and the view. The view is non-null only when a tap started
	 * the fetch, and it is clicked again once episodes arrive.
	 */
	final void fetchEpisodes(View view) {
		FetchEpisodesCallback fetchEpisodesCallback = new FetchEpisodesCallback(this, view);
		Logger.debug("SeriesViewHolder", "fetchEpisodeData");
		new EpisodeListTask(opera.vid, opera.sid, opera.platForm, "1",
				opera.update, "10", fetchEpisodesCallback).deliverResult(this);
	} 
	
	/**
	 * srcEnd is inclusive. A negative bound copies nothing, and copying stops at the end of src.
	 */
	private void copyEpisodes(List<Episode> src, int srcStart, List<Episode> dest, int srcEnd) {
        if (srcStart < 0 || srcEnd < 0) {
            return;
        }
        for (int i = srcStart; i <= srcEnd; i++) {
            if (i >= src.size()) {
                break;
            }
            dest.add(src.get(i));
        }
    }

    /**
     * INVISIBLE keeps the view's layout space. A hidden view keeps its previous text.
     */
    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.series_left_layout:
			if (opera != null) {
				// Both areas request the same sort before handling their own tap.
				CardSortManager.getInstance().requestSort(3,
						opera.card_name+StringUtils.getParamSeparator()+
						StringUtils.joinIntPair(opera.type, opera.id), 103);
				Logger.debug("SeriesViewHolder", "onClick--URL=" + opera.detailUrl);
				if (!TextUtils.isEmpty(opera.detailUrl)) {
					ActivityNavigator.openUri(Uri.parse((opera.detailUrl)), ((Activity)v.getContext()));
				}
				// The stats event is sent even when detailUrl is empty and nothing opens.
				StatsReportHelper.onEventWithLabel(
						AppState.getAppContext(),
						"View_TV",
						"\u70b9\u51fb\u53bb\u5411\u8be6\u60c5\u9875");
			}
			break;
		case R.id.series_right_layout:
			if (opera != null) {
				CardSortManager.getInstance().requestSort(3,
						opera.card_name+StringUtils.getParamSeparator()+
						StringUtils.joinIntPair(opera.type, opera.id), 103);
				//无数据获取数据
				if(episodes == null || episodes.isEmpty())
				{
					fetchEpisodes(v);
					return;
				}
				
				// The callback stores one list in both fields, so after a fetch opera.episodes is
				// the fetched list.
				if (opera.episodes != null && !opera.episodes.isEmpty()) {
					// While the series is still updating, the last entry, the newest episode, is
					// opened; once it is complete, the first entry is opened. lastIndex is the
					// size, so lastIndex-1 is the last element.
					if (updatedCount < totalCount) {
						int lastIndex = opera.episodes.size();
						Logger.debug("SeriesViewHolder", "series_right_layout--"+opera.episodes.get(lastIndex-1).url);
						if (!TextUtils.isEmpty(opera.episodes.get(lastIndex-1).url)) {
							ActivityNavigator.openUri(Uri.parse((opera.episodes.get(lastIndex-1).url)), ((Activity)v.getContext()));
						}
					} else {
						if (!TextUtils.isEmpty(opera.episodes.get(0).url)) {
							ActivityNavigator.openUri(Uri.parse((opera.episodes.get(0).url)), ((Activity)v.getContext()));
						}
					}
					StatsReportHelper.onEventWithLabel(
							AppState.getAppContext(),
							"View_TV",
							"\u70b9\u51fb\u89c2\u770b\u6700\u65b0");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
