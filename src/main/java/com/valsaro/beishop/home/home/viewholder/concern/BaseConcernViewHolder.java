/*
 * Base RecyclerView holder for concern-list rows. The constructor inflates the given layout and
 * then calls the subclass's initViews to find its views; bind is then called by the adapter for
 * each position.
 */
package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseConcernViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    public String label;

    abstract public void bind(T data, int position);

    abstract protected void initViews();

    BaseConcernViewHolder(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        // Runs during the super constructor, before subclass field initializers run; any subclass
        // field with an explicit initializer would overwrite what initViews assigned.
        initViews();
    }
}
