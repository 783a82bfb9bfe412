/*
 * Builds a grid of tappable area entries under a heading. Each addItem call inflates a cell and
 * puts it in the current row, and a new white 60dp row is opened every four items. Cells are a
 * quarter of the screen width, so four fill a row. A click on any cell reaches onItemViewClick,
 * which passes the cell's abbreviation to the registered OnClickItemListener.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.f.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义View
 */

public class AreaView extends LinearLayout {
    /**
     * Starts at -1 to mean "not yet measured"; createItemView reads the screen width again while
     * the value is negative.
     */
    float screenWidth = -1;// 屏幕宽度
    private LinearLayout root;
    private TextView areaText;
    /**
     * Number of items added so far; its remainder by four decides when addItem opens a new row.
     */
    private int itemCount = 0;// item个数
    /**
     * Rows in the order they were made; created lazily by the first addRow, so it is null until
     * the first addItem.
     */
    private List<LinearLayout> rows;
    private OnClickItemListener itemListener;

    /**
     * 对外公开的构造函数
     */
    public AreaView(Context context) {
        this(context, null);
    }

    public AreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_attribution, this);
        root = view.findViewById(R.id.root);
        areaText = view.findViewById(R.id.tv_area);
        screenWidth = DisplayUtil.getScreenWidth(getContext());
    }

    public void setArea(String area) {
        areaText.setText(area);
    }

    public void addItem(String name, String abbreviation) {
        // A row is opened before the 1st, 5th, 9th item and so on: for the fifth item itemCount is
        // 4, 4 % 4 == 0, so the item starts row two. Because the first call always opens a row,
        // rows is never null below.
        if (itemCount % 4 == 0) {
            addRow();
        }
        itemCount++;

        int size = rows.size();
        View itemView = createItemView(name, abbreviation);
        rows.get(size - 1).addView(itemView);
    }

    private void addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(getContext(), 60.0F));
        // The top margin is 3 raw pixels, not dp, and leaves a thin gap between rows.
        lp.setMargins(0, 3, 0, 0);
        row.setLayoutParams(lp);
        if (rows == null) {
            rows = new ArrayList<>();
        }
        root.addView(row);
        rows.add(row);
    }

    private View createItemView(String name, String abbreviation) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root params are dropped and explicit params
        // are set below.
        View itemView = inflater.inflate(R.layout.item_area, null);
        ((TextView) itemView.findViewById(R.id.tv_full_name)).setText(name);
        ((TextView) itemView.findViewById(R.id.tv_abbreviation)).setText(abbreviation);
        if (screenWidth < 0)
            screenWidth = DisplayUtil.getScreenWidth(getContext());
        // The cast binds before the division: on a 1080 px screen each cell is 270 px wide.
        itemView.setLayoutParams(new LayoutParams((int) screenWidth / 4, DisplayUtil.dpToPx(getContext(), 60.0F)));
        itemView.setOnClickListener(AreaViewClickListener.create(this));
        return itemView;
    }

    /**
     * 由 AreaViewClickListener 调用的方法
     */
    final void onItemViewClick(View view) {
        if (itemListener != null) {
            // The listener receives the text of tv_abbreviation, which holds the abbreviation passed
            // to addItem, not the name.
            TextView tv_abbreviation = view.findViewById(R.id.tv_abbreviation);
            itemListener.onClickItem(tv_abbreviation.getText().toString());
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.itemListener = listener;
    }

    public interface OnClickItemListener {
        void onClickItem(String txt);
    }
}
