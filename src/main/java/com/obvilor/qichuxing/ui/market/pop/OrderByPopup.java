/*
 * Shows a full-width popup for choosing one of five sort items, highlights the chosen item, and
 * reports it through a TypeCallBack. The constructor inflates pop_order_by, binds the views with
 * ButterKnife, fills their texts from string resources, and preselects an item according to
 * itemType. Clicking an item stores its number from 1 to 5 in selectType and repaints all five
 * items. The reset button goes back to item 1, and both the reset and confirm buttons pass
 * selectType to the listener set through TypeCallBackListener and then close the popup.
 */
package com.obvilor.qichuxing.ui.market.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;

public class OrderByPopup extends PopupWindow {
    private View view;
    private Context context;

    @BindView(R.id.tvlabName)
    TextView tvlabName;

    @BindView(R.id.tvItem1)
    TextView tvItem1;
    @BindView(R.id.tvItem2)
    TextView tvItem2;
    @BindView(R.id.tvItem3)
    TextView tvItem3;
    @BindView(R.id.tvItem4)
    TextView tvItem4;
    @BindView(R.id.tvItem5)
    TextView tvItem5;

    @BindView(R.id.tvSearchRepat)
    TextView tvSearchRepat;

    @BindView(R.id.tvItemTitle1)
    TextView tvItemTitle1;

    @BindView(R.id.tvItemTitle2)
    TextView tvItemTitle2;

    @BindView(R.id.btnMakeSure)
    TextView btnMakeSure;


    /**
     * This is the callback the reset and confirm buttons report to, and only TypeCallBackListener
     * sets it. While it is null, neither button calls a listener or closes the popup.
     */
    private TypeCallBack Listener;



    /**
     * Starts at 0 and changes only when an item or the reset button is clicked. The itemType
     * preselection in the constructor changes how the items look but does not set this value. The
     * buttons report it only when it is greater than 0.
     */
    private  int selectType=0;
    private  final  int type;

    /**
     * selItem receives the number of the chosen item, 1 to 5, matching tvItem1 to tvItem5.
     */
    public interface TypeCallBack {
        void selItem(int type);
    }

    private TypeCallBack mTypeCallBack;
    /**
     * Assigns the listener that both buttons use. It must be called before the user presses a
     * button, or the press does nothing.
     */
    public void TypeCallBackListener(TypeCallBack mTypeCallBack){
        this.Listener=mTypeCallBack;
    }

    /**
     * itemType 0 and 1 both preselect item 1, and 2 to 5 preselect the matching item. Any other
     * value skips the switch, so the items keep whatever look the layout gives them. mT is stored
     * in mTypeCallBack, not in the field the buttons read.
     */
    public OrderByPopup(Context context, int type, int itemType, String labelName, TypeCallBack mT) {
        this.context = context;
        this.type = type;
        this.mTypeCallBack = mT;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the popup has no parent view yet, so the root view's
        // layout parameters from the XML are not applied.
        view = inflater.inflate(R.layout.pop_order_by, null);
        setContentView(view);
        // Binding has to come after inflation and before any of the bound TextViews is used,
        // because until then those fields are null.
        ButterKnife.bind(this, view);
        tvlabName.setText(labelName);
        tvItem1.setText(StringUtils.getString(R.string.StrTvOrderByItem1));
        tvItemTitle1.setText(StringUtils.getString(R.string.StrTvOrderByTitle1));
        tvItem2.setText(StringUtils.getString(R.string.StrTvOrderByItem2));
        tvItem3.setText(StringUtils.getString(R.string.StrTvOrderByItem3));
        tvItemTitle2.setText(StringUtils.getString(R.string.StrTvOrderByTitle2));
        tvItem4.setText(StringUtils.getString(R.string.StrTvOrderByItem4));
        tvItem5.setText(StringUtils.getString(R.string.StrTvOrderByItem5));
        tvSearchRepat.setText(StringUtils.getString(R.string.Str_search_repat));
        btnMakeSure.setText(StringUtils.getString(R.string.Str_make_sure));
        // Every case sets the selected flag and the text color together: the chosen item gets
        // white text, and the other four get color_0B0B0C.
        switch (itemType){
            case 0:
            case 1:
                tvItem1.setSelected(true);
                tvItem1.setTextColor(context.getResources().getColor(R.color.white));
                tvItem2.setSelected(false);
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setSelected(false);
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setSelected(false);
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setSelected(false);
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                break;
            case 2:
                tvItem1.setSelected(false);
                tvItem2.setSelected(true);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.white));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                break;
            case 3:
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(true);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.white));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                break;
            case 4:
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(true);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.white));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                break;
            case 5:
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(true);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }
        // Full screen width and only as tall as the content needs. Being focusable lets the popup
        // receive key input such as the back key.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An ARGB value: black with alpha 0x33, which makes the background partly transparent.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        // All five item listeners follow the same pattern. Each records its own number in
        // selectType and then repaints all five items, so exactly one item is selected and white
        // at any time.
        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=1;
                tvItem1.setSelected(true);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.white));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
            }
        });

        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=2;
                tvItem1.setSelected(false);
                tvItem2.setSelected(true);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.white));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
            }
        });
        tvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=3;
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(true);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.white));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
            }
        });
        tvItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=4;
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(true);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.white));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));

            }
        });
        tvItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=5;
                tvItem1.setSelected(false);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(true);
                tvItem1.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.white));
            }
        });

        // Resets the choice to item 1 and then reports it right away. When a listener is set,
        // reset therefore also confirms item 1 and closes the popup.
        tvSearchRepat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType=1;
                tvItem1.setSelected(true);
                tvItem2.setSelected(false);
                tvItem3.setSelected(false);
                tvItem4.setSelected(false);
                tvItem5.setSelected(false);
                tvItem1.setTextColor(context.getResources().getColor(R.color.white));
                tvItem2.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem3.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem4.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                tvItem5.setTextColor(context.getResources().getColor(R.color.color_0B0B0C));
                // The dismiss call after the inner check runs whether or not selItem was called,
                // so the popup closes whenever a listener is set.
                if(Listener!=null){
                    if(CheckUtil.isNotEmpty(selectType) && selectType>0){
                        Listener.selItem(selectType);
                        OrderByPopup.this.dismiss();
                    }
                    OrderByPopup.this.dismiss();
                }
            }
        });

        btnMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms the current selectType. If no item has been clicked since the popup was
                // built, selectType is still 0, so selItem is skipped but the popup still closes.
                if(Listener!=null){
                    if(CheckUtil.isNotEmpty(selectType) && selectType>0){
                        Listener.selItem(selectType);
                        OrderByPopup.this.dismiss();
                    }
                    OrderByPopup.this.dismiss();
                }
            }
        });

    }


}
