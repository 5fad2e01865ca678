/*
 * Shows a full-width popup with a labelled three-column grid of selectable entries from
 * dataListAll, drawn by SelectTypeAdapter. A chosen entry is reported, together with this popup's
 * type, to the callback set through TypeCallBackListener. A grid tap reaches doCollect, which
 * marks that entry selected, clears the others and remembers it. Confirm reports the remembered
 * entry, or else the first entry flagged selected, and then dismisses. Reset first reselects every
 * entry whose brand id equals defaultSelItemId, then reports the same way. Indices into
 * dataListAll are used as adapter positions in notifyItemChanged.
 */
package com.obvilor.qichuxing.ui.market.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;

import java.util.ArrayList;

public class SelectTypePopup extends PopupWindow implements SelectTypeAdapter.ClickListener {

  @BindView(R.id.tvlabName) TextView tvlabName;

  @BindView(R.id.tvSearchRepat) TextView tvSearchRepat;

  @BindView(R.id.btnMakeSure) TextView btnMakeSure;
  private final SelectTypeAdapter selectTypeAdapter;
  private TypeCallBack mTypeCallBack;
  private View view;
  private Context context;
  /**
   * Holds the last tapped entry and is null until the first tap. When set, it is reported in
   * preference to scanning the selected flags.
   */
  private NetDataListDataEntity mySelectData;
  RecyclerView mRecyclerView;

  /**
   * Receives selType calls; while it is null, neither button reports anything or dismisses the
   * popup.
   */
  private TypeCallBack Listener;

  /**
   * 数据集
   */
  private final ArrayList<NetDataListDataEntity> dataListAll;
  /**
   * Passed back unchanged in every selType call, so one callback can tell which popup made the
   * choice.
   */
  private final int type;

  public SelectTypePopup(Context context, int type, int defaultSelItemId,final String labelName,
      final ArrayList<NetDataListDataEntity> dataListAll, TypeCallBack mTypeCallBack) {
    this.context = context;
    this.type = type;
    this.mTypeCallBack = mTypeCallBack;
    this.dataListAll = dataListAll;

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(R.layout.pop_select_type, null);
    setContentView(view);
    // Binding has to run after the layout is inflated and before tvlabName is used just below.
    ButterKnife.bind(this, view);
    tvlabName.setText(labelName);

    mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
    GridLayoutManager manager = new GridLayoutManager(context, 3);
    mRecyclerView.setLayoutManager(manager);
    selectTypeAdapter = new SelectTypeAdapter();
    selectTypeAdapter.clickListener(this);

    // A missing or empty list leaves the grid empty.
    if (CheckUtil.isNotEmpty(dataListAll) && dataListAll.size() >0){
       selectTypeAdapter.addData(dataListAll);
    }
    mRecyclerView.setAdapter(selectTypeAdapter);

    tvSearchRepat.setText(StringUtils.getString(R.string.Str_search_repat));
    btnMakeSure.setText(StringUtils.getString(R.string.Str_make_sure));
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setFocusable(true);

    ColorDrawable dw = new ColorDrawable(0x33000000);
    setBackgroundDrawable(dw);
    //重置为默认选项
    tvSearchRepat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        // Every entry matching the default id is selected, and only entries that were selected are
        // cleared, so only changed rows are redrawn. If no id matches, every entry ends up
        // unselected.
        for (int i = 0; i < dataListAll.size(); i++) {
          if (dataListAll.get(i).getBrandId() == defaultSelItemId) {
            NetDataListDataEntity itemData = dataListAll.get(i);
            itemData.setSelected(true);
            selectTypeAdapter.notifyItemChanged(i);
          } else {
            if (dataListAll.get(i).isSelected()) {
              NetDataListDataEntity data = dataListAll.get(i);
              data.setSelected(false);
              selectTypeAdapter.notifyItemChanged(i);
            }
          }
        }
        // If nothing is remembered and no entry is flagged selected, nothing is reported and the
        // popup stays open.
        if (SelectTypePopup.this.Listener != null) {
          if (CheckUtil.isNotEmpty(mySelectData)) {
            SelectTypePopup.this.Listener.selType(type, mySelectData);
            SelectTypePopup.this.dismiss();
          } else {
            for (int i = 0; i < dataListAll.size(); i++) {
              if (dataListAll.get(i).isSelected()) {
                Listener.selType(type, dataListAll.get(i));
                SelectTypePopup.this.dismiss();
                break;
              }
            }
          }
        }
      }
    });
    //选择完成
    btnMakeSure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Confirm uses the same rule as reset: the remembered tap first, then the first flagged
        // entry, then nothing.
        if (SelectTypePopup.this.Listener != null) {
          if (CheckUtil.isNotEmpty(mySelectData)) {
            SelectTypePopup.this.Listener.selType(type, mySelectData);
            SelectTypePopup.this.dismiss();
          } else {
            for (int i = 0; i < dataListAll.size(); i++) {
              if (dataListAll.get(i).isSelected()) {
                Listener.selType(type, dataListAll.get(i));
                SelectTypePopup.this.dismiss();
                break;
              }
            }
          }
        }
      }
    });
  }

  /**
   * Example: entries with ids 1, 2 and 3, where 1 is selected. Tapping 3 sets 3, clears 1 and
   * notifies positions 0 and 2, while entry 2 is left alone.
   */
  @Override public void doCollect(NetDataListDataEntity itemData) {
    mySelectData = itemData;
    for (int i = 0; i < dataListAll.size(); i++) {
      if (dataListAll.get(i).getBrandId() == itemData.getBrandId()) {
        NetDataListDataEntity data = dataListAll.get(i);
        data.setSelected(true);
        selectTypeAdapter.notifyItemChanged(i);
      } else {
        if (dataListAll.get(i).isSelected()) {
          NetDataListDataEntity data = dataListAll.get(i);
          data.setSelected(false);
          selectTypeAdapter.notifyItemChanged(i);
        }
      }
    }
  }

  /**
   * Setting a callback replaces any earlier one.
   */
  public void TypeCallBackListener(TypeCallBack back) {
    Listener = back;
  }

  public interface TypeCallBack {
    void selType(int type, NetDataListDataEntity data);
  }
}
