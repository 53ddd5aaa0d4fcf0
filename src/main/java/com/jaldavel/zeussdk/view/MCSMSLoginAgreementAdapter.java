/*
 * Backs a list of agreement sections. Two parallel lists hold each section's title and body at the
 * same index: addListData fills them and clearListData empties them. getView binds the pair at a
 * position into a recycled two-text row. Both mutators call notifyDataSetChanged so the attached
 * list redraws.
 */
package com.jaldavel.zeussdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MCSMSLoginAgreementAdapter extends BaseAdapter {
    /**
     * Indexed in step with contentList, and its size is the row count reported by getCount.
     */
    private List<String> titleList = new ArrayList<>();
    private List<String> contentList=new ArrayList<>();
    private Context mContext;

    public MCSMSLoginAgreementAdapter(Context context){
        mContext=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (titleList == null || contentList == null) {
            return null;
        }
        ViewHolder holder;
        View view;
        if (convertView == null){
            holder=new ViewHolder();
            // The layout and view ids are looked up by name at run time. Inflating with a null
            // parent means the layout params declared on the row's root are not applied.
            view= LayoutInflater.from(mContext).inflate(MCInflaterUtil.getIdByName(mContext,"layout","mc_dialog_sms_login_agreement_item"),null);
            holder.title=view.findViewById(MCInflaterUtil.getIdByName(mContext,"id","textView_agreement_title"));
            holder.content=view.findViewById(MCInflaterUtil.getIdByName(mContext,"id","textView_agreement_content"));
            // The holder is kept on the row so that a recycled convertView skips the id lookups.
            view.setTag(holder);
        }else{
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }
        holder.title.setText(titleList.get(position));
        holder.content.setText(contentList.get(position));
        return view;
    }

    @Override
    public int getCount() {

        if (titleList!=null){
            return titleList.size();
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns only the title; the body is not reachable through getItem.
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An empty title, as MCTextUtil.isEmptyStr judges it, drops the whole pair including its
     * content, so both lists stay the same length. A null content is still added.
     */
    public void addListData(String title,String content){
        if (!MCTextUtil.isEmptyStr(title)){
            titleList.add(title);
            contentList.add(content);
            this.notifyDataSetChanged();
        }
    }
    public void clearListData(){
        if (titleList!=null&&titleList.size()>0){
            titleList.clear();
            contentList.clear();
            this.notifyDataSetChanged();
        }
    }
    public static class ViewHolder{
        TextView title;
        TextView content;
    }
}
