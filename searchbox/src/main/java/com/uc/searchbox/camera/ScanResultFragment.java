/*
 * Shows a scan result taken from the fragment arguments under the keys QR.type and QR.txt. A QR
 * type shows its text with a copy button, or an empty-content message without the button. Any
 * other type shows only the empty layout. Copy taps go to CopyClickListener.
 */
package com.uc.searchbox.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.search.Layouts;
import com.uc.searchbox.search.ViewIds;

public class ScanResultFragment extends BaseFragment {
    TextView scanTextView;
    TextView copyButton;
    View emptyLayout;

    public ScanResultFragment() {
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(Layouts.camera_scan_result, container, false);
        scanTextView = (TextView) view.findViewById(ViewIds.scan_txt);
        copyButton = (TextView) view.findViewById(ViewIds.copy_btn);
        emptyLayout = view.findViewById(ViewIds.result_empty_layout);
        Bundle bundle = getArguments();
        // With no arguments, the views keep their inflated visibility and only the copy listener
        // is set.
        if(bundle != null){
            String type = bundle.getString("QR.type");
            String txt =  bundle.getString("QR.txt");
            // The comparison is on the string form because the type was stored with toString(). A
            // missing type is null and falls to the else branch.
            if(MaType.QR.toString().equals(type)){
                emptyLayout.setVisibility(View.GONE);
                scanTextView.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats both null and "" as empty.
                if (!TextUtils.isEmpty(txt)) {
                    scanTextView.setText(txt);
                    copyButton.setVisibility(View.VISIBLE);
                } else {
                    scanTextView.setText(getActivity().getString(com.uc.searchbox.search.Strings.camera_QR_parse_empty));
                    copyButton.setVisibility(View.GONE);
                }
                StatisticsHelper.onEvent(getActivity(), "View_Pic_Result", "扫描之后显示文字");
            }else{
                scanTextView.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                StatisticsHelper.onEvent(getActivity(), "View_Pic_Result", "扫描之后是条形码");
            }
        }
        // The listener is attached even when the button is hidden.
        copyButton.setOnClickListener(new CopyClickListener(this));
        return view;
	}

}
