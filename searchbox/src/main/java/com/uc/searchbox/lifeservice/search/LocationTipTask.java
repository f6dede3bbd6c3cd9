/*
 * AsyncTask whose background step does nothing. Its onPostExecute runs on the main thread and
 * creates an AMap InputTipsQuery for the keyword and the fragment's city code. The results go to
 * TipSearchListener.
 */
package com.uc.searchbox.lifeservice.search;

import android.os.AsyncTask;

import com.amap.api.services.core.AMapException;

class LocationTipTask extends AsyncTask<Void, Void, Void> {
    String keyword;
    final SearchFragment fragment;

    public LocationTipTask(SearchFragment paramSearchFragment, String paramString) {
        this.fragment = paramSearchFragment;
        this.keyword = paramString;
    }

    @Override
    protected Void doInBackground(Void... paramArrayOfVoid) {
        return null;
    }

    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The query is stored on the fragment and replaces any earlier one.
        this.fragment.tipSearch = new com.amap.api.services.help.InputTipsQuery(this.fragment.getActivity(), new TipSearchListener(this));
        try {
            this.fragment.tipSearch.requestTips(this.keyword, this.fragment.cityCode);
        } catch (AMapException localAMapException) {
            localAMapException.printStackTrace();
            // A failed request empties the adapter so that old suggestions are not left showing.
            this.fragment.adapter.clearServices();
        }
    }
}
