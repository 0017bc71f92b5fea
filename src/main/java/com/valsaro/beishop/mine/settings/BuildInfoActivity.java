/*
 * Builds a read-only list of build-description texts from the app's assets. onCreate lists the
 * asset root and reads, as UTF-8, every entry whose name ends in "build.txt". It collects the
 * texts in a list and hands that list to the nested adapter, which inflates one row per string and
 * puts the whole text in a single TextView. An IOException from the listing or from any single
 * read stops the scan, and the RecyclerView then gets neither a layout manager nor an adapter, so
 * nothing is shown.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.io.FileUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every asset whose name ends in "build.txt" and shows each file's whole text as one row,
 * with MineBexApp_build.txt always first.
 */
public class BuildInfoActivity extends BdBaseActivity {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_info);
        setTitle("Build信息");
        recyclerView = findViewById(R.id.rv_build_info);

        try {
            // list("") returns only the names directly under the asset root, so files inside asset
            // subfolders are never checked.
            String[] assetPaths = getAssets().list("");
            List<String> buildTxtList = new ArrayList<>();
            for (int i = 0; i < assetPaths.length; i++) {
                if (assetPaths[i].endsWith("build.txt")) {
                    // The match is on the name suffix only. Each matching file is read completely
                    // into one string, which becomes exactly one row.
                    String buildContent = FileUtils.readStream(getAssets().open(assetPaths[i]), "UTF-8", true);
                    // MineBexApp_build.txt 排在第一位
                    if (assetPaths[i].equals("MineBexApp_build.txt")) {
                        // Inserting at index 0 shifts the texts already collected down by one, so
                        // this file leads no matter where the listing places it.
                        buildTxtList.add(0, buildContent);
                    } else {
                        buildTxtList.add(buildContent);
                    }
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Both calls sit inside the try and after the scan, so the list is attached only once
            // every matching file has been read.
            recyclerView.setAdapter(new BuildInfoAdapter(this, buildTxtList));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over plain strings. The base class holds the context and the items list, and these
     * overrides supply row creation, binding, the row count and a single view type.
     */
    static final class BuildInfoAdapter extends BaseRecyclerViewAdapter<String> {

        public BuildInfoAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_build_info, parent, false));
        }

        @Override
        public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            Holder viewHolder = (Holder) holder;
            String itemData = items.get(position);
            viewHolder.tagView.setText(itemData);
        }

        @Override
        public final int getDataCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return items != null ? items.size() : 0;
        }

        @Override
        public final int getDataViewType(int position) {
            return 0;
        }

        public static class Holder extends RecyclerView.ViewHolder {

            public TextView tagView;

            public Holder(View itemView) {
                super(itemView);
                tagView = itemView.findViewById(R.id.tv_build_tag);
            }
        }
    }
}
