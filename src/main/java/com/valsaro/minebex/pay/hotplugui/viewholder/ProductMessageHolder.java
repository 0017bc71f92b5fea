/*
 * Renders an editable remark box for a product group and keeps the entered text on the bound cell.
 * bind first registers the cell in the current PayNewFragment's cellItems list, replacing any
 * earlier message cell that has the same item tag and carrying over its typed message. It then
 * shows the cell's hint and message in the edit field and adds a watcher that writes each edit
 * back to the cell. The factory builds the view and stores the holder on it as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;

import java.util.Iterator;

public final class ProductMessageHolder extends RadiusCellHolder {
    PayProductMessageCell cell;
    EditText remarkEdit;
    private View containerView;

    public ProductMessageHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_message_cell, parent, false);
        remarkEdit = view.findViewById(R.id.et_remark);
        containerView = view.findViewById(R.id.rl_cell_container);
        return view;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        if(itemCell instanceof PayProductMessageCell) {
            this.cell = (PayProductMessageCell)itemCell;
            // The holder's context must be a PayNewActivity; any other context makes this cast
            // throw ClassCastException.
            PayNewActivity activity = (PayNewActivity)context;
            if (activity != null) {
                // Only the fragment the activity's switcher currently shows is updated, and only
                // when it is a PayNewFragment.
                Fragment cellFragment = activity.fragmentSwitcher.getFragment(activity.fragmentSwitcher.currentTag);
                if (cellFragment instanceof PayNewFragment) {
                    PayNewFragment payNewFragment = (PayNewFragment) cellFragment;
                    // A cell already in the list is left as it is, so binding the same cell again
                    // does not add it twice.
                    if (!payNewFragment.cellItems.contains(this.cell)) {
                        PayProductMessageCell newCell = this.cell;                        
                        PayProductMessageCell oldCell = null;                        
                        if (payNewFragment.cellItems != null && !payNewFragment.cellItems.isEmpty()) {                        
                            Iterator iterator = payNewFragment.cellItems.iterator();                        
                            while (iterator.hasNext()) {                        
                                ItemCell listedCell = (ItemCell) iterator.next();                        
                                if (listedCell instanceof PayProductMessageCell) {
                                    PayProductMessageCell messageCell = (PayProductMessageCell) listedCell;
                                    
                                    // Cells are matched by item tag, not by identity, and the
                                    // first message cell with an equal tag is taken as the earlier
                                    // copy. For example, suppose the list holds a cell tagged "A"
                                    // with the message "gift wrap", and a new cell tagged "A" with
                                    // no message is bound. The list then ends with only the new
                                    // cell, moved to the end and carrying "gift wrap".
                                    if (TextUtils.equals(messageCell.getItemTag(), newCell.getItemTag())) {                                        
                                        oldCell = messageCell;
                                        break;
                                    }                        
                                }
                            }
                        }  
                                       
                        if (oldCell == null) {                        
                            payNewFragment.cellItems.add(this.cell);
                        } else {
                            // Replace the earlier cell with the same tag, keeping the message typed into it.
                            PayProductMessageCell currentCell = this.cell;                                                
                            String oldMessage = oldCell.getMessage();                                   
                            // An empty earlier message is not copied, so in that case the new cell
                            // keeps its own message.
                            if (!TextUtils.isEmpty(oldMessage)) {
                                currentCell.setMessage(oldMessage);
                            }                              
                            payNewFragment.cellItems.remove(oldCell);                               
                            payNewFragment.cellItems.add(currentCell);
                        }
                    }
                }
            }           
            // An empty hint leaves the field's current hint in place.
            if(!TextUtils.isEmpty(this.cell.getHint())) {
                remarkEdit.setHint(this.cell.getHint());
            }

            // The list update runs before the field is filled, so a message carried over from an
            // earlier cell is what the user sees.
            String info = this.cell.getMessage();
            if(!TextUtils.isEmpty(info)) {
                remarkEdit.setText(info);
            } else {
                remarkEdit.setText(null);
            }

            // The edit field's tag is set from the first cell bound to it and is not changed by
            // later binds.
            if(remarkEdit.getTag() == null) {
                remarkEdit.setTag(this.cell.getItemTag());
            }
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher writes through the holder's cell field, so edits go to whichever
                    // cell was bound most recently. An empty field stores "" rather than null.
                    String content = remarkEdit.getText().toString();
                    if(!TextUtils.isEmpty(content)) {
                        ProductMessageHolder.this.cell.setMessage(content);
                    } else {
                        ProductMessageHolder.this.cell.setMessage("");
                    }
                }
            });
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductMessageHolder holder = new ProductMessageHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
