package app.picker.wheel.adapter;

import com.contrarywind.adapter.WheelAdapter;

/** The whole numbers from start to end, both included, as wheel items. */
public class RangeWheelAdapter implements WheelAdapter<Integer> {
    private final int start;
    private final int end;

    public RangeWheelAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getItemsCount() {
        return end - start + 1;
    }

    @Override
    public Integer getItem(int index) {
        return index >= 0 && index < getItemsCount() ? start + index : 0;
    }
}
