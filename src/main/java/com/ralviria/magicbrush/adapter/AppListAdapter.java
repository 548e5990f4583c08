/*
 * RecyclerView adapter over an untyped list whose entries must be AppItem. onCreateViewHolder
 * inflates item_app, and the Holder looks up its icon and name views once. onBindViewHolder then
 * fills them for a position, loads the icon with Glide and sets a click listener that carries that
 * item's link.
 */
package com.ralviria.magicbrush.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.network.AppItem;

import java.util.ArrayList;

/**
 * Shows AppItem entries, each with its name and its image loaded from its URL; a tap opens its
 * link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    final Context context;
    /**
     * The list reference is kept, not copied, and RecyclerView shows changes to it only after the
     * adapter is notified.
     */
    final ArrayList list;

    public AppListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // An entry that is not an AppItem throws ClassCastException here.
        AppItem item = (AppItem) list.get(position);
        holder.name.setText(item.getName());
        Glide.with(context).load(item.getIcon()).into(holder.icon);
        // The listener is replaced on every bind, so a recycled row always opens the link of the
        // item it now shows.
        holder.itemView.setOnClickListener(new AppClickListener(context, item.getLink()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivAppIcon);
            name = (TextView) view.findViewById(R.id.tvAppName);
        }
    }
}
