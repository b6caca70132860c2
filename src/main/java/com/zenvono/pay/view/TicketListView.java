/*
 * Shows a list of Coupon items in single-choice mode, with one reusable ChoiceCouponView per row.
 * setTicketData must run before the list draws, because the inner adapter reads the mList field
 * directly and keeps no list of its own. The first row gets a header background, the last row a
 * footer background and the others a middle background.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

public class TicketListView extends ListView {

    private Context mContext;
    private TicketAdapter mTicketAdapter;
    private List<Coupon> mList;

    public TicketListView(Context context) {
        super(context);
        mContext = context;
    }

    public TicketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    /**
     * Returns this so calls can be chained; each call replaces the adapter with a new one over the
     * given list.
     */
    public TicketListView setTicketData(List<Coupon> list){
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList = list;
        mTicketAdapter = new TicketAdapter();
        setAdapter(mTicketAdapter);
        mTicketAdapter.notifyDataSetChanged();
        return this;
    }

    private class TicketAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // mList must be non-null here; an empty list gives 0, the same as size() would.
            return mList.isEmpty()?0:mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.isEmpty()?null:mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Coupon coupon = mList.get(position);
            if (convertView == null){
                // Rows are recycled, so only the coupon and the background are reset on a reused
                // view, and every branch below must set a background.
                convertView = new ChoiceCouponView(mContext);
            }
            ChoiceCouponView choiceCouponView = (ChoiceCouponView)convertView;
            choiceCouponView.setCoupon(coupon);
            // Position 0 is checked before the footer case, so a one-item list shows only the
            // header background; with two items, row 0 gets the header and row 1 the footer.
            if(position == 0){
                choiceCouponView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "item_bg_account_header"));
            }else if (position == getCount() -1){
                choiceCouponView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "item_bg_account_footer"));
            }else {
                choiceCouponView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "index_item_bg"));
            }
            return convertView;
        }
    }
}
