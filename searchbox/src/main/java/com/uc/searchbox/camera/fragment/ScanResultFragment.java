/*
 * Shows a decoded code from the "QR.type" and "QR.txt" arguments. A QR result shows its text with
 * a copy button, or a parse-empty message without the button when the text is empty. Any other
 * type, including a missing one, shows the empty layout with no copy button. Each branch logs its
 * own stats event. With no arguments, the views stay as inflated.
 */
package com.uc.searchbox.camera.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;

public class ScanResultFragment extends BaseFragment {

    TextView scanText;
    TextView copyButton;
    View emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_scan_result, container, false);
        scanText = (TextView) view.findViewById(R.id.scan_txt);
        copyButton = (TextView) view.findViewById(R.id.copy_btn);//点击复制结果按钮
        emptyLayout = view.findViewById(R.id.result_empty_layout);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String barcodeType = bundle.getString("QR.type");
            String barcodeText = bundle.getString("QR.txt");//结果内容
            // Putting the constant first keeps a null barcodeType from throwing and sends it to
            // the non-QR branch.
            if (MaType.QR.toString().equals(barcodeType)) {

                emptyLayout.setVisibility(View.GONE);
                scanText.setVisibility(View.VISIBLE);
                //显示扫描结果
                if (!TextUtils.isEmpty(barcodeText)) {
                    scanText.setText(barcodeText);
                    copyButton.setVisibility(View.VISIBLE);
                } else {
                    scanText.setText(getActivity().getString(R.string.camera_QR_parse_empty));//结果显示空字符串提示
                    copyButton.setVisibility(View.GONE);
                }

                StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Result", "扫描之后显示文字");
            } else {
                //如果扫描结果不是二维码
                scanText.setText(barcodeText);
                copyButton.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

                StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Result", "扫描之后是条形码");
            }
        }
        // The copy listener is attached in every case, even when the button is hidden.
        copyButton.setOnClickListener(new CopyTextClickListener(this));
        return view;
    }
}
