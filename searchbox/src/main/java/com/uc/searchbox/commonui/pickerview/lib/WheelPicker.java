package com.uc.searchbox.commonui.pickerview.lib;

import android.view.View;

import com.uc.searchbox.R;

import java.util.ArrayList;

/**
 * Up to three wheels (options1 to options3 in the view). With linkage the second wheel shows the
 * list of the first wheel's item, and the third the list of the first two.
 */
public class WheelPicker implements OnWheelChangedListener {
    /**
     * Height of the screen; the wheel text is 3 hundredths of it.
     */
    public int containerHeight;

    private final WheelView[] wheels = new WheelView[3];
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    public WheelPicker(View view) {
        wheels[0] = (WheelView) view.findViewById(R.id.options1);
        wheels[1] = (WheelView) view.findViewById(R.id.options2);
        wheels[2] = (WheelView) view.findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        for (WheelView wheel : wheels) {
            wheel.textSize = containerHeight / 100 * 3;
        }
        setItems(0, options1Items);
        setItems(1, options2Items == null ? null : options2Items.get(0));
        setItems(2, options3Items == null ? null : options3Items.get(0).get(0));
        if (linkage) {
            wheels[0].addChangingListener(this);
            wheels[1].addChangingListener(this);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int first = wheels[0].getCurrentItem();
        if (wheel == wheels[0] && options2Items != null) {
            setItems(1, options2Items.get(first));
        }
        if (options3Items != null) {
            setItems(2, options3Items.get(first).get(wheels[1].getCurrentItem()));
        }
    }

    /**
     * Replaces the items of one wheel, hiding it for null and keeping its position where the new
     * items allow.
     */
    public void setItems(int index, ArrayList<String> items) {
        WheelView wheel = wheels[index];
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) {
            wheel.setAdapter(new ArrayWheelAdapter<String>(items));
            if (wheel.getCurrentItem() >= items.size()) {
                wheel.setCurrentItem(Math.max(0, items.size() - 1));
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        for (WheelView wheel : wheels) {
            wheel.addChangingListener(listener);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setSelection(int option1) {
        wheels[0].setCurrentItem(option1);
    }

    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }
}
