/*
 * Vertical layout that shows a history label with a block of hot-service buttons placed above it.
 * setView lays the items out in at most two rows of at most four: it measures each row after
 * adding an item and moves that item to the next row when the row grows wider than a width derived
 * from the screen. Clicks on items go through HotServiceItemClickListener to the registered
 * OnHotServiceClickListener. setHistoryLabelEnable and setView both set the outer padding to the
 * configured value while any label is visible, and to zero otherwise.
 */
package com.uc.searchbox.lifeservice.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.engine.dto.service.HotService;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

import java.util.List;

public class HotServiceView extends LinearLayout {

  private TextView hotLabel;

  /**
   * Package-visible so item click listeners can read it; it stays null until a listener is set.
   */
  OnHotServiceClickListener listener;

  private TextView historyLabel;

  /**
   * Padding used while a label is visible; only the Context constructor loads it.
   */
  private int padding = 0;

  public HotServiceView(Context context) {
    super(context);

    setOrientation(LinearLayout.VERTICAL);
    padding = getContext().getResources().getDimensionPixelSize(DimensionIds.hotservice_padding);
    // The history label becomes the first child here; setView later inserts the hot block at index
    // 0, which places it above this label.
    historyLabel = createHistoryLabel();
  }

  public HotServiceView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Sets only the orientation, so padding stays 0 and no history label is created on this path.
    setOrientation(LinearLayout.VERTICAL);
  }

  public void setOnHotServiceClickListener(OnHotServiceClickListener listener) {
    this.listener = listener;
  }

  private TextView createHistoryLabel() {
    TextView label = new TextView(getContext());
    label.setTextColor(getResources().getColor(ColorIds.paletteSlot1));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionIds.tx_4));
    label.setText(getResources().getString(LifeServiceStringIds.history_label));

    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.rightMargin = getResources().getDimensionPixelSize(DimensionIds.history_label_margin_bottom);
    addView(label, lp);
    return label;
  }

  public void setHistoryLabelEnable(boolean history) {
    if (history)
      historyLabel.setVisibility(View.VISIBLE);
    else
      historyLabel.setVisibility(View.GONE);
    // hasVisibleLabel checks both labels, so the padding stays while the hot label shows even
    // after the history label is hidden.
    if (hasVisibleLabel())
      setPadding(padding);
    else
      setPadding(0);
  }

  public void setView(List<HotService> services) {
    if ((services == null) || (services.isEmpty())) {
      return;
    }

    // Example: a 1080 px display, item padding 10 and margin 20 give 1080 - 20 - 40 = 1020 px per
    // row.
    int maxWidth = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay()
        .getWidth()
        - getResources().getDimensionPixelSize(DimensionIds.hotservice_item_padding) * 2 - getResources()
        .getDimensionPixelSize(DimensionIds.history_label_margin_bottom) * 2;

    // The index carries across rows, so the second row resumes with the item that did not fit on
    // the first row.
    int hotServiceIndex = 0;
    LinearLayout hotServiceContainer = new LinearLayout(getContext());
    hotServiceContainer.setOrientation(LinearLayout.VERTICAL);
    hotLabel = createHotLabel(hotServiceContainer);
    if (hasVisibleLabel())
      setPadding(padding);
    else
      setPadding(0);

    // At most two rows of at most four items each
    for (int i = 0; i < 2; i++) {
      LinearLayout lineLayout = new LinearLayout(getContext());
      lineLayout.setOrientation(LinearLayout.HORIZONTAL);

      if (i == 0)
        lineLayout.setPadding(0,
            getResources().getDimensionPixelSize(DimensionIds.hotservice_padding), 0, 0);

      if ((i != 0) && (i != 1)) {
        lineLayout.setPadding(0,
            getResources().getDimensionPixelSize(DimensionIds.hotservice_item_padding), 0, 0);
      }

      if (i == 1) {
        lineLayout.setPadding(0,
            getResources().getDimensionPixelSize(DimensionIds.hotservice_item_padding), 0,
            getResources().getDimensionPixelSize(DimensionIds.hotservice_padding_bottom));
      }

      while ((hotServiceIndex < services.size()) && (lineLayout.getChildCount() < 4)) {
        TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(LayoutRes.hot_service_item, null);
        HotService service = services.get(hotServiceIndex);
        // This changes the shared HotService itself, so the click listener also reports the
        // shortened text, for example "ABCDEFGH" becomes "ABCDEF".
        service.content = (service.content.length() > 6 ? service.content.substring(0, 6)
                : service.content);
        itemView.setText(service.content);
        itemView.setOnClickListener(new HotServiceItemClickListener(this, service));

        // The fourth slot (child index 3) gets no right margin; the first three slots get
        // hotservice_item_padding.
        if (lineLayout.getChildCount() != 3) {
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lp.rightMargin = getResources().getDimensionPixelSize(DimensionIds.hotservice_item_padding);
          lineLayout.addView(itemView, lp);
        } else {
          lineLayout.addView(itemView);
        }

        // Item does not fit into the row: drop it and continue on the next row
        if (measureWidth(lineLayout) > maxWidth) {
          lineLayout.removeView(itemView);
          break;
        }
        ++hotServiceIndex;
      }

      hotServiceContainer.addView(lineLayout);
    }
    // Index 0 places the hot block before the history label.
    addView(hotServiceContainer, 0);
  }

  private TextView createHotLabel(ViewGroup parent) {
    TextView label = new TextView(getContext());
    label.setTextColor(getResources().getColor(ColorIds.paletteSlot1));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionIds.tx_4));
    label.setText(getResources().getString(LifeServiceStringIds.hot_service_label));
    parent.addView(label);
    return label;
  }

  private void setPadding(int padding) {
    setPadding(padding, padding, padding, padding);
  }

  private boolean hasVisibleLabel() {
    return ((historyLabel != null) && (historyLabel.getVisibility() != View.GONE))
        || ((hotLabel != null) && (hotLabel.getVisibility() != View.GONE));
  }

  /**
   * Both specs use mode 0 (UNSPECIFIED), so the result is the row's natural width, including child
   * margins, with no limit from the parent.
   */
  private int measureWidth(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
    return view.getMeasuredWidth();
  }
}
