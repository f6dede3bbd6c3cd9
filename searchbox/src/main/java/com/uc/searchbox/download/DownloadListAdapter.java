/*
 * Binds one DownloadItem to a recycled list row. It fills the title, size text, progress bar and
 * file icon, then uses item.status to pick the status text, its colors and which widgets show.
 * Text, colors and sizes come from the fragment's resources, so the fragment must be attached to
 * an activity while binding. Because rows are reused, every bind first resets the icon beside the
 * size text and the speed label's style, and each status branch then sets the rest again.
 */
package com.uc.searchbox.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NumberUtils;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.commonui.util.ApkUtils;

import java.util.List;

class DownloadListAdapter extends BaseListAdapter<DownloadItem> {

    final DownloadFragment fragment;

    DownloadListAdapter(DownloadFragment fragment, Context context, int ts, List<DownloadItem> dataSource) {
        super(context, ts, dataSource);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, DownloadItem item) {
        holder.setText(R.id.info_name, item.mTitle);

        // 设置进度信息
        if (item.totalSize > 0) {
            holder.setText(R.id.info_size, fragment.getString(R.string.download_size_msg, StringUtils.formatSize(item.downloadedSize), StringUtils.formatSize(item.totalSize)));
            // With a known total, the percentage is computed in double to avoid integer division:
            // 512 of 2048 bytes gives 0.25 * 100 = 25.
            holder.setProgress(R.id.info_seekbar, (int)((1.0d * item.downloadedSize / item.totalSize) * 100), 100);
        } else {
            // With no total, the size text shows only the downloaded amount. The bar stays empty
            // at zero bytes and is otherwise held at a fixed 70 of 100, since no ratio can be
            // computed.
            holder.setText(R.id.info_size, fragment.getString(R.string.download_success, StringUtils.formatSize(item.downloadedSize)));
            if (item.downloadedSize <= 0) {
                holder.setProgress(R.id.info_seekbar, 0, 100);
            } else {
                holder.setProgress(R.id.info_seekbar, 70, 100);
            }
        }

        holder.setVisible(R.id.download_status, true);
        // 清空图标
        TextView text_view = holder.getViewById(R.id.info_size);
        // Clears any status icon a reused row still carries; the branches for status 16 and 8 set
        // their own icon below.
        text_view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (ApkUtils.isApkFile(item)) {
            holder.setImageResource(R.id.info_icon, R.drawable.download_apk_icon);
        } else {
            holder.setImageResource(R.id.info_icon, R.drawable.download_file_icon);
        }

        TextView tvDownloadSpeed = holder.getViewById(R.id.download_speed);
        // Gray is the default style on every bind; without this reset, the red style set for
        // status 16 would stay on a reused row. Color and size are set after setTextAppearance so
        // that they override the style's values.
        tvDownloadSpeed.setTextAppearance(
                fragment.getActivity(),
                R.style.MyWidget_CommonGrayContentTextStyle);
        tvDownloadSpeed.setTextColor(fragment.getResources().getColor(R.color.gray));
        tvDownloadSpeed.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                fragment.getResources().getDimension(R.dimen.text_content_size));

        // A status other than the five handled here leaves the seekbar and speed label visibility
        // as the reused row had it.
        if (item.status == 16) {
            // 下载失败
            holder.getViewById(R.id.download_status).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.info_seekbar).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.download_speed).setVisibility(View.VISIBLE);
            tvDownloadSpeed.setTextAppearance(
                    fragment.getActivity(),
                    R.style.MyWidget_CommonRedContentTextStyle);
            tvDownloadSpeed.setTextColor(fragment.getResources().getColor(R.color.common_red_color));
            tvDownloadSpeed.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    fragment.getResources().getDimension(R.dimen.text_content_size));
            holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.download_failed));
            text_view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    fragment.getResources().getDrawable(R.drawable.download_status_failed), null);
        } else if (item.status == 8) {
            // 下载成功，显示信息
            holder.getViewById(R.id.info_seekbar).setVisibility(View.GONE);
            holder.getViewById(R.id.download_status).setVisibility(View.VISIBLE);
            // Rewrites the size text with totalSize, replacing the text set above from
            // downloadedSize.
            holder.setText(R.id.info_size, fragment.getString(R.string.download_success, StringUtils.formatSize(item.totalSize)));
            text_view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    fragment.getResources().getDrawable(R.drawable.download_status_successful), null);
            if (ApkUtils.isApkFile(item)) {
                String apk_path = null;
                // The path for the install check comes from mFileName, or, when that is empty,
                // from uri without its first seven characters.
                if (!TextUtils.isEmpty(item.mFileName)) {
                    apk_path = item.mFileName;
                } else {
                    apk_path = item.uri.substring(7);
                }
                holder.getViewById(R.id.download_speed).setVisibility(View.VISIBLE);
                // The APK's own icon replaces the generic one set above; ScrapImageCleaner drops
                // this bitmap when the row is scrapped.
                holder.setImageBitmap(R.id.info_icon, ApkUtils.loadApkIcon(item, fragment.getActivity()));
                // ApkUtils.isUpToDate on that path decides which of the two labels is shown.
                if (ApkUtils.isUpToDate(apk_path, fragment.getActivity())) {
                    holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.download_installed));
                } else {
                    holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.download_uninstall));
                }
            } else {
                // 隐藏速度
                holder.getViewById(R.id.download_speed).setVisibility(View.INVISIBLE);
            }
        } else if (item.status == 4) {
            // 下载暂停了
            holder.getViewById(R.id.info_seekbar).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.download_speed).setVisibility(View.VISIBLE);
            holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.download_paused));
        } else if (item.status == 2) {
            // 下载正在进行
            holder.getViewById(R.id.info_seekbar).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.download_speed).setVisibility(View.VISIBLE);
            if (item.speed > 0) {
                holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.downloading_label, StringUtils.formatSize(item.speed)));
            } else {
                // A zero or negative speed is replaced by a random multiple of 1024 below 100 *
                // 1024 and written back into item.speed. Later binds reuse that value while it
                // stays above zero; a draw of 0 leaves it at zero, so the next bind draws again.
                item.speed = NumberUtils.createSecureRandom().nextInt(100) * 1024;
                holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.downloading_label, StringUtils.formatSize(item.speed)));
            }
        } else if (item.status == 1) {
            // 等待下载
            holder.getViewById(R.id.info_seekbar).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.download_speed).setVisibility(View.VISIBLE);
            holder.setText(R.id.download_speed, fragment.getActivity().getString(R.string.download_waiting));
        }
    }
}
