/*
 * Bottom-sheet dialog that walks down a region tree of up to four levels, one list at a time, with
 * a header row showing the path chosen so far. A tap in the lower list stores the node for
 * currentLevel and calls loadRegions with its id. The shared regionCallback then moves one level
 * down, rebuilds the header and refills the list, or calls onFinish and dismisses when no children
 * come back or a town was picked. A tap in the header goes back to that level and reloads it
 * without moving down. The chosen nodes stay in the public provinceNode to townNode fields.
 */
package com.valsaro.beishop.mine.address.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.adapter.AddressSelectorHeadAdapter;
import com.valsaro.beishop.mine.address.adapter.AddressSelectorMainAdapter;
import com.valsaro.beishop.mine.address.model.RegionNodes;
import com.valsaro.beishop.mine.address.request.GetRegionNodesRequest;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectorDialog extends AppCompatDialog {

    private TextView titleView;
    private ImageView closeView;
    private RecyclerView headRecyclerView;
    private RecyclerView mainRecyclerView;
    private AddressSelectorHeadAdapter headAdapter;
    public AddressSelectorMainAdapter mainAdapter;
    /**
     * Chosen node per level 0 to 3, written only by lower-list taps. Header taps and later picks
     * at higher levels leave the deeper fields as they were.
     */
    public RegionNodes provinceNode;
    public RegionNodes cityNode;
    public RegionNodes districtNode;
    public RegionNodes townNode;
    /**
     * Level currently listed: -1 before the first reply, 0 to 3 while choosing, and one past the
     * last level once finishing. Starting at -1 makes the first successful reply land on level 0.
     */
    public int currentLevel = -1;
    /**
     * True after a lower-list tap, so the next reply moves one level down and rebuilds the header.
     * False after a header tap, so the reply only refills the list at the level that was tapped.
     */
    private boolean autoAdvance = true;

    private List<RegionNodes> currentRegions;
    /**
     * Header entries: the nodes chosen so far plus, while fewer than four, a placeholder node with
     * id "-1" and a prompt name.
     */
    public List<RegionNodes> regionPath;

    private GetRegionNodesRequest regionRequest;

    private OnRegionSelectFinishListener finishListener;

    /**
     * When true, a reply at level 3 or deeper is shown instead of finishing the dialog. It is
     * cleared only at the end of a reply that refills the view.
     */
    public boolean forceLoad;

    private ResultCallback<RegionNodes> regionCallback = new ResultCallback<RegionNodes>() {
        @Override
        public void onSuccess(RegionNodes rsp) {
            // A failed reply shows its message through c.a when the reply exists and otherwise
            // does nothing. Level, header and list are left unchanged.
            if (rsp == null || !rsp.mSuccess) {
                if (rsp != null) {
                    c.a(getContext(), rsp.mMessage);
                }
                return;
            }
            // Finish case: no children came back, or a town was just picked (level 3) while
            // advancing without forceLoad. Example: tapping a district at level 2 that has no
            // towns gives currentLevel 3, then onFinish, then dismiss. finishListener is set only
            // when the Context passed in implements the listener.
            if (rsp.mRegionLists == null || rsp.mRegionLists.isEmpty() || (autoAdvance && currentLevel >= 3 && !forceLoad)) {
                currentLevel++;
                finishListener.onFinish();
                dismiss();
                return;
            }
            if (autoAdvance) {
                // From -1 the first reply lands on level 0. After a province tap at level 0, the
                // reply lands on level 1.
                currentLevel++;
            }

            if (autoAdvance) {
                // 展示在顶部title上
                regionPath = new ArrayList<>();
                // The path uses only the nodes above the new level, so deeper picks kept from an
                // earlier pass are not shown.
                if (currentLevel == 0) {
                    // 第一级尚未选择任何地区
                } else if (currentLevel == 1 && provinceNode != null) {
                    regionPath.add(provinceNode);
                } else if (currentLevel == 2 && provinceNode != null && cityNode != null) {
                    regionPath.add(provinceNode);
                    regionPath.add(cityNode);
                } else if (currentLevel == 3 && provinceNode != null && cityNode != null && districtNode != null) {
                    regionPath.add(provinceNode);
                    regionPath.add(cityNode);
                    regionPath.add(districtNode);
                } else if (provinceNode != null && cityNode != null && districtNode != null && townNode != null) {
                    regionPath.add(provinceNode);
                    regionPath.add(cityNode);
                    regionPath.add(districtNode);
                    regionPath.add(townNode);
                }
                // Example: at level 2 the path is province, city, then the placeholder at index 2.
                // Index 2 equals currentLevel, so the selection below highlights the placeholder.
                if (regionPath.size() < 4) {
                    RegionNodes regionNodes = new RegionNodes();
                    regionNodes.mName = "请选择";
                    regionNodes.mId = "-1";
                    regionPath.add(regionNodes);
                }
                headAdapter.clearItems();
                headAdapter.addAll(regionPath);
                headAdapter.notifyDataSetChanged();
            }

            // The header has at most four entries, so the selection is clamped to index 3.
            headAdapter.setSelectedPosition(currentLevel >= 4 ? 3 : currentLevel);

            // 展示在列表里
            if (isShowing()) {
                // The list is refreshed only while the dialog is showing. The header updates above
                // run either way.
                currentRegions = rsp.mRegionLists;
                mainAdapter.clearItems();
                mainAdapter.addAll(currentRegions);
                mainAdapter.notifyDataSetChanged();

                // After a header tap, scrolls to the node chosen earlier at this level by matching
                // mId. With no chosen node or no match, it stays at index 0.
                int selectedIndex = 0;
                if (mainAdapter.selectedNode != null) {
                    for (int i = 0; i < mainAdapter.items.size(); i++) {
                        if (TextUtils.equals(mainAdapter.items.get(i).mId, mainAdapter.selectedNode.mId)) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                mainRecyclerView.scrollToPosition(selectedIndex);
            }
            // Early returns above leave forceLoad set.
            forceLoad = false;
        }

        // Errors are passed to the current activity only when it is a BaseActivity; otherwise they
        // are dropped.
        @Override
        public void onError(Exception e) {
            if(MinebexApp.getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity)MinebexApp.getCurrentActivity()).handleException(e);
            }
        }

        // Hides the loading dialog that loadRegions showed, using the same BaseActivity check.
        @Override
        public void onComplete() {
            if(MinebexApp.getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity)MinebexApp.getCurrentActivity()).dismissLoadingDialog();
            }
        }
    };

    public AddressSelectorDialog(@NonNull Context context) {
        super(context);
        // The layout must be set on the window before the findViewById calls below can find the
        // views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.layout_address_selector_dialog);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 60% of the screen, e.g. a 2000 px screen gives 1200 px. setLayout below
        // applies the same size again.
        attributes.height = (int) (CommonUtil.getScreenHeight(context) * 0.6f);
        window.setAttributes(attributes);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (CommonUtil.getScreenHeight(context) * 0.6f));

        // The finish listener can come only from the Context given to the constructor.
        if (context instanceof OnRegionSelectFinishListener) {
            finishListener = (OnRegionSelectFinishListener) context;
        }

        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        headRecyclerView = findViewById(R.id.rv_selector_list);
        mainRecyclerView = findViewById(R.id.rv_address_list);
        headRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        headAdapter = new AddressSelectorHeadAdapter(context);
        headRecyclerView.setAdapter(headAdapter);
        headAdapter.itemClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header tap: ignores positions outside the header data, then clears autoAdvance
                // so the reply stays on the tapped level.
                if (position >= 0 && position <= headAdapter.getDataCount() - 1) {
                    autoAdvance = false;
                    currentLevel = position;
                    headAdapter.setSelectedPosition(position);
                    // Level 0 reloads the children of id 1 as the top list. Level n reloads the
                    // children of the node chosen at level n-1 and marks the node chosen at level
                    // n. Positions 3 and up use the district and town.
                    int loadRegionId = 1;
                    if (currentLevel == 0) {
                        mainAdapter.setSelectedNode(provinceNode);
                    } else if (currentLevel == 1) {
                        loadRegionId = CommonUtil.parseIntSafe(provinceNode.mId);
                        mainAdapter.setSelectedNode(cityNode);
                    } else if (currentLevel == 2) {
                        loadRegionId = CommonUtil.parseIntSafe(cityNode.mId);
                        mainAdapter.setSelectedNode(districtNode);
                    } else {
                        loadRegionId = CommonUtil.parseIntSafe(districtNode.mId);
                        mainAdapter.setSelectedNode(townNode);
                    }

                    loadRegions(loadRegionId);
                }
            }
        };

        mainRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mainAdapter = new AddressSelectorMainAdapter(context);
        mainRecyclerView.setAdapter(mainAdapter);
        mainAdapter.itemClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Lower-list tap: sets autoAdvance so the reply moves one level down. The pick
                // overwrites the node for currentLevel, and level 3 or more writes townNode.
                if (position >= 0 && position <= mainAdapter.getDataCount() - 1) {
                    autoAdvance = true;
                    if (currentLevel == 0) {
                        provinceNode = mainAdapter.getItem2(position);
                    } else if (currentLevel == 1) {
                        cityNode = mainAdapter.getItem2(position);
                    } else if (currentLevel == 2) {
                        districtNode = mainAdapter.getItem2(position);
                    } else {
                        townNode = mainAdapter.getItem2(position);
                    }

                    // The picked node's children are requested next. regionCallback then decides
                    // whether to show them or finish.
                    loadRegions(CommonUtil.parseIntSafe(mainAdapter.getItem2(position).mId));
                }
            }
        };


        // Closing only dismisses the dialog; onFinish is not called.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public final void loadRegions(int parentId) {
        // An earlier request still marked unfinished is finished before a new one is built.
        if (regionRequest != null && !regionRequest.isFinished) {
            regionRequest.finish();
        }
        // The loading dialog shown here is hidden in regionCallback.onComplete.
        if(MinebexApp.getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity)MinebexApp.getCurrentActivity()).showLoadingDialog();
        }
        regionRequest = new GetRegionNodesRequest();
        regionRequest.setParentId(parentId);
        // Every load sends level 1 with the given parent id. The level actually shown is tracked
        // only in currentLevel.
        regionRequest.setLevel(1);
        regionRequest.setRequestListener(regionCallback);
        // The built request, with regionCallback attached, is handed to
        // ApiBlockChecker.checkBlocked.
        ApiBlockChecker.checkBlocked(regionRequest);
    }


    /**
     * Called when the selection ends, just before the dialog dismisses itself.
     */
    public interface OnRegionSelectFinishListener {
        public void onFinish();
    }

}
