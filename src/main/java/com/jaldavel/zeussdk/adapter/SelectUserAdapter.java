/*
 * Supplies list rows from a list of MCUserLoginBean entries, one row per entry showing its account
 * user id, its last time and a fixed user icon. getView inflates the row layout only when no
 * recycled view is offered, and stores the found child views in a ViewHolder set as the view's tag
 * so later calls only rebind the three views.
 */
package com.jaldavel.zeussdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import java.util.LinkedList;
import java.util.List;

public class SelectUserAdapter extends BaseAdapter {

    /**
     * Starts empty so the no-argument constructor gives a count of zero; the other constructor
     * keeps the caller's list reference itself, so a null list makes getCount throw.
     */
    private List<MCUserLoginBean> list = new LinkedList<>();

    public SelectUserAdapter(){
        super();
    }

    public SelectUserAdapter(List<MCUserLoginBean> list){
        super();
        this.list = list;
    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public MCUserLoginBean getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Uses the context held by MCApiFactoryControl rather than the parent's, and a null
            // root, so layout attributes on the item layout's root are not resolved against the
            // parent.
            view = LayoutInflater.from(MCApiFactoryControl.getInstance().getContext()).inflate(R.layout.mc_select_user_item,null);
            holder.id = (TextView) view.findViewById(R.id.mc_select_user_item_userId);
            holder.time = (TextView)view.findViewById(R.id.mc_select_user_item_last_time);
            holder.img = (ImageView) view.findViewById(R.id.mc_select_user_item_img);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        MCUserLoginBean loginBean = getItem(position);
        holder.id.setText(loginBean.getAccountUserId());
        holder.time.setText(loginBean.getLastTime());
        holder.img.setImageResource(R.drawable.mc_user);
        return view;
    }

    class ViewHolder{
        TextView id;
        TextView time;
        ImageView img;
    }

}
